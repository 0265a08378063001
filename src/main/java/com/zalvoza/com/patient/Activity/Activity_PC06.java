/*
 * Shows the visit-record list. Each request asks for page 1 of the clinic list, with the
 * local-data flag set on the task. GetClinicResultTask forwards its result to webServiceCallBack,
 * which handles it. Depending on whether the list has rows, either the result block gets a fresh
 * Adapter_PC06 or the empty frame is shown. Both pull-to-refresh frames and the retry button
 * reload without repeating any setup.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvoza.com.patient.Adapter.Adapter_PC06;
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
 * 就诊记录
 */
public class Activity_PC06 extends BaseActivity implements WebServiceInterface {


    private ListView lvCaseInfo;
    private PtrClassicFrameLayout pullToRefreshList;
    private PtrClassicFrameLayout pullToRefreshEmpty;
    /**
     * Container of the list; its visibility, together with the empty frame's, marks whether there
     * are results.
     */
    private View line_hasResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_case_record, R.layout.activity_pc06, true);
        //就诊情况列表
        lvCaseInfo = (ListView) findViewById(R.id.lvCaseInfo);
        line_hasResult = findViewById(R.id.line_hasResult);

        pullToRefreshEmpty = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame1);
        // Both frames reload without the progress mask, because the pull header shows its own
        // progress.
        pullToRefreshEmpty.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View view2) {
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(ptrFrameLayout, content, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getDataFromServer(false);
            }
        });
        pullToRefreshList = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        pullToRefreshList.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View view2) {
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(ptrFrameLayout, content, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getDataFromServer(false);
            }
        });
        // The first load shows the mask because nothing is displayed yet.
        getDataFromServer(true);
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer(boolean isDisplayMask) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("requestPage", "1");
        GetClinicResultTask getClinicResultTask = new GetClinicResultTask(this, HttpUrls.GET_CLINIC_LIST, postData);
        // The task is flagged with setIsLoadDataFromLocal(true) before it runs.
        getClinicResultTask.setIsLoadDataFromLocal(true);
        getClinicResultTask.setIsShowProgressBar(isDisplayMask);
        getClinicResultTask.execute();
    }

    public void btnClickToRefresh_onClick(View v) {
        getDataFromServer(true);
    }

    class GetClinicResultTask extends BaseAsyncTask {

        public GetClinicResultTask(Activity context,
                                   String requestUrl,
                                   HashMap<String, String> postData) {
            // No result class is given here, yet webServiceCallBack casts the result to
            // ResponseCommon.
            super(context, requestUrl, postData);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Sends the task result to the same handler used for WebServiceInterface callbacks, so
            // there is one place that updates the view.
            webServiceCallBack(o);

        }
    }

    @Override
    public void webServiceCallBack(Object result) {

        // Both headers finish first, so the spinner stops whether or not the reply is usable.
        if (pullToRefreshList != null) {
            pullToRefreshList.refreshComplete();
        }
        if (pullToRefreshEmpty != null) {
            pullToRefreshEmpty.refreshComplete();
        }
        if (result != null) {
            ResponseCommon r = (ResponseCommon) result;
            if (r.getData() != null && !r.getData().isEmpty()) {
                // Only line_hasResult and the empty frame are toggled; pullToRefreshList keeps
                // whatever visibility it has.
                line_hasResult.setVisibility(View.VISIBLE);
                pullToRefreshEmpty.setVisibility(View.GONE);
                // A new adapter is made for each non-empty response, replacing the old rows.
                Adapter_PC06 clinicResultAdapter = new Adapter_PC06(r.getData(), this);
                lvCaseInfo.setAdapter(clinicResultAdapter);
                return;
            }
        }

        // Reached for a null result, a null list or an empty list; for example, a reply with data
        // [] hides the result block and shows the empty frame.
        line_hasResult.setVisibility(View.GONE);
        pullToRefreshEmpty.setVisibility(View.VISIBLE);

    }
}
