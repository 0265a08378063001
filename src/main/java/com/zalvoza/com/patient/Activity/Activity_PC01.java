/*
 * Acts as a hub screen whose three button handlers open Activity_PC02, Activity_PC06 and
 * Activity_PC03. The back key is intercepted: instead of closing this screen, it launches the
 * device's home activity in a new task and clears the isLogin flag on Activity_P01.
 */
package com.zalvoza.com.patient.Activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ReponseEntity.FlowUpBookVisitModel;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

/**
 * 病例管理首页面
 */
public class Activity_PC01 extends BaseActivity implements WebServiceInterface {
    private static final int REQUEST_CODE_PC02 = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_cases_manage, R.layout.activity_pc01,false);
    }

    private void initViews(boolean isshow) {
        CommonAsyncTask getVisitBookFlupTask = new CommonAsyncTask(this, HttpUrls.GET_BOOK_FLUP_VISIT, FlowUpBookVisitModel.class);
        getVisitBookFlupTask.setIsLoadDataFromLocal(true);
        getVisitBookFlupTask.setIsShowProgressBar(isshow);
        getVisitBookFlupTask.execute();
    }

    /**
     * Each click handler takes a View and starts its target screen with no extras and no result
     * request.
     */
    public void btnGotoBookList_onClick(View view) {
        Intent goToBookDetailIntent = new Intent(this, Activity_PC02.class);
        startActivity(goToBookDetailIntent);
    }

    public void btnGoToClinicRecord_onClick(View view) {
        Intent goToClinicRecordIntent = new Intent(this, Activity_PC06.class);
        startActivity(goToClinicRecordIntent);
    }

    public void btnGoToVisit_onClick(View view) {
        Intent goToVisitIntent = new Intent(this, Activity_PC03.class);
        startActivity(goToVisitIntent);
    }

    @Override
    public void webServiceCallBack(Object object) {
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvoza.patient.REFRESH_CLINIC_CASE");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent startMain;
        final PackageManager manager = this.getPackageManager();
        // The home activity is looked up on every key press, not only on back.
        ResolveInfo homeInfo = manager.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts the default home app through its package and class name. Returning true
            // stops the default back handling from finishing this activity.
            ActivityInfo ai = homeInfo.activityInfo;
            startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_LAUNCHER);
            startMain.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startMain);
            Activity_P01.isLogin = false;
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startActivitySafely(Intent intent) {
        // NEW_TASK lets the home activity start in its own task; if it cannot be found or started,
        // a short toast is shown instead of a crash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }


}
