/*
 * Lets the user change the password by entering the old one and the new one twice.
 * btnChangePassword_onClick validates the three fields in order and sends the old and new
 * passwords through ChangePasswordTask. An "OK" result opens Activity_PA01 and closes this screen;
 * any other result shows the server's error text.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.HashMap;

public class Activity_PF05 extends BaseActivity {

    /**
     * These three fields are bound once by getPageControl in onCreate, before any click handler
     * can read them.
     */
    private EditText txtNewPassword;
    private EditText txtNewPasswordAgain;
    private EditText txtOldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_change_password,
                R.layout.activity_pf05);
        getPageControl();
    }

    public void btnChangePassword_onClick(View view) {
        //click of clickListener of changing password button in the basic Information 个人信息页面

        boolean isInput = false;
        // Each pageCheck runs only if the previous one passed, because && short-circuits. The
        // confirmation field is therefore checked only when the old and new fields pass, and
        // isInput ends true only if all three pass.
        if (pageCheck(txtOldPassword, R.string.msg_input_oldPassword)
                && pageCheck(txtNewPassword, R.string.msg_input_newPassword)) {
            isInput = true;
        }

        if (isInput
                && pageCheck(txtNewPasswordAgain,
                R.string.msg_input_newPasswordagain)) {
            isInput = true;
        } else {
            isInput = false;
        }

        if (isInput) {
            // Mismatch is checked before length. The length must be 4 to 18 after trimming, so
            // "abc" fails and "abcd" passes, but the untrimmed text is what is posted.
            if (!txtNewPassword.getText().toString()
                    .equals(txtNewPasswordAgain.getText().toString())) {
                Toast.makeText(Activity_PF05.this,
                        getString(R.string.msg_password_unify),
                        Toast.LENGTH_LONG).show();
            } else if (txtNewPasswordAgain.getText().toString().trim().length() < 4 || txtNewPasswordAgain.getText().toString().trim().length() > 18) {
                Toast.makeText(Activity_PF05.this,
                        getString(R.string.msg_please_input_password),
                        Toast.LENGTH_LONG).show();
            } else {
                // Only the old and new passwords are posted; the confirmation field is used just
                // for the local comparison.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("oldPassword", txtOldPassword.getText().toString());
                postData.put("newPassword", txtNewPassword.getText().toString());
                ChangePasswordTask changePasswordTask = new ChangePasswordTask(
                        Activity_PF05.this,
                        HttpUrls.CHANGE_PASSWORD, postData);
                changePasswordTask.execute();
            }
        }
    }

    /*
     * Get page control object
     */
    private void getPageControl() {
        txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
        txtNewPasswordAgain = (EditText) findViewById(R.id.txtNewPasswordAgain);
        txtOldPassword = (EditText) findViewById(R.id.txtOldPassword);
    }

    class ChangePasswordTask extends BaseAsyncTask {

        public ChangePasswordTask(Activity activity, String requestUrl,
                                  HashMap<String, String> data) {
            super(activity, requestUrl, data);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A null result produces no navigation and no message.
            if (result != null) {
                ResponseCommon r = (ResponseCommon) result;
                if (r.getResult().equals("OK")) {
                    Intent gotoLoginIntent = new Intent(Activity_PF05.this,
                            Activity_PA01.class);
                    startActivity(gotoLoginIntent);
                    finish();
                } else {
                    Toast.makeText(Activity_PF05.this, r.getError(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
