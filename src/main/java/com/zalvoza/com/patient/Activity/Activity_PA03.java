/*
 * Shown after registration; offers two ways to continue. Each button starts the same patient-info
 * request, without a progress bar, after recording its choice in currentType. webServiceCallBack
 * stores the first returned record as JSON under SHARED_PATIENT_INFO and opens Activity_P01. The
 * perfect-info path also asks for the my-info tab.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

public class Activity_PA03 extends BaseActivity implements WebServiceInterface{

    //跳转或完善信息
    public enum PostType {
        normal,
        perfectInfo;
    }

    /**
     * Set by whichever button was tapped last, so the shared callback can tell which path started
     * the request.
     */
    private PostType currentType = PostType.normal;//当前请求的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_finish_register, R.layout.activity_pa03, false);
    }

    public void btnStartUse_onClick(View view){

        currentType = PostType.normal;
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, HttpUrls.GET_PATIENT_INFO);
        commonAsyncTask.setIsShowProgressBar(false);
        commonAsyncTask.execute();

    }

    public void btnPerfectInfo_onClick(View view){

        currentType = PostType.perfectInfo;
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, HttpUrls.GET_PATIENT_INFO);
        commonAsyncTask.setIsShowProgressBar(false);
        commonAsyncTask.execute();

    }

    @Override
    public void webServiceCallBack(Object result) {
        if(result != null){
            SharedPreferenceManage manage = new SharedPreferenceManage(this);
            ResponseCommon r = (ResponseCommon)result;
            // A null or empty data list returns silently, leaving the user on this screen with no
            // message.
            if (r.getData() == null || r.getData().isEmpty()) return;
            ResponseEntity response = r.getData().get(0);
            // gson is inherited from BaseActivity. The record is stored as JSON so later screens
            // can read the patient info from preferences.
            manage.updateShared("SHARED_PATIENT_INFO", gson.toJson(response,ResponseEntity.class));

            Intent intent = new Intent(this,Activity_P01.class);
            // Without this extra, Activity_P01 opens on its default tab.
            if (currentType == PostType.perfectInfo) {
                intent.putExtra("CURRENT_DISPLAY_TAB_ID",Activity_P01.TabHostPosition.myInfo);
            }
            startActivity(intent);
            finish();
        }
    }
}
