/*
 * Searches doctors by name. Pressing enter in the name field sends its text as searchDoctorName,
 * with page 1 and ajax set to "true". The Task's result either fills the list through Adapter_PB03
 * and shows the list panel, or hides the list and shows the message panel. Input that is blank
 * after trimming only shows a toast.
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

import com.zalvoza.com.patient.Adapter.Adapter_PB03;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PB03 extends BaseActivity {

    private View listLayout;
    private View msgLayout;

    private ListView doctorListView;

    private EditText txtNameFilter;

    /**
     * Holds the latest search result given to the adapter, and is replaced by each response.
     */
    private ArrayList<ResponseEntity> returnDataList;

    private Adapter_PB03 adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_find_doctor, R.layout.activity_pb03, true);

        listLayout = findViewById(R.id.divList);
        msgLayout = findViewById(R.id.divMsg);

        doctorListView = (ListView) findViewById(R.id.listMyDoctor);

        txtNameFilter = (EditText) findViewById(R.id.txtNameFilter);
        txtNameFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isEnter = false;
                // Only an enter key-down counts. When event is null, as for an editor action
                // without a key event, false is returned and nothing happens.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Input of three spaces, for example, trims to length 0 and is rejected.
                        // Any other text is sent exactly as typed, without trimming.
                        if (v.getText().toString().trim().length() == 0) {
                            Toast.makeText(Activity_PB03.this,
                                    R.string.msg28, Toast.LENGTH_SHORT).show();
                        } else {
                            getDataFromServer();
                            // Returning true consumes the key only when a search was actually
                            // started.
                            isEnter = true;
                        }
                    }
                }
                return isEnter;
            }
        });
        txtNameFilter.requestFocus();
    }

    private void getDataFromServer() {
        HashMap<String, String> postData = new HashMap<>();
        // Every search creates a new Task, and an earlier one is not cancelled first.
        postData.put("requestPage", "1");
        postData.put("ajax", "true");
        postData.put("searchDoctorName", txtNameFilter.getText().toString());
        Task task = new Task(this,
                HttpUrls.GET_DOCTOR_BY_NAME,
                ResponseCommon.class, postData);
        task.execute();
    }

    class Task extends BaseAsyncTask {

        public Task(Activity context, String Url, Class mapClass, HashMap<String, String> postData) {
            super(context, Url, mapClass, postData);
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // A null result leaves both panels as they were, so the layout's initial visibility
            // decides what shows before the first answer.
            if (object != null) {
                ResponseCommon responseCommon = (ResponseCommon) object;
                returnDataList = responseCommon.getData();
                if (returnDataList != null && !returnDataList.isEmpty()) {
                    // 设置适配器
                    adapter = new Adapter_PB03(Activity_PB03.this, returnDataList);
                    doctorListView.setAdapter(adapter);
                    // 显示查询结果
                    listLayout.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                } else {
                    // 隐藏查询结果，显示提示信息
                    listLayout.setVisibility(View.GONE);
                    // A null or empty data list shows the message panel.
                    msgLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
