package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvoza.com.patient.Adapter.Adapter_PE01;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

/**
 * 咨询列表
 */
public class Activity_PE01 extends BaseActivity implements WebServiceInterface {

    private ListView lvConsultList;

    private Adapter_PE01 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_consult, R.layout.activity_pe01, false);
        lvConsultList = (ListView) findViewById(R.id.lvConsultList);
        lvConsultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.gotoConsult(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonAsyncTask task = new CommonAsyncTask(this, HttpUrls.GET_CONSULT_LIST, ResponseCommon.class);
        task.setIsShowProgressBar(false);
        task.execute();
    }

    @Override
    public void webServiceCallBack(Object result) {
        if (result != null && ((ResponseCommon) result).getData() != null) {
            adapter = new Adapter_PE01(this, ((ResponseCommon) result).getData());
            lvConsultList.setAdapter(adapter);
        }
    }

    //捕获返回按钮，实现home效果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
