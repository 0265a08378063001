/*
 * Searches hospitals by name alone and lists the matches. Pressing Enter in the filter box with
 * non-blank text sends searchOrgName to HttpUrls.SEARCH_ORG_BY_NAME through Task, whose
 * onPostExecute shows either the list or a message layout. Province and city ids are read from the
 * intent or the saved state and written back on save, but the request built here carries only the
 * name. Rows have no click handler, so the screen returns no result.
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

import com.zalvoza.com.patient.Adapter.Adapter_PD16;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PD16 extends BaseActivity{
    private ListView hospitalListView;
    private ArrayList<ResponseEntity> returnDataList;
    private Adapter_PD16 adapter;
    private Task task;
    private View msgLayout;
    private View listLayout;
    private EditText txtNameFilter;

    //传递的参数
    private String selectProvinceId;
    private String selectCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_pd16, R.layout.activity_pd16, true);

        if(savedInstanceState != null){
            selectProvinceId = savedInstanceState.getString("TRANSFER_PROVINCE_ID");
            selectCityId = savedInstanceState.getString("TRANSFER_CITY_ID");
        }else{
            selectProvinceId = getIntent().getStringExtra("TRANSFER_PROVINCE_ID");
            selectCityId = getIntent().getStringExtra("TRANSFER_CITY_ID");
        }

        listLayout = findViewById(R.id.divList);
        msgLayout = findViewById(R.id.divMsg);
        hospitalListView = (ListView) findViewById(R.id.listMyDoctor);

        txtNameFilter = (EditText)findViewById(R.id.txtNameFilter);
        txtNameFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down starts a search. A null event, which IME actions can
                // deliver, returns false.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN){

                    // Whitespace-only input counts as empty, shows msg29 and consumes nothing.
                    if(v.getText().toString().trim().length() == 0){
                        Toast.makeText(Activity_PD16.this,R.string.msg29,Toast.LENGTH_SHORT).show();
                    }else{
                        getDataFromServer();
                        return true;
                    }
                }
                return false;
            }
        });
        txtNameFilter.requestFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null ids are not stored; getString on a missing key yields null, so restore behaves the
        // same either way.
        if(selectProvinceId != null){
            outState.putString("TRANSFER_PROVINCE_ID",selectProvinceId);
        }
        if(selectCityId != null){
            outState.putString("TRANSFER_CITY_ID",selectCityId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels an unfinished search so only the latest query's reply fills the list.
     */
    private void getDataFromServer(){
        if(task!=null)
            task.cancel(true);

        HashMap<String,String> postData = new HashMap<>();
        // The untrimmed text is sent, so leading or trailing spaces reach the server.
        postData.put("searchOrgName", txtNameFilter.getText().toString());

        task = new Task(Activity_PD16.this,HttpUrls.SEARCH_ORG_BY_NAME,ResponseCommon.class,postData);
        task.execute();
    }

    class Task extends BaseAsyncTask{
        public Task(Activity context,String requestUrl,Class mapClass,HashMap<String,String> postData){
            super(context,requestUrl,mapClass,postData);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // On a null result the layouts keep whatever state the previous search left.
            if(o!=null){
                ResponseCommon entity = (ResponseCommon) o;
                returnDataList = entity.getData();
                // No matches hides the list layout and shows the message layout; any match does
                // the opposite.
                if(returnDataList == null || returnDataList.isEmpty()){
                    listLayout.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                }else{
                    adapter = new Adapter_PD16(Activity_PD16.this, returnDataList);
                    hospitalListView.setAdapter(adapter);
                    listLayout.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
