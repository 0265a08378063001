/*
 * Extends BaseAsyncTask so the parsed result, or null after a failure, goes to the activity's
 * webServiceCallBack, and only when the activity implements WebServiceInterface.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.app.Activity;
import android.content.Context;

import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

public class CommonAsyncTask extends BaseAsyncTask {
    /*刷新view的回调函数*/
    protected WebServiceInterface m_CallBack;

    public CommonAsyncTask(Activity context, String requestUrl) {
        super(context, requestUrl);
        initCallBack(context);
    }

    public CommonAsyncTask(Activity context, String requestUrl, Class mapClass) {
        super(context, requestUrl, mapClass);
        initCallBack(context);
    }

    private void initCallBack(Context context) {
        if (context instanceof WebServiceInterface) {
            m_CallBack = (WebServiceInterface) context;
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // The super call runs first, so the loading dialog is gone before the view refreshes.
        super.onPostExecute(o);
        if (m_CallBack != null) {
            m_CallBack.webServiceCallBack(o);
        }
    }
}
