/*
 * Searches doctors by a typed name and shows the matches in a list, or a no-result message.
 * Pressing Enter in the filter box posts the text as searchCondition, and the task's response then
 * decides which of listLayout and msgLayout is visible. The request task is cancelled when the
 * activity is destroyed.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.Adapter.Adapter_PD12;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 根据姓名搜索医生 Activity
 *
 */
public class Activity_PD12 extends BaseActivity {

    private EditText txtNameFilter;
    private ListView doctorListView;
    /**
     * listLayout and msgLayout are toggled as a pair, so exactly one is visible after any response
     * that carries a result object.
     */
    private View listLayout, msgLayout;
    private ArrayList<ResponseEntity> returnDataList;
    private Adapter_PD12 adapter;
    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.btn_find_doctor, R.layout.activity_pd12, true);

        listLayout = findViewById(R.id.divList);
        msgLayout = findViewById(R.id.divMsg);
        doctorListView = (ListView) findViewById(R.id.listMyDoctor);
        txtNameFilter = (EditText) findViewById(R.id.txtNameFilter);
        // 设置输入框监听
        txtNameFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConfirm = false;

                // Only an Enter key-down event triggers a search; actions delivered with a null
                // event, and the matching key-up, return false and start nothing.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        // Whitespace-only text shows a prompt instead of searching.
                        if (v.getText().toString().trim().length() == 0) {
                            Toast.makeText(Activity_PD12.this, R.string.msg30, Toast.LENGTH_SHORT).show();
                        } else {
                            getDataFromServer();
                            // Returning true consumes the event only when a search was started.
                            isConfirm = true;
                        }
                    }
                }
                return isConfirm;
            }
        });
        txtNameFilter.requestFocus();
    }

    /**
     * 搜索符合条件的医生列表
     */
    private void getDataFromServer() {
        HashMap<String, String> postData = new HashMap<String, String>();
        // The raw text is sent untrimmed; the trim above only guards against blank input.
        postData.put("searchCondition", txtNameFilter.getText().toString());
        // Post data goes through the constructor here rather than a setter, and no progress-bar
        // flag is set.
        task = new Task(this, HttpUrls.SEARCH_DOCTOR_BY_CONDITION,
                ResponseCommon.class, postData);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 后台请求类
     */
    class Task extends BaseAsyncTask {

        public Task(Activity context, String Url, Class mapClass,
                    HashMap<String, String> postData) {
            super(context, Url, mapClass, postData);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result leaves both layouts as they were.
            if (result != null) {
                ResponseCommon rspCommon = (ResponseCommon) result;

                returnDataList = rspCommon.getData();

                if (returnDataList != null && !returnDataList.isEmpty()) {
                    // A fresh adapter is built for each successful search and replaces the
                    // previous one.
                    adapter = new Adapter_PD12(Activity_PD12.this, returnDataList);
                    doctorListView.setAdapter(adapter);

                    listLayout.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                } else {
                    listLayout.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
