/*
 * Second step of password reset. btnFinish_onClick validates the new password and posts it with
 * the phone and code passed from Activity_PA04. ResetPasswordTask handles that response itself. On
 * "OK" it saves the token, phone and patient name, then starts a patient-info request. That second
 * response reaches webServiceCallBack, which stores the first record as JSON and opens
 * Activity_P01.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ReponseEntity.LoginEntity;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.util.regex.Pattern;

/**
 * 找回密码第二页
 */
public class Activity_PA05 extends BaseActivity implements WebServiceInterface {

    private EditText txtPassWord;//新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_change_password, R.layout.activity_pa05, true);

        this.txtPassWord = (EditText) findViewById(R.id.txt_LoginPassword);
    }

    /**
     * Two checks on the password. The trimmed length must be 4 to 18, and the untrimmed text must
     * be letters and digits only. Example: "ab 12" has trimmed length 5 but fails the pattern
     * because of the space. " abcd " also fails the pattern, since its spaces count against it.
     */
    public void btnFinish_onClick(View view) {
        if (this.txtPassWord.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.msg_pa05_001, Toast.LENGTH_SHORT).show();
        } else if ((this.txtPassWord.getText().toString().trim().length() >= 4) && (this.txtPassWord.getText().toString().trim().length() <= 18)) {//验证密码格式 只允许数字和字母
            // The pattern has no upper limit, so the 18-character cap comes only from the length
            // check above.
            Pattern p = Pattern.compile("^[A-Za-z0-9]{4,}$");
            if (!p.matcher(this.txtPassWord.getText().toString()).matches()) {
                Toast.makeText(this, R.string.msg_please_password_format_wrong,Toast.LENGTH_SHORT).show();
                return;
            }
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask();
            // Both extras come from Activity_PA04's intent, and getStringExtra returns null if
            // they are absent.
            resetPasswordTask.addPostData("mobile", this.getIntent().getStringExtra("PAGE_MOBILE"));
            resetPasswordTask.addPostData("devType", "2");
            resetPasswordTask.addPostData("password", txtPassWord.getText().toString());
            resetPasswordTask.addPostData("devSn", Utility.getLocalMacAddress(this));
            resetPasswordTask.addPostData("checkCode", this.getIntent().getStringExtra("PAGE_CHECK_CODE"));
            resetPasswordTask.execute();
        } else {
            Toast.makeText(this, R.string.msg_please_input_password, Toast.LENGTH_SHORT).show();
        }
    }

    class ResetPasswordTask extends BaseAsyncTask {
        public ResetPasswordTask() {
            // LoginEntity is passed so the response is parsed into the type cast in onPostExecute.
            super(Activity_PA05.this, HttpUrls.UPDATE_PASSWORD, LoginEntity.class);
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result does nothing. A non-"OK" result shows the failure toast and leaves the
            // user on this screen.
            if (result != null) {
                LoginEntity r = (LoginEntity)result;
                if (r.getResult().equals("OK")) {
                    //保存到主缓存中
                    SharedPreferenceManage manage = new SharedPreferenceManage(Activity_PA05.this);
                    manage.modifyTokenId(r.getTokenId());
                    manage.updateShared("SHARED_MOBILE", getIntent().getStringExtra("PAGE_MOBILE"));
                    // The name comes from the server response, since this screen has no name
                    // field.
                    manage.updateShared("PATIENT_NAME", r.getPatientName());
                    //保存到本地全局中
                    SharedPreferenceManage globalManager = new SharedPreferenceManage(Activity_PA05.this, true);
                    globalManager.updateShared("SHARED_MOBILE", getIntent().getStringExtra("PAGE_MOBILE"));

                    // The next step continues only in webServiceCallBack, so this activity stays
                    // open until patient info arrives.
                    CommonAsyncTask commonAsyncTask = new CommonAsyncTask(Activity_PA05.this,HttpUrls.GET_PATIENT_INFO);
                    commonAsyncTask.setIsShowProgressBar(false);
                    commonAsyncTask.execute();
                }
                else{
                    Toast.makeText(Activity_PA05.this, R.string.msg_forget_password_failed,Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    @Override
    public void webServiceCallBack(Object result) {
        if(result != null){
            SharedPreferenceManage manage = new SharedPreferenceManage(Activity_PA05.this);
            ResponseCommon r = (ResponseCommon)result;
            // An empty data list returns silently, after the token is saved but before
            // Activity_P01 opens.
            if (r.getData() == null || r.getData().isEmpty()) return;
            ResponseEntity response = r.getData().get(0);
            manage.updateShared("SHARED_PATIENT_INFO", gson.toJson(response,ResponseEntity.class));

            Intent intent = new Intent(Activity_PA05.this,Activity_P01.class);
            startActivity(intent);
            // Finishing removes the password form so back does not return to it.
            finish();
        }
    }
}
