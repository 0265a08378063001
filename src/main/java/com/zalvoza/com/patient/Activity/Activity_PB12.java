/*
 * Collects an appointment request and posts it to the ADD_APPLY_BOOK endpoint. initViews finds the
 * views, fills the patient name from stored preferences, sets the booking date to tomorrow and
 * wires the date picker and the time-mode radio button. It then calls setViewControlsValue, which
 * reads the place list and doctor id from the intent and fills both spinners. btnApplyBook_onClick
 * checks the name and builds the post data from those views and doctorID. webServiceCallBack
 * closes the screen once the request returns a result, and onDateSet writes the picked date into
 * the text view the request reads.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.ClinicEntityResponse;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.Models.SpinnerSourceEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Activity_PB12 extends BaseActivity implements WebServiceInterface,DatePickerDialog.OnDateSetListener {

    private EditText txtDiseaseDesc;
    private RadioButton rdoSpecificTime;
    private RadioButton rdoSoonPossible;
    private TextView txtBookDate;
    private Spinner spinner_place;
    private Spinner spinner_ampm;
    private EditText txtPatientName;
    /**
     * Set from the intent in setViewControlsValue and sent unchanged as doctorId with each
     * request.
     */
    private String doctorID;
    /**
     * Places passed in by the caller; only entries whose COLUMN5 is "1" reach the place spinner.
     */
    ArrayList<ClinicEntityResponse> orgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_Book_apply, R.layout.activity_pb12);
        initViews();
    }

    private void initViews() {
        spinner_place = (Spinner) findViewById(R.id.spinner_place);
        spinner_ampm = (Spinner) findViewById(R.id.spinner_ampm);

        rdoSpecificTime = (RadioButton) findViewById(R.id.rdoSpecificTime);
        rdoSoonPossible = (RadioButton) findViewById(R.id.rdoSoonPossible);
        txtBookDate = (TextView) findViewById(R.id.txtBookDate);
        txtDiseaseDesc = (EditText) findViewById(R.id.txtDiseaseDesc);
        txtPatientName = (EditText) findViewById(R.id.textPatientName);
        //set value
        SharedPreferenceManage manage = new SharedPreferenceManage(this);
        String patientJson=manage.getSharedContent("SHARED_PATIENT_INFO");
        // The string "FAILED" marks that no patient JSON is stored, so the plain PATIENT_NAME
        // entry is used instead; otherwise the name is COLUMN3 of the parsed entity.
        if(patientJson.equals("FAILED"))
        {
            txtPatientName.setText(manage.getSharedContent("PATIENT_NAME"));
        }else{
            ResponseEntity patientInfo= gson.fromJson(patientJson,ResponseEntity.class);
            txtPatientName.setText(patientInfo.getCOLUMN3());
        }
        Calendar cal = Calendar.getInstance();
        // The default date is tomorrow; Calendar rolls the month and year over, so the last day of
        // a month becomes the first day of the next.
        cal.add(cal.DATE, +1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        txtBookDate.setText(sdf.format(cal.getTime()));

        txtBookDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(calendar.DATE,+1);

                // The dialog opens on tomorrow, but setMinCalendar below still allows today, and
                // the year range runs from the current year to a fixed upper bound.
                DatePickerDialog picker = DatePickerDialog.newInstance(
                        Activity_PB12.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        true
                );
                picker.setVibrate(true);
                picker.setYearRange(calendar.get(Calendar.YEAR), 2028);
                picker.setCloseOnSingleTapDay(false);
                picker.setMinCalendar(Calendar.getInstance());
                picker.show(getSupportFragmentManager(), "datepicker");
            }
        });
        // The date and the period stay disabled, with the period spinner half transparent, until
        // the specific-time radio button is checked; the listener below switches both each time
        // that button changes.
        txtBookDate.setEnabled(false);
        spinner_ampm.setEnabled(false);
        spinner_ampm.setAlpha(0.5f);
        rdoSpecificTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txtBookDate.setEnabled(true);
                    spinner_ampm.setEnabled(true);
                    spinner_ampm.setAlpha(1f);
                }
                else{
                    txtBookDate.setEnabled(false);
                    spinner_ampm.setEnabled(false);
                    spinner_ampm.setAlpha(0.5f);
                }
            }
        });
        setViewControlsValue();
    }

    public void btnApplyBook_onClick(View view) {
        String patientName=txtPatientName.getText().toString().trim();
        // The trimmed name must be 1 to 5 characters long: a 6-character name fails the first test
        // and an empty one fails the second, so only the last branch sends anything.
        if(patientName.length()>5){
            Toast.makeText(this,R.string.msg_max_five_words, Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(patientName)){
            Toast.makeText(this,"患者姓名不能为空", Toast.LENGTH_SHORT).show();
        }
        else{
            CommonAsyncTask applyBookTask = new CommonAsyncTask(this, HttpUrls.ADD_APPLY_BOOK);
            SharedPreferenceManage manage = new SharedPreferenceManage(this);
            String patientJson = manage.getSharedContent("SHARED_PATIENT_INFO");
            if (!patientJson.equals("FAILED")) {
                applyBookTask.addPostData("patientName",gson.fromJson(patientJson,ResponseEntity.class).getCOLUMN3());
            }
            applyBookTask.addPostData("doctorSelect", "1");
            applyBookTask.addPostData("doctorId", doctorID);
            // The selected item's value is the org's COLUMN1, set in setViewControlsValue.
            applyBookTask.addPostData("orgId", ((SpinnerSourceEntity) spinner_place.getSelectedItem()).getValue());
            // Soon-as-possible sends dateSelect 0 with no date or period. Any other state,
            // including neither button checked, sends 1 with the date view's text and the selected
            // period value.
            if (rdoSoonPossible.isChecked()) {
                applyBookTask.addPostData("dateSelect", "0");
            } else {
                applyBookTask.addPostData("dateSelect", "1");
                applyBookTask.addPostData("orderDate", txtBookDate.getText().toString());
                applyBookTask.addPostData("orderAmpm", ((SpinnerSourceEntity) spinner_ampm.getSelectedItem()).getValue());
            }
            applyBookTask.addPostData("patientName", patientName);
            applyBookTask.addPostData("describe", txtDiseaseDesc.getText().toString());
            // The result comes back through webServiceCallBack.
            applyBookTask.execute();
        }
    }

    private void setViewControlsValue() {

        orgList = (ArrayList<ClinicEntityResponse>) getIntent().getSerializableExtra(
                "TRANSFER_DATA_KEY");
        doctorID = getIntent().getStringExtra("TRANSFER_DOCTOR_ID");

        ArrayList<SpinnerSourceEntity> itemList = new ArrayList<>();
        // Each org with COLUMN5 equal to "1" becomes a spinner item that shows COLUMN2 and carries
        // COLUMN1 as its value; other orgs are skipped, and the list order is kept.
        for (int i = 0; i < orgList.size(); i++) {
            if(orgList.get(i).getCOLUMN5().equals("1")){
                SpinnerSourceEntity spinnerItem = new SpinnerSourceEntity();
                spinnerItem.setText(orgList.get(i).getCOLUMN2());
                spinnerItem.setValue(orgList.get(i).getCOLUMN1());
                itemList.add(spinnerItem);
            }
        }

        ArrayAdapter<SpinnerSourceEntity> itemAdapter = new ArrayAdapter<>(this, R.layout.itemlist_spinner_black_font, itemList);
        itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_place.setAdapter(itemAdapter);

        // Fixed period choices; their values 0, 1 and 2 are what orderAmpm sends.
        ArrayList<SpinnerSourceEntity> hours = new ArrayList<>();
        SpinnerSourceEntity spinnerItemDay = new SpinnerSourceEntity();
        SpinnerSourceEntity spinnerItemam = new SpinnerSourceEntity();
        SpinnerSourceEntity spinnerItempm = new SpinnerSourceEntity();
        spinnerItemDay.setText("全天");
        spinnerItemDay.setValue("0");
        spinnerItemam.setText("上午");
        spinnerItemam.setValue("1");
        spinnerItempm.setText("下午");
        spinnerItempm.setValue("2");

        hours.add(spinnerItemDay);
        hours.add(spinnerItemam);
        hours.add(spinnerItempm);

        ArrayAdapter<SpinnerSourceEntity> Ampm = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hours);
        spinner_ampm.setAdapter(Ampm);
    }
    @Override
    public void webServiceCallBack(Object object) {

        // A null result leaves the form open. Any other result shows the success message,
        // broadcasts REFRESH_CLINIC_CASE and closes this screen.
        if (object != null) {
            Toast.makeText(this,R.string.msg1000,Toast.LENGTH_SHORT).show();
            Intent intentRefreshPatientList = new Intent("com.zalvoza.patient.REFRESH_CLINIC_CASE");
            sendBroadcast(intentRefreshPatientList);
            this.finish();
        }

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
         // The picker's month is zero-based, so month 0 with day 5 is written as 01-05 after the
         // year, matching the yyyy-MM-dd format of the default set in initViews.
         txtBookDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }
}
