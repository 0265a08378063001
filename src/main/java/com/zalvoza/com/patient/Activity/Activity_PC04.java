/*
 * Shows the details of one visit arrangement, parsed from the JSON string passed in
 * TRANSFER_DATA_KEY. When COLUMN11 is "1", it fills in the doctor, date and item; otherwise it
 * shows the COLUMN25 text with the chat button.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.GsonHelper;

/**
 * function:只是就诊安排中的预约详情
 */
public class Activity_PC04 extends BaseActivity {
    private TextView lblDoctorName;
    private TextView lblVisitDate;
    private TextView lblVisitItem;
    /**
     * Set in initPage during onCreate, and read later by btnContactDoctor_onClick.
     */
    private ResponseEntity r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_privacy_service, R.layout.activity_pc04, true);
        initPage();
    }

    /**
     * @param v 指当前控件
     */
    public void btnContactDoctor_onClick(View v) {
        Intent gotoChatIntent = new Intent(this, Activity_PE02.class);
        // Opens the chat screen with COLUMN2 as the data key, COLUMN4 as the doctor name and a
        // fixed doctor type of "1".
        gotoChatIntent.putExtra("TRANSFER_DATA_KEY", r.getCOLUMN2());
        gotoChatIntent.putExtra("TRANSFER_DOCTOR_NAME", r.getCOLUMN4());
        gotoChatIntent.putExtra("TRANSFER_DOCTOR_TYPE", "1");
        startActivity(gotoChatIntent);
    }

    /**
     * 准备页面参数值
     */
    private void initPage() {

        // The extra holds the JSON that Activity_PC03 wrote from the tapped row.
        r = GsonHelper.getObject(ResponseEntity.class, getIntent().getStringExtra("TRANSFER_DATA_KEY"));

        // COLUMN11 为 "1" 时显示服务信息，否则显示说明文字
        if (r.getCOLUMN11().equals("1")) {
            findViewById(R.id.lineService).setVisibility(View.VISIBLE);

            lblDoctorName = (TextView) findViewById(R.id.lblDoctorName);
            lblVisitDate = (TextView) findViewById(R.id.lblVisitDate);
            lblVisitItem = (TextView) findViewById(R.id.lblVisitItem);

            lblDoctorName.setText(r.getCOLUMN4());
            lblVisitDate.setText(r.getCOLUMN8());
            lblVisitItem.setText(r.getCOLUMN10());
        } else {
            ((TextView) findViewById(R.id.lblAppDetailInfo)).setText(r.getCOLUMN25());
            // In this branch the service block stays in its layout default state.
            findViewById(R.id.lblAppDetailInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCharService).setVisibility(View.VISIBLE);
            findViewById(R.id.scrollViewAlertText).setVisibility(View.VISIBLE);
        }
    }


}
