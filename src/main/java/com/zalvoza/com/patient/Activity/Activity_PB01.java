/*
 * Lists the doctors the patient follows, using two pull-to-refresh frames: one wraps the list and
 * one wraps an empty-state view, and onPostData keeps only one of them visible. Every load goes
 * through getData, which cancels the previous Task and requests page 1. A pull on either frame, a
 * "focus.broadcast.action" broadcast, the refresh button and a successful scan-to-follow all lead
 * to getData. Results reach onPostData from Task.onPostExecute or from webServiceCallBack.
 * Scanning opens Activity_PB02 for a result and posts the scanned text as a follow request.
 * Pressing back launches the home screen instead of finishing the activity.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvoza.com.patient.Adapter.Adapter_PB01;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

/**
 * 我关注的医生列表
 */
public class Activity_PB01 extends BaseActivity implements WebServiceInterface {

    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    private final static int SCANNING_REQUEST_CODE = 1;

    private ListView doctorListView;

    private PtrClassicFrameLayout pullToRefreshList;

    private PtrClassicFrameLayout pullToRefreshEmpty;

    /**
     * Holds the latest list request so that getData can cancel it before starting another.
     */
    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_attention, R.layout.activity_pb01, false);
        doctorListView = (ListView) findViewById(R.id.listMyDoctor);
        pullToRefreshList = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        pullToRefreshEmpty= (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame1);
        pullToRefreshList.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh shows no progress bar and turns local-first loading off, because
                // the frame's own header already shows progress.
                getData(false,false);
            }
        });
        pullToRefreshEmpty.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The empty-state frame refreshes the same way, so the user can pull to retry when
                // nothing is listed.
                getData(false,false);
            }
        });



        // Any broadcast with this action reloads the list quietly. The receiver is registered here
        // and unregistered in onDestroy, so these two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter("focus.broadcast.action");
        registerReceiver(broadcastReceiver,intentFilter);

        // The first load shows the progress bar and is the only caller that passes true for
        // isLocalFirst.
        getData(true, true);
    }

    //创建broadcastReceiver
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
          @Override
            public void onReceive(Context context, Intent intent) {
                 // The intent's contents are ignored, so any matching broadcast simply reloads
                 // page 1 without a progress bar.
                 getData(false,false);
            }
    };

    //捕获返回按钮，实现home效果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        PackageManager pm = getPackageManager();
        // Looks up the default home-screen activity so that the back key can launch it directly.
        ResolveInfo resolveInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME),
                0
        );
        // intercept the back key, do not perform default behavior

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            // Launching home in a new task moves the app to the background while this activity
            // stays alive. Activity_P01.isLogin is then cleared.
            startActivitySafely(intent);
            Activity_P01.isLogin = false;
            // Returning true consumes the back key, so the default finish never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Launch failures are caught and only show a short toast, so the back key cannot crash
            // the screen.
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without this call the receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Both flags pass straight to the task. The callers use (true, true) for the first load,
     * (true, false) for the refresh button, and (false, false) for pulls and broadcasts.
     */
    private void getData(boolean showProgressBar, boolean isLocalFirst) {
        if (task != null)
            task.cancel(true);

        HashMap<String, String> postData = new HashMap<>();
        // Only page 1 is ever requested, so the list holds just the first page the server returns.
        postData.put("requestPage", "1");
        task = new Task(this, HttpUrls.GET_FOCUS_LIST, ResponseCommon.class, postData);
        task.setIsLoadDataFromLocal(isLocalFirst);
        task.setIsShowProgressBar(showProgressBar);
        task.execute();
    }


    /**
     * 根据名称查找医生
     *
     * @param view
     */
    public void btnFind_onClick(View view) {
        startActivity(new Intent(this, Activity_PB03.class));
    }

    /**
     * 扫码功能
     *
     * @param view
     */
    public void btnScanQr_onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, Activity_PB02.class);
        // CLEAR_TOP means that if the scanner is already in this task, the activities above it are
        // closed instead of a second scanner being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivityForResult(intent, SCANNING_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                //判断创建这个intent的activity是否同预想一致
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras(); //data为扫码页面回传的Intent
                    String result = b.getString("result");//result即为回传的值
                    postQRCode(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交二维码到服务器
     *
     * @param qrCedeString
     */
    private void postQRCode(String qrCedeString) {
        // TextUtils.isEmpty treats both null and "" as empty, so a cancelled or blank scan sends
        // nothing.
        if (!TextUtils.isEmpty(qrCedeString)) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("idUrl", qrCedeString);
            QrCedeTask qrCedeTask = new QrCedeTask(this, HttpUrls.SCAN_FOR_UPDATE_FOCUS,
                    ResponseCommon.class, postData);
            qrCedeTask.execute();
        }
    }

    /**
     * 网络请求的回调函数
     */
    @Override
    public void webServiceCallBack(Object data) {
        // Shares onPostData with Task, so both paths update the frames the same way.
        onPostData(data);
    }

    private void onPostData(Object data) {
        // Both refresh animations are ended regardless of which frame was pulled, so neither
        // header keeps spinning.
        if (pullToRefreshList != null)
            pullToRefreshList.refreshComplete();
        if (pullToRefreshEmpty != null)
            pullToRefreshEmpty.refreshComplete();
        if (data != null) {
            ResponseCommon responseCommon = (ResponseCommon) data;
            // Example: a response with three doctors shows the list frame with a new Adapter_PB01.
            // A null response, null data or an empty list all fall through to the empty-state
            // frame.
            if (responseCommon.getData() != null && !responseCommon.getData().isEmpty()) {
                pullToRefreshEmpty.setVisibility(View.GONE);
                pullToRefreshList.setVisibility(View.VISIBLE);
                // Each result builds a new adapter instead of updating the previous one.
                Adapter_PB01 adapter = new Adapter_PB01(Activity_PB01.this, responseCommon);
                doctorListView.setAdapter(adapter);
                return;
            }
        }
        pullToRefreshEmpty.setVisibility(View.VISIBLE);
        pullToRefreshList.setVisibility(View.GONE);
    }


    /**
     * List requests hand their result to onPostData before the base class runs its own
     * onPostExecute.
     */
    class Task extends BaseAsyncTask {

        public Task(Activity context, String Url, Class mapClass, HashMap<String, String> postData) {
            super(context, Url, mapClass, postData);
        }

        @Override
        protected void onPostExecute(Object data) {
            onPostData(data);
            super.onPostExecute(data);
        }
    }

    /**
     * Handles the reply to a scanned follow request. "OK" calls autoRefresh on the list frame,
     * whose handler calls getData. "FAILED" shows a toast. A null reply or any other result does
     * nothing.
     */
    class QrCedeTask extends BaseAsyncTask {
        public QrCedeTask(Activity context, String requestUrl, Class returnClass, HashMap postData) {
            super(context, requestUrl, returnClass, postData);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                ResponseCommon responseCommon = (ResponseCommon) o;
                if ("OK".equals(responseCommon.getResult())) {
                    pullToRefreshList.autoRefresh();
                }else if("FAILED".equals(responseCommon.getResult())){
                    Toast.makeText(Activity_PB01.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 点击刷新
     *
     * @param view
     */
    public void btnClickToRefresh_onClick(View view) {
        // Tap-to-refresh shows the progress bar and turns local-first loading off.
        getData(true,false);
    }
}
