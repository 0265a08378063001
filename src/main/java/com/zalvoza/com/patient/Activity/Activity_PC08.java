/*
 * Lets the user view and submit four ratings and a text comment for one visit, which arrives as
 * JSON in the intent. setPageControl fills the labels, requests any existing feedback for the
 * visit and attaches this activity as the touch listener of all four rating bars. Both the fetch
 * and the later update answer through the one webServiceCallBack. currentOp tells that callback
 * which request was sent last: either it fills the bars from the first fetched row, or it closes
 * the screen after an update. Each rating must be at least one star before the update is sent.
 */
package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class Activity_PC08 extends BaseActivity implements View.OnTouchListener,WebServiceInterface{
    private TextView lblDoctorName,lblClinicDate,lblClinicType,lblWorkPlace;
    private TextView txtEvaluationDetail;
    private RatingBar ratingBar_all,ratingBar_en,ratingBar_tec,ratingBar_att;
    private ResponseEntity r;
    /**
     * Separates the two requests that share the single webServiceCallBack.
     */
    private enum webserviceType {getEvaluation,updateEvaluation};
    private webserviceType currentOp;
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_clinic_evaluation, R.layout.activity_pc08);
        getPageControl();
        setPageControl();
    }

    private void getPageControl() {
        lblClinicDate=(TextView)findViewById(R.id.lblClinicDate);
        lblClinicType=(TextView)findViewById(R.id.lblClinicType);
        txtEvaluationDetail=(TextView)findViewById(R.id.txtEvaluationDetail);
        lblWorkPlace=(TextView)findViewById(R.id.lblClinicPlace);
        lblDoctorName=(TextView)findViewById(R.id.lblName);

        ratingBar_all=(RatingBar)findViewById(R.id.ratingBar_all);
        ratingBar_en=(RatingBar)findViewById(R.id.ratingBar_en);
        ratingBar_tec=(RatingBar)findViewById(R.id.ratingBar_tec);
        ratingBar_att=(RatingBar)findViewById(R.id.ratingBar_att);
    }

    @SuppressWarnings("unchecked")
    private void setPageControl() {

        if(getIntent().getStringExtra("TRANSFER_DATA_KEY") != null){
            Gson gson=new Gson();
            r = gson.fromJson(getIntent().getStringExtra("TRANSFER_DATA_KEY"), ResponseEntity.class);
            lblClinicDate.setText(r.getCOLUMN2());
            // A COLUMN3 of "1" shows the first-visit text; any other value shows the follow-up
            // text.
            lblClinicType.setText((r.getCOLUMN3().equals("1"))?"就诊":"随访");
            lblWorkPlace.setText(r.getCOLUMN6());
            lblDoctorName.setText(r.getCOLUMN8());
        }

        // Existing feedback is looked up by visitSn, together with a named query node and page 1.
        CommonAsyncTask getEvaluationTask=new CommonAsyncTask(this, HttpUrls.GET_EVALUATION_DOCTOR);
        getEvaluationTask.addPostData("visitSn", r.getCOLUMN1());
        getEvaluationTask.addPostData("requestPage", "1");
        getEvaluationTask.addPostData("sqlNode", "pat_queryVisitFeedback");
        getEvaluationTask.addPostData("ajax", "true");
        getEvaluationTask.execute();

        ratingBar_all.setOnTouchListener(this);
        ratingBar_en.setOnTouchListener(this);
        ratingBar_att.setOnTouchListener(this);
        ratingBar_tec.setOnTouchListener(this);
        // Set after the fetch is started, so the next non-null callback is read as fetched
        // feedback until a submit switches it.
        currentOp=webserviceType.getEvaluation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Map the touch position to a whole number of stars (0-5)
        float touchPositionX=event.getX();
        float width=v.getWidth();
        // Maps the touch to a 0–5 star value. For example, x=130 on a 200-pixel bar gives
        // 130/200*5 = 3.25, which rounds to 3, and x=150 gives 3.75, which rounds to 4. With
        // half-up rounding, 2.5 becomes 3.
        float starsf=(touchPositionX/width)*5.0f;
        int stars=new BigDecimal(starsf).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        ((RatingBar)v).setRating(stars);
        // Returning true consumes the event, so the bar's own touch handling cannot replace the
        // whole-star value set here.
        return true;
    }

    public void btnSetEvaluation_onClick(View v){
        // The bars are checked in order: overall, environment, attitude, skill. Only the first one
        // still at zero stars gets a toast, and nothing is sent.
        if(ratingBar_all.getRating() < 1)
            Toast.makeText(this, "请评价总体评分", Toast.LENGTH_SHORT).show();
        else if(ratingBar_en.getRating() < 1)
            Toast.makeText(this, "请评价就医环境", Toast.LENGTH_SHORT).show();
        else if(ratingBar_att.getRating() < 1)
            Toast.makeText(this, "请评价医生态度", Toast.LENGTH_SHORT).show();
        else if(ratingBar_tec.getRating() < 1)
            Toast.makeText(this, "请评价医生技术", Toast.LENGTH_SHORT).show();
        else{
            // Switched before execute, so that the callback for this request takes the
            // close-screen branch.
            currentOp=webserviceType.updateEvaluation;
            CommonAsyncTask evaluationTask=new CommonAsyncTask(this, HttpUrls.UPDATE_EVALUATION_DOCTOR);
            evaluationTask.addPostData("visitSn", r.getCOLUMN1());
            // The int cast drops any fraction. The bars normally hold whole stars, because onTouch
            // and the fetch both set integer values.
            evaluationTask.addPostData("total", String.valueOf((int) ratingBar_all.getRating()));
            evaluationTask.addPostData("environment", String.valueOf((int) ratingBar_en.getRating()));
            evaluationTask.addPostData("manner", String.valueOf((int) ratingBar_att.getRating()));
            evaluationTask.addPostData("skill", String.valueOf((int) ratingBar_tec.getRating()));
            evaluationTask.addPostData("evaluation", txtEvaluationDetail.getText().toString());
            evaluationTask.execute();
        }

    }

    @Override
    public void webServiceCallBack(Object result) {
        if(result!=null){
            // Any non-null result of an update closes the screen. The response content is not
            // inspected.
            if(currentOp==webserviceType.updateEvaluation){
                finish();
            }
            else if(currentOp==webserviceType.getEvaluation){
                ResponseCommon r=(ResponseCommon)result;
                // Only the first feedback row is used. Column 4 goes to the attitude bar and
                // column 5 to the skill bar, so the column order differs from the bar order in the
                // lines that follow.
                if(r.getData()!=null && r.getData().size() >=1){
                    ratingBar_all.setRating(Integer.valueOf(r.getData().get(0).getCOLUMN2()));
                    ratingBar_en.setRating(Integer.valueOf(r.getData().get(0).getCOLUMN3()));
                    ratingBar_tec.setRating(Integer.valueOf(r.getData().get(0).getCOLUMN5()));
                    ratingBar_att.setRating(Integer.valueOf(r.getData().get(0).getCOLUMN4()));
                    txtEvaluationDetail.setText(r.getData().get(0).getCOLUMN6());
                }
            }
        }
    }
}
