/*
 * Runs one web request off the UI thread through a BaseWebserviceHelper that the constructor
 * builds. onPreExecute can first hand cached data to the activity, then either shows a loading
 * dialog or cancels the task when there is no network. doInBackground attaches the post data and
 * performs the request, and it turns login and timeout failures into toasts on the UI thread.
 * onPostExecute dismisses the dialog. The setters are read by onPreExecute and doInBackground, so
 * they must be called before execute.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.Exception.LoginFailException;
import com.zalvoza.com.patient.Util.WebService.Exception.TimeOutException;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.io.IOException;
import java.util.HashMap;

/**
 * The activity passed in is used for toasts, for the dialog, for the network check, and as the
 * optional callback target.
 */
public class BaseAsyncTask<T extends Class> extends AsyncTask {
    protected BaseWebserviceHelper webserviceHelper;
    protected Dialog progressDialog;
    private boolean isShowProgressBar = true;
    private Activity m_Context;
    /**
     * When true, onPreExecute shows the cached reply first and doRequest writes the new reply to
     * the cache.
     */
    private boolean m_IsLoadDataFromLocal;

    /* 刷新view的回调函数 */
    private WebServiceInterface refreshViewCallBack;

    public HashMap<String, String> getM_PostData() {
        return m_PostData;
    }

    protected HashMap<String, String> m_PostData;

    public void setM_PostData(HashMap<String, String> m_PostData) {
        this.m_PostData = m_PostData;
    }

    public BaseAsyncTask(Activity context, String requestUrl) {
        m_Context = context;
        webserviceHelper = new BaseWebserviceHelper(context, requestUrl);
        initCallBack();
    }

    public BaseAsyncTask(Activity context, String requestUrl, T returnClass) {
        m_Context = context;
        webserviceHelper = new BaseWebserviceHelper(context, requestUrl, returnClass);
        initCallBack();
    }

    public BaseAsyncTask(Activity context, String requestUrl, T returnClass, HashMap<String, String> postData) {
        m_Context = context;
        m_PostData = postData;
        webserviceHelper = new BaseWebserviceHelper(context, requestUrl, returnClass, postData);
        initCallBack();
    }

    public BaseAsyncTask(Activity context, String requestUrl, HashMap<String, String> postData) {
        m_Context = context;
        m_PostData = postData;
        webserviceHelper = new BaseWebserviceHelper(context, requestUrl, postData);
        initCallBack();
    }

    private void initCallBack() {
        // Only an activity that implements WebServiceInterface receives the cached data; other
        // activities get no callback from this class.
        if (m_Context instanceof WebServiceInterface) {
            refreshViewCallBack = (WebServiceInterface) m_Context;
        }
    }


    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        progressDismiss();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The helper rebuilds the whole form body from the map on each call, so keys added with
        // addPostData after construction are included; the body set by the constructor is
        // replaced.
        if (m_PostData != null) {
            webserviceHelper.AddPostData(m_PostData);
        }
        try {
            return webserviceHelper.doRequest(m_IsLoadDataFromLocal);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (LoginFailException e) {
            e.printStackTrace();
            // doInBackground runs on a worker thread, and a Toast has to be shown on the UI
            // thread.
            m_Context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(m_Context.getResources().getString(R.string.msg_relogin));
                }
            });
        } catch (TimeOutException e) {
            e.printStackTrace();
            m_Context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(m_Context.getResources().getString(R.string.msg_get_message_error));
                }
            });
        }
        // Every caught failure returns null to onPostExecute; an IOException only logs and shows
        // no toast.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The cached object reaches the view before the network call, so the screen has content
        // while the request runs.
        if (m_IsLoadDataFromLocal) {
            Object data = webserviceHelper.getLocalData();
            if (data != null && refreshViewCallBack != null)
                refreshViewCallBack.webServiceCallBack(data);
        }
        if (Utility.checkNetState(m_Context)) {
            if (isShowProgressBar) {
                progressDialogShow();
            }
        } else {
            showToast(m_Context.getResources().getString(R.string.tip_net_cannot_connect));
            // Cancelling here, before doInBackground starts, means AsyncTask calls onCancelled
            // instead of onPostExecute; no dialog was shown in this branch, so none needs
            // dismissing.
            cancel(true);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(m_Context, msg, Toast.LENGTH_SHORT).show();
    }

    private void progressDialogShow() {
        // A subclass that overrides setProgressBarStyle must assign progressDialog, otherwise the
        // isShowing call below throws.
        if (progressDialog == null) {
            setProgressBarStyle();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void setProgressBarStyle() {
        progressDialog = Utility.loadingDialog(m_Context);
    }

    protected void progressDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The dialog is set to null so the next show builds a fresh one.
            progressDialog = null;
        }
    }

    public void setIsShowProgressBar(boolean isShow) {
        isShowProgressBar = isShow;
    }

    public void addPostData(String k, String v) {
        // The map is created on first use, so a task built without post data can still collect
        // fields.
        if (m_PostData == null) m_PostData = new HashMap<String, String>();
        m_PostData.put(k, v);
    }

    public void setIsLoadDataFromLocal(boolean IsLoadDataFromLocal) {
        m_IsLoadDataFromLocal = IsLoadDataFromLocal;
    }
}
