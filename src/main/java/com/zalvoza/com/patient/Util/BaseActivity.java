/*
 * Gives every screen shared helpers: building the content view under a title bar, checking
 * required fields, showing and hiding the keyboard, reading the stored token, checking the app
 * version and leaving for the home screen. Subclasses call one of the onCreate overloads instead
 * of the one-argument framework onCreate, and each path calls super.onCreate once before
 * setContentView. checkVersion runs a BaseAsyncTask whose onPostExecute may open the upgrade
 * dialog.
 */
package com.zalvoza.com.patient.Util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Models.CheckVersionEntity;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

/**
 * Base of every screen. The onCreate overloads set the layout under the title bar
 * (title_bar_layout); title 0 means no title bar. The boolean says whether the back button shows.
 */
public class BaseActivity extends FragmentActivity {

    protected Gson gson = new Gson();

    protected void onCreate(Bundle savedInstanceState, int titleRes, int layoutRes) {
        onCreate(savedInstanceState, titleRes, layoutRes, true);
    }

    /**
     * A title resource of 0 skips the title bar entirely, so showBack has no effect and layoutRes
     * is the whole content. Otherwise the resource is resolved to text and the String overload
     * builds the bar.
     */
    protected void onCreate(Bundle savedInstanceState, int titleRes, int layoutRes, boolean showBack) {
        if (titleRes == 0) {
            super.onCreate(savedInstanceState);
            setContentView(layoutRes);
        } else {
            onCreate(savedInstanceState, getString(titleRes), layoutRes, showBack);
        }
    }

    protected void onCreate(Bundle savedInstanceState, String title, int layoutRes) {
        onCreate(savedInstanceState, title, layoutRes, true);
    }

    protected void onCreate(Bundle savedInstanceState, String title, int layoutRes, boolean showBack) {
        super.onCreate(savedInstanceState);
        // Both layouts are inflated into one vertical LinearLayout, title bar first, so the
        // screen's layout sits below it. findViewById works only after setContentView, so the
        // title text and back button are set last.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.title_bar_layout, root);
        getLayoutInflater().inflate(layoutRes, root);
        setContentView(root);
        ((TextView) findViewById(R.id.lblTitleBar)).setText(title);
        findViewById(R.id.imageBtnGoBack).setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty (trimmed) field shows the message and gives false.
     */
    protected boolean pageCheck(EditText editText, int msgRes) {
        // Whitespace-only input counts as empty; for example, "  " trims to length 0, shows msgRes
        // and returns false.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the IME for the view that has just been given the focus.
     */
    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets getCurrentFocus rather than a given view, so focus must be requested before this
        // call.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideOrShowSoftInput(boolean show, EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the field's window token, so any field in the same window can be passed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected String getTokenId() {
        return new SharedPreferenceManage(this).getTokenId();
    }

    /**
     * Asks the server for the current version. A different version opens the upgrade dialog; with
     * showCurrent an up-to-date app also says so.
     */
    protected void checkVersion(final boolean showCurrent) {
        // The local versionName is both sent to the server and compared with its reply. It is the
        // empty string when the package info cannot be read.
        final String versionName = Utility.getVersionName(this);
        BaseAsyncTask<Class> task = new BaseAsyncTask<Class>(this, HttpUrls.CHECK_APP_VERSION, CheckVersionEntity.class) {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result == null) return;
                CheckVersionEntity entity = (CheckVersionEntity) result;
                // Any difference opens the dialog, not only a newer server version, and a null
                // RetVer counts as up to date. A MustUpdFlg of "1" makes the update forced.
                if (entity.getRetVer() != null && !entity.getRetVer().equals(versionName)) {
                    showUpgradeDialog("1".equals(entity.getMustUpdFlg()));
                } else if (showCurrent) {
                    Toast.makeText(BaseActivity.this, R.string.msg_current_version, Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.addPostData(PostFieldKey.POST_APP_VERSON, versionName);
        task.addPostData(PostFieldKey.POST_APP_TYPE, "2");
        task.setIsShowProgressBar(false);
        task.execute();
    }

    /**
     * A forced update has no cancel button and stays open after the download page is opened.
     */
    private void showUpgradeDialog(final boolean mustUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(R.string.msg_not_updated_yet)
                .setCancelable(!mustUpdate)
                .setPositiveButton(R.string.btn_upgrade, null);
        if (!mustUpdate) builder.setNegativeButton(R.string.btn_cancel, null);
        final AlertDialog dialog = builder.show();
        // The listener is replaced after show() because the builder's own button handling
        // dismisses the dialog; with it replaced, a forced update keeps the dialog open after the
        // download page starts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUrls.APP_DOWNLOAD_URL)));
                if (!mustUpdate) dialog.dismiss();
            }
        });
    }

    public void pageBack_onClick(View view) {
        finish();
    }

    //标签页的返回键：回到桌面，实现home效果
    protected void backToHome() {
        // Resolves the device's home activity and starts it in a new task, which sends the app to
        // the background without finishing it. The login flag is cleared afterwards whether or not
        // that start succeeded.
        ActivityInfo activityInfo = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME), 0).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
        Activity_P01.isLogin = false;
    }
}
