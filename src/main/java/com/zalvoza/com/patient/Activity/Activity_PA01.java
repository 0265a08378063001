/*
 * Runs the patient login screen. A login posts the credentials through LoginTask, and on an "OK"
 * result the token and mobile number are stored, a JPush alias is set, and the patient-info
 * request starts. That request's answer arrives in webServiceCallBack, which saves the patient and
 * opens Activity_P01. Past login names live in the LOGIN_HISTORY.dat object file: each success
 * moves its name to the front, and the drop-down picker reads the list and writes it back when
 * closed. Back sends the user to the home launcher instead of closing the screen.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.LoginHistoryEntity;
import com.zalvoza.com.patient.Models.ReponseEntity.LoginEntity;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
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
import java.util.HashMap;
import java.util.Set;

public class Activity_PA01 extends BaseActivity implements WebServiceInterface {

    @Bind(R.id.txtLoginName)
    EditText txtLoginName;
    @Bind(R.id.txtLoginPassword)
    EditText txtPassword;
    @Bind(R.id.line_name_layout)
    View loginNameLayout;
    /**
     * Created anew each time the history picker opens; the row delete buttons and item clicks
     * dismiss it through this field.
     */
    private PopupWindow pop;

    private SharedPreferenceManage globalManager;
    /**
     * Set from the login response before the patient-info request starts, so webServiceCallBack
     * sees the value from the current login; false makes it open the doctor tab.
     */
    private boolean hasFocus = true;

    private String TAG = "JPUSH LOG:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 0, R.layout.activity_pa01, true);
        ButterKnife.bind(this);
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(globalManager==null){
            globalManager = new SharedPreferenceManage(Activity_PA01.this,true);
        }
        // The version check runs on each resume until the shared manager reports it as done.
        if(!globalManager.isChecked()) checkVersion(false);
    }

    private void initPage() {
        globalManager = new SharedPreferenceManage(this, true);
        // "FAILED" is treated as "nothing stored", so the field is pre-filled only with a real
        // saved mobile number.
        if(!globalManager.getSharedContent("SHARED_MOBILE").equals("FAILED")){
            txtLoginName.setText(globalManager.getSharedContent("SHARED_MOBILE"));
        }
        if(!globalManager.getSharedContent("SHARED_PASSWORD").equals("FAILED")){
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Returns true only for a focused EditText when the touch lies outside its bounds in window
     * coordinates. For a field at (40,300) sized 600x100, a touch at (100,350) is inside and
     * returns false, while (100,500) returns true. Because the comparisons are strict, points
     * exactly on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void btnForgetPassword_onClick(View view){
        Intent intent= new Intent(this,Activity_PA04.class);
        startActivity(intent);
    }
    /**
     * Hides the keyboard and builds the history popup 200 ms later. If the history file is missing
     * or empty, nothing is shown.
     */
    public void btnSelector_onClick(View view) {
        hideOrShowSoftInput(false, txtPassword);
        view.postDelayed(new Runnable() {
            @Override public void run() {
                final ArrayList<LoginHistoryEntity> list= (ArrayList<LoginHistoryEntity>) ObjectToFile.readObject("LOGIN_HISTORY.dat");
                if (list == null || list.isEmpty())
                    return;
                ListView listView = new ListView(Activity_PA01.this);
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return list.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // A fresh row is inflated on every call, and convertView is not reused.
                        View view = getLayoutInflater().inflate(R.layout.pop_login_history_item, null);
                        TextView tvHistoryName = (TextView) view.findViewById(R.id.tvHistoryName);
                        tvHistoryName.setText(list.get(position).getLoginName());
                        View button = view.findViewById(R.id.tv_delete);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // The removal is kept only in memory here; the dismiss listener is
                                // what writes the shortened list back to the file.
                                list.remove(position);
                                notifyDataSetChanged();
                                // Deleting the last entry also clears the login name and closes
                                // the popup, which saves the now empty list.
                                if (list.size() == 0) {
                                    txtLoginName.setText(null);
                                    pop.dismiss();
                                }
                            }
                        });
                        return view;
                    }
                };
                listView.setAdapter(adapter);
                listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.pop_login_history_height));
                listView.setBackgroundColor(getResources().getColor(R.color.white_color));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        txtLoginName.setText(list.get(position).getLoginName());
                        // Choosing a name clears any typed password and moves focus and the
                        // keyboard to the password field.
                        txtPassword.setText(null);
                        txtPassword.setFocusable(true);
                        txtPassword.setFocusableInTouchMode(true);
                        txtPassword.requestFocus();
                        showSoftInput();
                        pop.dismiss();
                    }
                });
                // Matching the name row's width makes the drop-down line up with the input area.
                pop = new PopupWindow(listView, loginNameLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setFocusable(true);
                pop.setTouchable(true);
                pop.setOutsideTouchable(true);
                listView.requestFocus();
                // PopupWindow needs a background on older platform versions for outside touches to
                // dismiss it.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {
                        ObjectToFile.writeObject(list,"LOGIN_HISTORY.dat");
                    }
                });
                // The vertical offset reuses the row divider dimension to drop the list slightly
                // below the name field.
                pop.showAsDropDown(txtLoginName, 0, getResources().getDimensionPixelSize(R.dimen.pop_login_history_height));
            }
        }, 200);
    }

    public void btnLogin_onClick(View view) {
        // Repeated taps within the double-click window are ignored, so only one login request is
        // sent.
        if (Utility.isFastDoubleClick()) return;
        if(globalManager==null){
            globalManager = new SharedPreferenceManage(this,true);
        }
        if(!globalManager.isChecked()) checkVersion(false);
        // pageCheck runs on the name first, so an empty name is reported before the password is
        // looked at.
        if (pageCheck(txtLoginName, R.string.msg_input_login_name) && pageCheck(txtPassword, R.string.msg_input_login_pwd)) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("username", txtLoginName.getText().toString());
            postData.put("password", txtPassword.getText().toString());
            // devType "2" and the local MAC address as devSn are sent with every login from this
            // screen.
            postData.put("devType", "2");
            postData.put("devSn", Utility.getLocalMacAddress(this));
            LoginTask loginTask = new LoginTask(this, HttpUrls.PATIENT_LOGIN, postData);
            loginTask.execute();
        }
    }

    public void btnRegister_onClick(View view){
        Intent intent = new Intent(this,Activity_PA02.class);
        startActivity(intent);
    }

    @Override
    public void webServiceCallBack(Object response) {
        if(response==null) return;
        SharedPreferenceManage manage = new SharedPreferenceManage(this);
        ArrayList<ResponseEntity> list = ((ResponseCommon) response).getData();
        if (list != null && !list.isEmpty()) {
            ResponseEntity r = list.get(0);
            manage.updateShared("SHARED_PATIENT_INFO", gson.toJson(r, ResponseEntity.class));
            Intent intent = new Intent(Activity_PA01.this, Activity_P01.class);
            if (!hasFocus)
                intent.putExtra("CURRENT_DISPLAY_TAB_ID",Activity_P01.TabHostPosition.doctor);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the login request and parses the reply as a LoginEntity; onPostExecute then does all
     * of the follow-up work on success or failure.
     */
    class LoginTask extends BaseAsyncTask {

        @SuppressWarnings("unchecked")
        public LoginTask(Activity context, String requestUrl, HashMap postData) {
            super(context, requestUrl, LoginEntity.class, postData);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            boolean loginSuccess = false;
            if (result != null) {
                LoginEntity loginEntity = (LoginEntity) result;
                // Only a result string of exactly "OK" counts as success; a null result and any
                // other value both lead to the error toast.
                if (loginEntity.getResult().equals("OK")) {
                    // A hasFocus value of "0" maps to false; any other value, including null,
                    // keeps it true.
                    hasFocus = !"0".equals(loginEntity.getHasFocus());
                    SharedPreferenceManage manage = new SharedPreferenceManage(Activity_PA01.this);
                    manage.modifyTokenId(loginEntity.getTokenId());
                    manage.updateShared("SHARED_MOBILE",txtLoginName.getText().toString());
                    // The mobile number is written both to the per-user store and to the shared
                    // store, which is the one initPage reads to pre-fill the name.
                    SharedPreferenceManage globalManager = new SharedPreferenceManage(Activity_PA01.this, true);
                    globalManager.updateShared("SHARED_MOBILE",txtLoginName.getText().toString());
                    loginSuccess = true;
                    setAlias(txtLoginName.getText().toString());
                }
            }
            if (loginSuccess) {
                // The progress bar is off for this follow-up request, and its result is delivered
                // to webServiceCallBack.
                CommonAsyncTask commonAsyncTask=new CommonAsyncTask(Activity_PA01.this,HttpUrls.GET_PATIENT_INFO);
                commonAsyncTask.setIsShowProgressBar(false);
                commonAsyncTask.execute();

                // The history entry uses the trimmed name, while the preference copies above keep
                // the raw text.
                ArrayList<LoginHistoryEntity> list =  (ArrayList<LoginHistoryEntity>)ObjectToFile.readObject("LOGIN_HISTORY.dat");
                if(list==null) list=new ArrayList<>();
                String loginName = txtLoginName.getText().toString().trim();
                LoginHistoryEntity loginHistoryEntity = new LoginHistoryEntity();
                loginHistoryEntity.setLoginName(loginName);
                loginHistoryEntity.setAddTime(new Date());
                // Removing an equal entry before inserting at index 0 keeps one entry per name,
                // with the latest login first. This depends on LoginHistoryEntity's equality.
                if (list.contains(loginHistoryEntity))
                    list.remove(loginHistoryEntity);
                list.add(0, loginHistoryEntity);
                ObjectToFile.writeObject(list, "LOGIN_HISTORY.dat");
            } else {
                Toast.makeText(Activity_PA01.this, getString(R.string.msg_wrong_userName_password), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyProcessed;
        PackageManager pm = getPackageManager();
        ResolveInfo homeInfo =pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);

        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startIntent);
            isKeyProcessed=true;
        }else{
            isKeyProcessed=super.onKeyDown(keyCode, event);
        }
        return isKeyProcessed;
    }
    private void startActivitySafely(Intent intent) {
        // NEW_TASK lets the launcher intent start its own task. A missing activity or a security
        // refusal is caught and ignored, so Back then does nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }

    /**
     * Registers the login name as this device's push alias with no tags; the result arrives in
     * mAliasCallback.
     */
    private void setAlias(String alias) {
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
    }

    /**
     * On code 6002 (logged as a timeout), the same alias is retried on the main thread after 60 ×
     * 1000 = 60,000 ms. Each retry comes back through this callback, so repeated timeouts
     * reschedule every 60 seconds. Code 0 and all other codes are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override public void run() {
                            setAlias(alias);
                        }
                    }, 60 * 1000);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
}
