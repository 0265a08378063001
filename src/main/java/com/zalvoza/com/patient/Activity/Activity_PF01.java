package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
