package com.zalvoza.com.patient.Activity;

import android.os.Bundle;

import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;

/**
 * Shows the site message screen, passing true as an extra option to BaseActivity's onCreate.
 */
public class Activity_PF07 extends BaseActivity {
    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_site_message,
                R.layout.activity_pf07, true);
    }
}
