/*
 * Registers a new patient account in two server round trips. First, a code is requested for the
 * phone number. On success, GetVerifyCodeTask stores the returned code and the phone it was sent
 * to. It also starts a Timer whose ticks reach doActionHandler on the main thread and count the
 * resend button down once per second. Finish registration then checks the form against that stored
 * code and phone and posts the registration. webServiceCallBack saves the token, phone and name,
 * pushes the phone onto the login history file and moves on to Activity_PA03.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.LoginHistoryEntity;
import com.zalvoza.com.patient.Models.ReponseEntity.LoginEntity;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ObjectToFile;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_PA02 extends BaseActivity implements WebServiceInterface {

    private EditText txtVerifyCode;
    private EditText txtLoginPhone;
    private EditText txtPassWord;
    private EditText txtUserName;
    private Button btnGetVerifyCode;
    /**
     * Check code from the last successful request. It stays null until one arrives, and
     * btnFinish_onClick reads null as no code requested yet.
     */
    private String verifyCode;
    /**
     * Trimmed phone number at the moment the code arrived. btnFinish_onClick rejects the form if
     * the field no longer equals it.
     */
    private String inPutPhoneNum;
    /**
     * A new Timer is created for each successful code request. It is cancelled when the countdown
     * reaches zero and again in onDestroy.
     */
    private Timer mTimer;
    /**
     * Seconds shown on the resend button. Each tick shows the value and then decrements it, so the
     * label runs 59 down to 1; the tick after that resets it to 59.
     */
    int count = 59;
    /**
     * Mirrors the terms tick. btnAgreeTerm_onClick flips it together with the tick image and the
     * enabled state of the next-step button.
     */
    private boolean termAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_register, R.layout.activity_pa02, true);

        this.txtVerifyCode = (EditText) this.findViewById(R.id.txtVerifyCode);
        this.txtLoginPhone = (EditText) findViewById(R.id.txtLoginPhone);
        this.txtPassWord = (EditText) findViewById(R.id.txtPassWord);
        this.txtUserName = (EditText) findViewById(R.id.txtUserName);
        this.txtUserName.requestFocus();

        this.btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
    }

    /**
     * The phone must be non-empty (pageCheck) and pass Utility.isMobile before the button is
     * disabled, so a rejected number leaves it clickable. Once disabled, the button is re-enabled
     * by GetVerifyCodeTask when no code comes back, or by the countdown reaching zero.
     */
    public void btnGetVerifyCode_onClick(View view) {
        if (!pageCheck(this.txtLoginPhone, R.string.msg_please_input_phone)) {
            return;
        }
        if (!Utility.isMobile(this.txtLoginPhone.getText().toString().trim())) {
            Toast.makeText(this, R.string.msg_verify_phone_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        view.setEnabled(false);
        this.getVerifyCodeFromServer();
    }

    public void btnAgreeTerm_onClick(View view) {
        // Each tap inverts the state, so the next-step button is only enabled while the tick is
        // shown as selected.
        if (this.termAgree == true) {
            view.setBackgroundResource(R.drawable.icon_tick_unselect);
            this.findViewById(R.id.btn_NextStep).setEnabled(false);
            this.termAgree = false;
        } else {
            this.termAgree = true;
            this.findViewById(R.id.btn_NextStep).setEnabled(true);
            view.setBackgroundResource(R.drawable.icon_tick_select);
        }
    }

    public void btnTerms_onClick(View view) {
        Intent intent = new Intent(this, Activity_PA06.class);
        this.startActivity(intent);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast. A code must
     * already be fetched, and the phone must be unchanged since then. The name and code are
     * checked next, then the phone format and the password. Only when all pass is the registration
     * posted.
     */
    public void btnFinish_onClick(View view) {
        if (!pageCheck(this.txtLoginPhone, R.string.msg_please_input_phone)) {
            return;
        }

        if (this.verifyCode == null) {
            Toast.makeText(this, R.string.msg_pa02_001, Toast.LENGTH_SHORT).show();
        } else if (!this.txtLoginPhone.getText().toString().trim().equals(this.inPutPhoneNum)) {
            Toast.makeText(this, R.string.msg_phone_changed, Toast.LENGTH_SHORT).show();
        } else if (this.txtUserName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.msg_input_your_name, Toast.LENGTH_SHORT).show();
        } else if (this.txtUserName.getText().toString().trim().length() > 5) {
            Toast.makeText(this, R.string.msg_max_five_words, Toast.LENGTH_SHORT).show();
        } else if (this.txtVerifyCode.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.msg_pa02_004, Toast.LENGTH_SHORT).show();
        } else if (this.txtVerifyCode.getText().toString().equals(this.verifyCode)) {
            this.btnGetVerifyCode.setText(R.string.btn_get_verify_code);
            //验证手机号格式
            if (!Utility.isMobile(this.txtLoginPhone.getText().toString().trim())) {
                Toast.makeText(this, R.string.msg_verify_phone_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // Password bounds are 4 to 18 characters after trimming. Example: "abc" gets the
            // too-short message at 124, while "abcd" goes on to the request.
            if (this.txtPassWord.getText().toString().trim().length() == 0) {
                Toast.makeText(this, R.string.msg_pa02_003, Toast.LENGTH_SHORT).show();
            } else if ((this.txtPassWord.getText().toString().trim().length() >= 4) && (this.txtPassWord.getText().toString().trim().length() <= 18)) {
                //注册
                CommonAsyncTask registerTask = new CommonAsyncTask(this, HttpUrls.ADD_PATIENT, LoginEntity.class);
                // Values are posted exactly as typed, without trimming. The parsed LoginEntity is
                // handled in webServiceCallBack.
                registerTask.addPostData("mobile", txtLoginPhone.getText().toString());
                registerTask.addPostData("patientName", txtUserName.getText().toString());
                registerTask.addPostData("devType", "2");
                registerTask.addPostData("password", txtPassWord.getText().toString());
                registerTask.addPostData("devSn", Utility.getLocalMacAddress(this));
                registerTask.addPostData("checkCode", txtVerifyCode.getText().toString());
                registerTask.execute();
            } else {
                Toast.makeText(this, R.string.msg_please_input_password, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.msg_pa02_002, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void webServiceCallBack(Object result) {
        // A null result does nothing, leaving the user on the form. Otherwise the result is cast
        // to LoginEntity, and only a result of "OK" saves the session; anything else shows the
        // failure toast.
        if (result != null) {
            LoginEntity r = (LoginEntity)result;
            if (r.getResult().equals("OK")) {
                //保存到主缓存中
                SharedPreferenceManage manage = new SharedPreferenceManage(this);
                // The token, mobile and name go to the default preference store. Only the mobile
                // is also written to the store built with the true flag.
                manage.modifyTokenId(r.getTokenId());
                //保存登录用户手机号码
                manage.updateShared("SHARED_MOBILE", txtLoginPhone.getText().toString());
                manage.updateShared("PATIENT_NAME", txtUserName.getText().toString());

                //保存到本地全局中
                SharedPreferenceManage globalManager = new SharedPreferenceManage(this, true);
                globalManager.updateShared("SHARED_MOBILE", txtLoginPhone.getText().toString());

                //保存登录的手机号码
                ArrayList<LoginHistoryEntity> entites = (ArrayList<LoginHistoryEntity>) ObjectToFile.readObject("LOGIN_HISTORY.dat");
                if (entites == null)
                    entites = new ArrayList<>();
                String loginName = txtLoginPhone.getText().toString().trim();
                LoginHistoryEntity loginHistoryEntity = new LoginHistoryEntity();
                loginHistoryEntity.setLoginName(loginName);
                loginHistoryEntity.setAddTime(new Date());
                // contains and remove depend on LoginHistoryEntity.equals. If that matches on
                // login name, an older entry for this phone is dropped. The new entry then goes to
                // index 0, so the newest login is first.
                if (entites.contains(loginHistoryEntity)) {
                    entites.remove(loginHistoryEntity);
                }
                entites.add(0, loginHistoryEntity);
                ObjectToFile.writeObject(entites, "LOGIN_HISTORY.dat");

                Intent intent = new Intent(this, Activity_PA03.class);
                this.startActivity(intent);
                // Finishing removes the registration form from the back stack once the account
                // exists.
                this.finish();
            } else {
                Toast.makeText(this, R.string.msg_register_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends type "1" with the number; the password-reset screen sends "2" to the same URL. The
     * response is handled by GetVerifyCodeTask.onPostExecute.
     */
    private void getVerifyCodeFromServer() {
        GetVerifyCodeTask getVerifyCodeTask = new GetVerifyCodeTask(this, HttpUrls.GET_VERIFY_CODE);
        getVerifyCodeTask.addPostData("mobile", this.txtLoginPhone.getText().toString());
        getVerifyCodeTask.addPostData("type", "1");
        getVerifyCodeTask.execute();
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. That is what lets it change button text for ticks raised on the
     * Timer thread.
     */
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: on the first tick count is 59, so the button shows 59 and count
                    // becomes 58. The sixtieth tick finds 0, stops the timer and re-enables the
                    // button.
                    if (count > 0) {
                        btnGetVerifyCode.setText(getResources().getString(R.string.tv_resent_msg, count));
                        count--;
                    } else {
                        timerCancel();
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code_again);
                        btnGetVerifyCode.setEnabled(true);
                        count = 59;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inner class so the response can write verifyCode, inPutPhoneNum and mTimer and reach the
     * button and fields of this activity.
     */
    class GetVerifyCodeTask extends BaseAsyncTask {
        public GetVerifyCodeTask(Activity context, String requestUrl) {
            super(context, requestUrl);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            if (response != null) {
                ResponseCommon r = (ResponseCommon)response;
                // Only "OK" with a non-empty check code counts as success. It returns early, so
                // the button stays disabled while the countdown runs. "EXISTED" adds a toast, and
                // every other outcome falls through to restore the button.
                if (r.getResult().equals("OK")) {
                    if (!TextUtils.isEmpty(r.getCheckCode())) {
                        // The phone is captured at response time, not request time, and
                        // btnFinish_onClick compares against this value.
                        inPutPhoneNum = txtLoginPhone.getText().toString().trim();
                        verifyCode = r.getCheckCode();
                        mTimer = new Timer();
                        setTimerTask();
                        txtVerifyCode.setFocusable(true);
                        txtVerifyCode.setFocusableInTouchMode(true);
                        txtVerifyCode.requestFocus();
                        showSoftInput();
                        return;
                    }
                } else if (r.getResult().equals("EXISTED")) {
                    Toast.makeText(Activity_PA02.this, R.string.msg_exists_same_phone_doctor, Toast.LENGTH_SHORT).show();
                }
            }
            //没有验证码(请求失败、无网络或没有返回)时恢复按钮
            btnGetVerifyCode.setText(R.string.btn_get_verify_code);
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        protected void onCancelled(Object response) {
            // A cancelled request is treated like no response, so the button is restored.
            onPostExecute(null);
        }
    }

    //设置定时器
    private void setTimerTask() {
        // First tick after one second, then one per second. run executes on the Timer's own
        // thread, so it only posts message 1 to the Handler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching the Handler after the activity is gone.
        timerCancel();
    }

    //取消定时器
    private void timerCancel() {
        // mTimer is still null if no code was ever received.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
