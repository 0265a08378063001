/*
 * Shows the details of one visit, which arrive as a JSON string extra, and then loads that visit's
 * pictures into a grid. onCreate looks up the views and then calls setPageControl. setPageControl
 * parses the extra into a ResponseEntity, fills the labels and starts GetVisitPicTask. That task's
 * onPostExecute passes the result to webServiceCallBack, which builds the image adapter. The raw
 * JSON is kept in jsonObj and forwarded unchanged to Activity_PC08 when the evaluation button is
 * pressed.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvoza.com.patient.Adapter.ImageAdapter;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.GsonHelper;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PC07 extends BaseActivity implements WebServiceInterface{
    private TextView lblDoctorName,lblClinicDate,lblClinicType,lblWorkPlace,lblClinicItem;
    private GridView gvImgs;
    private ScrollView scrollViewContent;
    /**
     * Raw JSON from the intent. It stays null when no extra was passed, and then
     * btnGoToEvaluation_onClick does nothing.
     */
    private String jsonObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_Case_detail, R.layout.activity_pc07);
        // Order matters: setPageControl writes to the views that getPageControl looks up, so the
        // lookup must run first.
        getPageControl();
        setPageControl();
    }

    private void getPageControl() {
        lblClinicDate=(TextView)findViewById(R.id.lblClinicDate);
        lblClinicType=(TextView)findViewById(R.id.lblClinicType);
        lblWorkPlace=(TextView)findViewById(R.id.lblClinicPlace);
        lblClinicItem=(TextView)findViewById(R.id.lblClinicItem);
        lblDoctorName=(TextView)findViewById(R.id.lblName);
        gvImgs=(GridView)findViewById(R.id.gvClinicPic);
        scrollViewContent=(ScrollView) findViewById(R.id.scrollViewContent);
    }

    @SuppressWarnings("unchecked")
    private void setPageControl() {
        if(getIntent().getStringExtra("TRANSFER_DATA_KEY") != null){
            jsonObj=getIntent().getStringExtra("TRANSFER_DATA_KEY");

            // Each label takes one fixed numbered column of the entity. COLUMN1 is not displayed;
            // it becomes the visitSn query parameter for the picture request.
            ResponseEntity r = GsonHelper.getObject(ResponseEntity.class, jsonObj);
            lblClinicDate.setText(r.getCOLUMN2());
            lblClinicType.setText(r.getCOLUMN4());
            lblWorkPlace.setText(r.getCOLUMN6());
            lblClinicItem.setText(r.getCOLUMN16());
            lblDoctorName.setText(r.getCOLUMN8());
            HashMap<String,String>  postData=new HashMap<String,String> ();
            // Only the first page of pictures is requested.
            postData.put("requestPage","1");
            GetVisitPicTask getVisitPicTask=new GetVisitPicTask(this,HttpUrls.GET_CLINIC_PIC+"&visitSn="+r.getCOLUMN1(),postData);
            getVisitPicTask.setIsLoadDataFromLocal(true);
            getVisitPicTask.execute();
        }
    }

    /**
     * Passes the same JSON string on, so the next screen can parse the same visit itself.
     */
    public void btnGoToEvaluation_onClick(View v){
        if(jsonObj!=null){
            Intent intent=new Intent(this,Activity_PC08.class);
            intent.putExtra("TRANSFER_DATA_KEY", jsonObj);
            startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void webServiceCallBack(Object result) {
        // A null result or null data list leaves the grid without an adapter.
        if(result!=null){
            ResponseCommon responseCommon=(ResponseCommon) result;
            ArrayList<ResponseEntity> arr=responseCommon.getData();

            if(arr!=null){
                ImageAdapter imageAdapter = new ImageAdapter(this,arr);
                gvImgs.setAdapter(imageAdapter);
                // Scrolls to y=20 once the grid has its adapter.
                scrollViewContent.smoothScrollTo(0, 20);
            }
        }
    }

    /**
     * This is an inner, non-static class so that onPostExecute can call the enclosing activity's
     * webServiceCallBack. The base class's onPostExecute runs first.
     */
    class GetVisitPicTask extends BaseAsyncTask{

        public GetVisitPicTask(Activity context, String requestUrl, HashMap<String, String> postData) {
            super(context, requestUrl, postData);
        }
        @Override
        protected void onPostExecute(Object result){
            super.onPostExecute(result);
            webServiceCallBack(result);
        }
    }
}
