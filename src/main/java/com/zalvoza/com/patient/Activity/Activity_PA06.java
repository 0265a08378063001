/*
 * Shows the app's terms of use. BaseActivity builds the screen with a title and a layout, and
 * Butter Knife binds the terms label, which is then made scrollable. A CommonAsyncTask requests
 * the terms with appType "2". When the task reports back through webServiceCallBack, the label
 * shows the response's app comment.
 */
package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

public class Activity_PA06 extends BaseActivity implements WebServiceInterface {

    @Bind(R.id.lblTerms)
    TextView lblTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_pa06, R.layout.activity_pa06, true);
        ButterKnife.bind(this);
        //让lblTerms可以滚动
        lblTerms.setMovementMethod(new ScrollingMovementMethod());
        //执行自定义CommonAsyncTask，需提供上下文，请求地址，mapclass
        CommonAsyncTask task = new CommonAsyncTask(this, HttpUrls.GET_APP_USE_TERMS,
                ResponseCommon.class);
        //参数
        task.addPostData("appType", "2");

        // The text arrives asynchronously, so until webServiceCallBack runs the label shows only
        // what the layout gives it.
        task.execute();
    }

    @Override
    public void webServiceCallBack(Object msg) {
        // A null message leaves the label unchanged.
        if (msg != null) {
            ResponseCommon responseCommon = (ResponseCommon) msg;
            lblTerms.setText(responseCommon.getAppComment());
        }
    }
}
