/*
 * Shows the patient's name, birthday and gender and lets the user edit each one, change the
 * password, or log out. onCreate runs GetPatientInfoTask, and its result goes through
 * webServiceCallBack. That callback stores the first returned entity in r, and
 * setPageByServiceReturn fills the labels from it. Each edit path writes into r and then calls
 * changePatientInfo, which posts the whole record. The name and gender dialogs open only once r is
 * loaded, so their submit buttons find r already set. Every callback closes whichever edit dialog
 * is open.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.AsynImage.ImageLoader;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Activity_PF02 extends BaseActivity implements WebServiceInterface,
        DatePickerDialog.OnDateSetListener {

    /**
     * The name or gender dialog most recently opened; webServiceCallBack dismisses it if it is
     * still showing.
     */
    private AlertDialog currentShowDialog;
    /**
     * Bound each time the name dialog opens; btnChangeName_onClick reads it, so that handler is
     * reachable only from the dialog.
     */
    private EditText txtName;
    private TextView lblName;
    private TextView lblGender;
    private TextView lblBirthday;
    private RadioButton rdoFemale;
    private RadioButton rdoMale;
    /**
     * Patient record from the server. This class uses COLUMN3 as the name, COLUMN4 as the birthday
     * text and COLUMN6 as the sex code "1" or "2". It stays null until a callback returns
     * non-empty data.
     */
    private ResponseEntity r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.txt_self_introduce,
                R.layout.activity_pf02);

        lblName = (TextView) findViewById(R.id.lblName);
        lblGender = (TextView) findViewById(R.id.lblGender);
        lblBirthday = (TextView) findViewById(R.id.lblBirthday);

        GetPatientInfoTask getPatientInfoTask = new GetPatientInfoTask(
                Activity_PF02.this,
                HttpUrls.GET_PATIENT_INFO);
        // The flag is set before execute() so the task sees it when it runs.
        getPatientInfoTask.setIsLoadDataFromLocal(true);
        getPatientInfoTask.execute();
    }

    /**
     * Forwards its result to webServiceCallBack after the base handling, so the first load takes
     * the same path as later responses.
     */
    class GetPatientInfoTask extends BaseAsyncTask {

        public GetPatientInfoTask(Activity activity, String requestUrl) {
            super(activity, requestUrl);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            webServiceCallBack(result);
        }
    }

    public void btnChangePasswordDialogShow_onClick(View view) {

        Intent gotoChangePassWordIntent = new Intent(Activity_PF02.this,
                Activity_PF05.class);
        startActivity(gotoChangePassWordIntent);
    }

    /**
     * Ignored until r is loaded; otherwise it builds the name dialog with the back button and
     * alert text hidden and the current name prefilled.
     */
    public void btnChangeNameShowDialog_onClick(View view) {
        if (r == null) return;

        LayoutInflater inflaterDl = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflaterDl.inflate(
                R.layout.dialog_pf02_name, null);
        View imgBtnGoBack = layout.findViewById(R.id.imageBtnGoBack);
        imgBtnGoBack.setVisibility(View.GONE);

        View lblAlertText = layout.findViewById(R.id.lblAlertText);
        lblAlertText.setVisibility(View.GONE);
        txtName = ((EditText) layout.findViewById(R.id.txtUserName));
        txtName.setText(r.getCOLUMN3());
        TextView lblTitleBar = ((TextView) layout.findViewById(R.id.lblTitleBar));
        lblTitleBar.setText(R.string.txt_my_name);

        // The dialog gets an inflated copy of the same layout through setView. After show(), its
        // window content is replaced by layout, which holds the prefilled txtName that
        // btnChangeName_onClick reads.
        currentShowDialog = new AlertDialog.Builder(this).create();
        currentShowDialog.setView(getLayoutInflater().inflate(
                R.layout.dialog_pf02_name, null));
        currentShowDialog.show();
        currentShowDialog.getWindow().setContentView(layout);
    }

    public void btnChangeBirthday_onClick(View view) {
        // Repeated rapid taps are ignored so only one picker opens.
        if (!Utility.isFastDoubleClick()) {
            final Calendar calendar = Calendar.getInstance();
            // The picker starts on the stored birthday when it parses as yyyy-MM-dd; for example,
            // "1985-07-20" gives year 1985, MONTH 6 and day 20. An empty or unparseable value
            // leaves the calendar on today.
            if (r != null && r.getCOLUMN4().length() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date;
                try {
                    date = sdf.parse(r.getCOLUMN4());
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            Calendar today = Calendar.getInstance();
            // Years are limited to 1970 through the current year, and dates after today cannot be
            // picked.
            datePickerDialog.setYearRange(1970, today.get(Calendar.YEAR));
            datePickerDialog.setMaxCalendar(today);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), "datepicker");
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                          int month, int day) {
        if (r == null) return;
        // Calendar months are zero-based, hence month + 1; year 1990, month 2, day 5 gives
        // "1990-3-5", with no zero padding.
        String dateStr = year + "-" + (month + 1) + "-" + day;
        lblBirthday.setText(dateStr);
        // The label and r change locally before the request is sent.
        r.setCOLUMN4(dateStr);
        changePatientInfo();
    }

    public void btnGenderSet_onClick(View view) {
        if (r == null) return;

        currentShowDialog = new AlertDialog.Builder(this).create();
        View merge_view = getLayoutInflater().inflate(
                R.layout.dialog_pf06_gender, null);

        merge_view.findViewById(R.id.imageBtnGoBack)
                .setVisibility(View.GONE);
        TextView txtTitle = (TextView) merge_view
                .findViewById(R.id.lblTitleBar);
        txtTitle.setText(R.string.txt_my_gender);
        rdoFemale = ((RadioButton) merge_view.findViewById(R.id.rdoFemale));
        rdoMale = ((RadioButton) merge_view.findViewById(R.id.rdoMale));

        // "2" selects female, and any other code, including "1", selects male.
        if (r.getCOLUMN6().equals("2")) {
            rdoFemale.setChecked(true);
        } else {
            rdoMale.setChecked(true);
        }

        // Each listener unchecks the other button when its own becomes checked, so only one of the
        // two stays checked.
        rdoMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    rdoFemale.setChecked(false);
                }
            }
        });
        rdoFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    rdoMale.setChecked(false);
                }

            }
        });
        currentShowDialog.setView(merge_view);
        currentShowDialog.show();
    }

    /**
     * Requires a non-empty name (pageCheck with msg027) of at most five characters after trimming.
     * For example, "  Anna  " trims to 4 and is accepted, but the untrimmed text is what gets
     * stored.
     */
    public void btnChangeName_onClick(View view) {
        //点击修改提交之后执行的方法
        if (pageCheck(txtName, R.string.msg027)) {
            if (txtName.getText().toString().trim().length() > 5) {
                Toast.makeText(this, R.string.msg_name_max_five_words,
                        Toast.LENGTH_SHORT).show();
            } else {
                SharedPreferenceManage manage = new SharedPreferenceManage(
                        this);
                // Updates both the stored PATIENT_NAME and the name inside the cached
                // SHARED_PATIENT_INFO JSON. A stored value of "FAILED" is treated as no cache and
                // is left untouched.
                manage.updateShared("PATIENT_NAME", txtName.getText()
                        .toString());

                String patientInfo = manage.getSharedContent("SHARED_PATIENT_INFO");
                if (!patientInfo.equals("FAILED")) {
                    ResponseEntity s = gson.fromJson(patientInfo, ResponseEntity.class);
                    s.setCOLUMN3(txtName.getText().toString());
                    manage.updateShared("SHARED_PATIENT_INFO", gson.toJson(s));
                }

                //r是网络获得返回的结果，setCOLUMN3是设置返回结果的第三个参数
                r.setCOLUMN3(txtName.getText().toString());
                //提交到服务器
                changePatientInfo();
            }
        }
    }

    public void btnChangeGender_onClick(View view) {
        // Male maps to "1" and anything else to "2", the same codes setPageByServiceReturn reads.
        if (rdoMale.isChecked()) {
            r.setCOLUMN6("1");
        } else {
            r.setCOLUMN6("2");
        }
        changePatientInfo();
    }

    public void btnExist_onClick(View view) {
        exitDialog();
    }

    /**
     * On "yes" it clears the JPush alias, deletes the shared preferences, clears the image cache,
     * opens Activity_PA01 and finishes; "no" only closes the dialog.
     */
    private void exitDialog() {
        new AlertDialog.Builder(this).setMessage("确认要退出吗?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // 删除通知的相关标示
                        JPushInterface.setAlias(Activity_PF02.this, "", null);
                        // 删除内容
                        SharedPreferenceManage manage = new SharedPreferenceManage(
                                Activity_PF02.this);
                        manage.deleteSharedPreference();
                        // 清空缓存
                        ImageLoader imgLoader = ImageLoader
                                .getInstance(Activity_PF02.this);
                        imgLoader.clearCache();
                        // 返回login
                        Intent gotoLoginIntent = new Intent(
                                Activity_PF02.this, Activity_PA01.class);
                        startActivity(gotoLoginIntent);
                        finish();
                    }
                }).setNegativeButton("否", null).show();
    }

    @Override
    public void webServiceCallBack(Object result) {
        // Closes any open edit dialog whenever a response arrives.
        if (currentShowDialog != null && currentShowDialog.isShowing()) {
            currentShowDialog.dismiss();
        }

        // A null result leaves the page as it is. An empty data list keeps the previous r but
        // still refreshes the labels from it.
        if (result != null) {
            ArrayList<ResponseEntity> data = ((ResponseCommon) result).getData();
            if (data != null && !data.isEmpty()) {
                r = data.get(0);
            }

            setPageByServiceReturn();
        }
    }

    /**
     * Posts all three fields from r, so every single edit resends name, birthday and sex together;
     * r must already be set.
     */
    private void changePatientInfo() {
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(Activity_PF02.this,
                HttpUrls.SET_PATIENT_INFO);
        commonAsyncTask.addPostData("patientname", r.getCOLUMN3());
        commonAsyncTask.addPostData("birthYear", r.getCOLUMN4());
        commonAsyncTask.addPostData("sex", r.getCOLUMN6());
        commonAsyncTask.execute();
    }

    private void setPageByServiceReturn() {
        if (r != null) {
            r.getCOLUMN5();
            lblName.setText(r.getCOLUMN3());
            lblBirthday.setText(r.getCOLUMN4());
            String gender = "";
            // Codes "1" and "2" map to the male and female labels; any other code shows an empty
            // gender label.
            if (r.getCOLUMN6().equals("1")) {
                gender = "男";
            } else if (r.getCOLUMN6().equals("2")) {
                gender = "女";
            }

            lblGender.setText(gender);
        }
    }
}
