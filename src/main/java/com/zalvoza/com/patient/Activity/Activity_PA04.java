/*
 * First step of password reset. The user enters a phone number and requests a code with type "2".
 * On success, GetVerifyCodeTask stores the code and phone and starts a one-second countdown on the
 * resend button through mTimer and doActionHandler. Next step requires the typed code to equal the
 * stored one and the phone to be unchanged. It then stops the countdown and passes the phone and
 * code to Activity_PA05. A NOT_EXIST response reports that the number is not registered, and the
 * back button asks for confirmation before leaving.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码第一页
 */
public class Activity_PA04 extends BaseActivity {

    private EditText txtVerifyCode;
    private EditText txtLoginPhone;
    private Button btnGetVerifyCode;
    /**
     * Stays null until a code arrives. equals(null) is false, so next step reports a wrong code
     * until then.
     */
    private String verifyCode;
    /**
     * Trimmed phone at the moment the code arrived. Next step rejects the form if the field has
     * changed since.
     */
    private String inPutPhoneNum;
    private Timer mTimer;
    /**
     * Countdown value shown on the button. It is reset to 59 whenever a new code arrives.
     */
    int count = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_reset_password, R.layout.activity_pa04,true);

        this.txtLoginPhone = (EditText) findViewById(R.id.txtLoginPhone);
        this.txtLoginPhone.requestFocus();
        this.btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
        this.txtVerifyCode = (EditText) findViewById(R.id.txtVerifyCode);
    }

    public void btnGetVerifyCode_onClick(View view) {

        if (!this.pageCheck(this.txtLoginPhone, R.string.msg_pa04_003)) {
            return;
        }
        if(!Utility.isMobile(this.txtLoginPhone.getText().toString().trim())){
            Toast.makeText(this, R.string.msg_verify_phone_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until the request fails or the countdown ends.
        view.setEnabled(false);
        this.getDataFromServer();
        // Focus moves to the code field at once, while the request is still running.
        this.txtVerifyCode.requestFocus();
    }

    /**
     * 从服务器获取验证码
     */
    private void getDataFromServer(){
        GetVerifyCodeTask getVerifyCodeTask = new GetVerifyCodeTask(Activity_PA04.this, HttpUrls.GET_VERIFY_CODE);
        getVerifyCodeTask.addPostData("mobile", this.txtLoginPhone.getText().toString());
        getVerifyCodeTask.addPostData("type", "2");
        getVerifyCodeTask.execute();
    }

    /**
     * 返回
     * @param view
     */
    @Override
    public void pageBack_onClick(View view) {
        // Only the positive button finishes the activity. The negative button has no listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定要放弃吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Activity_PA04.this.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Order: phone present, code present, code equal to the stored one, phone format valid, phone
     * unchanged since the code arrived. Each failure shows its own message and stops.
     */
    public void btnNextStep_onClick(View view) {

        if (!this.pageCheck(this.txtLoginPhone, R.string.msg_pa04_003)) {
            return;
        }
        if (!pageCheck(this.txtVerifyCode, R.string.msg_pa04_002))
            return;

        // Compared without trimming, against the code from the most recent successful request.
        if (this.txtVerifyCode.getText().toString().equals(this.verifyCode)) {
            //验证手机号格式
            if (!Utility.isMobile(this.txtLoginPhone.getText().toString().trim())) {
                Toast.makeText(this, R.string.msg_pa04_001, Toast.LENGTH_SHORT).show();
                return;
            } else if(!this.txtLoginPhone.getText().toString().trim().equals(inPutPhoneNum)){
                Toast.makeText(this, R.string.msg_phone_changed, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The button is restored and the countdown stopped before moving on. This activity
                // is not finished, so returning to it shows a fresh button.
                btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                btnGetVerifyCode.setEnabled(true);
                if (this.mTimer != null) {
                    this.mTimer.cancel();
                }

                Intent intent = new Intent(this, Activity_PA05.class);
                // The phone and code are passed untrimmed. Activity_PA05 posts them unchanged with
                // the new password.
                intent.putExtra("PAGE_MOBILE", txtLoginPhone.getText().toString());
                intent.putExtra("PAGE_CHECK_CODE", txtVerifyCode.getText().toString());
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, R.string.msg_verify_code_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    class GetVerifyCodeTask extends BaseAsyncTask {
        public GetVerifyCodeTask(Activity context, String requestUrl) {
            super(context, requestUrl);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            if (response != null) {
                ResponseCommon r = (ResponseCommon)response;
                // Only "OK" with a non-empty code is success, and it returns early so the button
                // stays disabled. "NOT_EXIST" cancels any running timer and shows a toast. Every
                // other outcome falls through to restore the button.
                if (r.getResult().equals("OK")) {
                    if (!TextUtils.isEmpty(r.getCheckCode())) {
                        Activity_PA04.this.verifyCode = r.getCheckCode();
                        inPutPhoneNum = txtLoginPhone.getText().toString().trim();
                        // Resetting here makes every new countdown start at 59, whatever value the
                        // previous one left behind.
                        count = 59;
                        mTimer = new Timer();
                        setTimerTask();
                        txtVerifyCode.setFocusable(true);
                        txtVerifyCode.setFocusableInTouchMode(true);
                        txtVerifyCode.requestFocus();
                        showSoftInput();
                        return;
                    }
                } else if (r.getResult().equals("NOT_EXIST")) {//手机号尚未注册
                    timerCancel();
                    Toast.makeText(Activity_PA04.this, R.string.msg_not_exist_register_phone, Toast.LENGTH_SHORT).show();
                }
            }
            //没有验证码(请求失败、无网络或没有返回)时恢复按钮
            btnGetVerifyCode.setText(R.string.btn_get_verify_code);
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        protected void onCancelled(Object response) {
            // A cancelled request is treated like no response, restoring the button.
            onPostExecute(null);
        }
    }

    /**
     * 申明一个Timer定时器处理UI主线程
     */
    private Handler doActionHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: with count at 59 the button shows 59 and count drops to 58. After
                    // the tick that shows 1, the next tick stops the timer and restores the
                    // button.
                    if (count > 0) {
                        btnGetVerifyCode.setText(getResources().getString(R.string.tv_resent_msg,count));
                        count--;
                    } else {
                        // This value is replaced by 59 when the next code arrives, before a new
                        // timer starts.
                        count = 60;
                        timerCancel();
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                        btnGetVerifyCode.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

//设置定时器

    private void setTimerTask(){
        // One-second delay, then one-second period. The TimerTask runs off the main thread, so it
        // only posts message 1 for doActionHandler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }
//取消定时器

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the base class tears down, so no tick reaches a destroyed
        // screen.
        timerCancel();
        super.onDestroy();
    }
    private void timerCancel(){
        // Null until the first code arrives.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
