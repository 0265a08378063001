package com.zalvoza.com.patient.Activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.Utility;

/**
 * 我的页面
 */
public class Activity_PF01 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_me, R.layout.activity_pf01, false);
        TextView lblVersion = (TextView) findViewById(R.id.lblVersion);
        lblVersion.setText(getString(R.string.txt_current_version, Utility.getVersionName(this)));
    }

    public void btnPersonalInfo_onClick(View view) {
        startActivity(new Intent(this, Activity_PF02.class));
    }

    public void btnSiteMessage_onClick(View view) {
        startActivity(new Intent(this, Activity_PF07.class));
    }

    //捕获返回按钮，实现home效果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        PackageManager pm = getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME),
                0
        );
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            startActivitySafely(intent);
            Activity_P01.isLogin = false;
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
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }
}
