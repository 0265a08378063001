/*
 * Shows one doctor's detail screen for a patient, built from a single workplace-detail request
 * keyed by the doctor id passed in the launching intent. The reply reaches getWorkPlaceData,
 * either from GetWorkPlaceDetailTask.onPostExecute or through webServiceCallBack. getWorkPlaceData
 * fills the follow button, clinic rows, expert list, latest publication and doctor profile. That
 * stores workPlaceEntity and doctorInfo, which the share, consult and follow actions depend on.
 * Following sends a status update whose reply goes to changeFocusStatusCallBack; currentOpType
 * tells webServiceCallBack which kind of reply it is handling. Sharing builds a WeChat webpage
 * message through the IWXAPI created in onCreate.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.Adapter.Adapter_PB0501;
import com.zalvoza.com.patient.CutomerControl.ShareDialog;
import com.zalvoza.com.patient.Models.ClinicEntityResponse;
import com.zalvoza.com.patient.Models.CommonConst;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ReponseEntity.WorkPlaceEntity;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Util;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.zalvoza.com.patient.Util.WebService.ShareFocusTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;

public class Activity_PB05 extends BaseActivity implements WebServiceInterface,
        ShareDialog.Onclick {

    private TextView lblDoctorName, lblDoctorTitle, lblIntro, lblFocus, lblDoctorRole;

    private ImageView imgDoctor, ivFocus;

    private WorkPlaceEntity workPlaceEntity;

    /**
     * Current follow state: "9" (followed) or "3" (not followed) after a detail load, or the
     * server's status after a change reply.
     */
    private String focusStatus;

    private View lineMakeAppointment, lineYetOpen;

    private EditText txtName;

    /**
     * Only one detail request is kept; GetDataFromServer cancels any previous one and onDestroy
     * cancels the last.
     */
    private GetWorkPlaceDetailTask getWorkPlaceDetailTask;

    private LinearLayout workSpaceLayout;

    /**
     * Name prompt; once set it is never cleared, so changeFocusStatusCallBack handles every later
     * reply as if a name had just been entered.
     */
    private AlertDialog alertDialog;

    private String doctorId;
    // 专家列表
    private ListView expertListView;

    private IWXAPI api;
    private TextView tvNoExpert;

    /**
     * Null until a follow action runs, so early callbacks are treated as workplace data.
     */
    private OpType currentOpType;

    /**
     * Set only by initDoctorInfo; while null, share and consult do nothing.
     */
    private ResponseEntity doctorInfo;
    // 医生发表相关控件
    private View listitem_pb0502;
    private TextView lblPublishContent;
    private TextView lblPublishDate;
    private ImageView imageThumb;
    private View lblNoPublishTip;

    String focusStatus_value;

    /**
     * Records which request this screen last issued; webServiceCallBack reads it to tell a status
     * reply from workplace detail.
     */
    public enum OpType {
        getPatientInfo, changeStatus
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_doctor_Detail,
                R.layout.activity_pb05);
        // Created before any view setup because shareChoice and IsWXAppInstalledAndSupported use
        // it.
        api = WXAPIFactory.createWXAPI(this, CommonConst.APP_ID);
        // 获取数据
        setPageControl();
    }

    /**
     * 初始化控件
     */
    private void setPageControl() {
        lineYetOpen = findViewById(R.id.line_yet_open);
        lblDoctorName = (TextView) findViewById(R.id.lblDoctorName);
        lblDoctorTitle = (TextView) findViewById(R.id.lblDoctorTitle);
        lblIntro = (TextView) findViewById(R.id.lblIntro);
        lblDoctorRole = (TextView) findViewById(R.id.lblDoctorRole);
        imgDoctor = (ImageView) findViewById(R.id.imgDoctor);
        ivFocus = (ImageView) findViewById(R.id.btnFocus);
        // The follow button stays disabled until getWorkPlaceData has a follow status to toggle
        // from.
        ivFocus.setEnabled(false);
        lblFocus = (TextView) findViewById(R.id.lblFocus);
        lineMakeAppointment = findViewById(R.id.lineMakeAppointment);
        expertListView = (ListView) findViewById(R.id.listExpert);
        tvNoExpert = (TextView) findViewById(R.id.tvNoExpert);
        // A missing extra leaves doctorId null, so GetDataFromServer sends nothing and the screen
        // stays unfilled.
        doctorId = getIntent().getStringExtra("TRANSFER_DATA_KEY");
        // 获取远程服务器数据
        GetDataFromServer();
    }

    /**
     * 关注 click event
     *
     * @param view
     */
    public void btnFocus_onClick(View view) {
        this.changeFocusStatus(null);
        // This runs after changeFocusStatus, so it overwrites the changeStatus value that method
        // set; GetFocusStatusTask handles its own reply in onPostExecute.
        currentOpType = OpType.getPatientInfo;
    }

    /**
     * 分享
     *
     * @param view
     */
    public void btnShare_onClick(View view) {
        if (doctorInfo != null) {
            // Sharing is allowed only when the doctor's COLUMN10 is "2" or "9"; any other value
            // shows a toast instead.
            if (doctorInfo.getCOLUMN10().equals("2")
                    || doctorInfo.getCOLUMN10().equals("9")) {
                ShareDialog dialog = new ShareDialog(this, this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                Toast.makeText(this, R.string.msg_no_qualification_to_share,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 到专家咨询
     *
     * @param view
     */
    public void btnConsult_onClick(View view) {
        if (doctorInfo != null) {
            Intent goToConsultActivity = new Intent(this, Activity_PE02.class);
            goToConsultActivity.putExtra("TRANSFER_DATA_KEY", doctorId);
            goToConsultActivity.putExtra("TRANSFER_DOCTOR_NAME",
                    doctorInfo.getCOLUMN1());
            // The consult screen also receives the doctor's display name and a fixed type "1".
            goToConsultActivity.putExtra("TRANSFER_DOCTOR_TYPE", "1");
            startActivity(goToConsultActivity);
        }
    }

    /**
     * 从服务器获得相关数据
     */
    private void GetDataFromServer() {
        // The id is sent as a query parameter, for example "?doctorId=" followed by the intent's
        // value.
        if (doctorId != null) {
            if (getWorkPlaceDetailTask != null) {
                getWorkPlaceDetailTask.cancel(true);
                getWorkPlaceDetailTask = null;
            }
            getWorkPlaceDetailTask = new GetWorkPlaceDetailTask(this,
                    HttpUrls.GET_DOCTOR_WORKPLACE
                            + "?doctorId="
                            + doctorId, WorkPlaceEntity.class);
            getWorkPlaceDetailTask.setIsShowProgressBar(true);
            // The task is also told to load local data; the webServiceCallBack docs say cached
            // detail is routed through the same handler.
            getWorkPlaceDetailTask.setIsLoadDataFromLocal(true);
            getWorkPlaceDetailTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending detail request once the screen is gone.
        if (getWorkPlaceDetailTask != null) {
            getWorkPlaceDetailTask.cancel(true);
            getWorkPlaceDetailTask = null;
        }
    }

    /**
     * A reply to the change-name button's status update goes to changeFocusStatusCallBack; cached
     * workplace detail goes through the same handling as GetWorkPlaceDetailTask.onPostExecute.
     */
    @Override
    public void webServiceCallBack(Object o) {
        // Null change replies are dropped here. Every other op type, including null, counts as
        // workplace detail.
        if (currentOpType == OpType.changeStatus) {
            if (o != null) changeFocusStatusCallBack(o);
        } else {
            // get Workplace data callback
            this.getWorkPlaceData(o);
        }
    }

    /**
     * Computes the status to request from the current one. "9" or "0" sends "3" (unfollow);
     * anything else, including "3" or null, sends "9". For example, focusStatus "9" sends "3". The
     * value is kept in focusStatus_value so btnChangeName_onClick can reuse it. The reply is
     * handled by GetFocusStatusTask. A stored patient without a name is asked for one first, in
     * the name dialog whose button sends the update.
     */
    private void changeFocusStatus(Object o) {
        // 改变关注状态
        if ("9".equals(focusStatus) || "0".equals(focusStatus)) {
            focusStatus_value = "3";// 不关注
        } else {
            focusStatus_value = "9";// 关注
        }

        SharedPreferenceManage manage = new SharedPreferenceManage(this);
        GetFocusStatusTask focusChangeTask = new GetFocusStatusTask(this,
                HttpUrls.UPDATE_DOCPAT_STATUS,
                WorkPlaceEntity.class);
        focusChangeTask.addPostData("doctorId", doctorId);
        focusChangeTask
                .addPostData("mobile", manage.getSharedContent("SHARED_MOBILE"));
        String patientJson = manage.getSharedContent("SHARED_PATIENT_INFO");
        // The value "FAILED" means no stored patient JSON. If stored patient info exists but its
        // name (COLUMN3) is empty, a name is needed first, so the dialog opens and nothing is
        // sent.
        if (!patientJson.equals("FAILED") && TextUtils.isEmpty(gson.fromJson(patientJson, ResponseEntity.class).getCOLUMN3())) {
            View layout = getLayoutInflater().inflate(R.layout.dialog_pf02_name, null);
            layout.findViewById(R.id.imageBtnGoBack).setVisibility(View.GONE);
            txtName = (EditText) layout.findViewById(R.id.txtUserName);
            alertDialog = new AlertDialog.Builder(this).setView(layout).show();
            // The prepared task is dropped unsent; btnChangeName_onClick sends a new request once
            // a name is entered.
            return;
        }
        // Without stored patient JSON, the name comes from the separate PATIENT_NAME preference.
        if (patientJson.equals("FAILED")) {
            focusChangeTask.addPostData("patientname",
                    manage.getSharedContent("PATIENT_NAME"));
        } else {
            focusChangeTask.addPostData("patientname", gson.fromJson(
                    patientJson, ResponseEntity.class).getCOLUMN3());
        }
        focusChangeTask.addPostData("status", focusStatus_value);
        focusChangeTask.execute();
        // Set only after execute, and only on the path that actually sends.
        currentOpType = OpType.changeStatus;
    }

    /**
     * 分享医生信息
     *
     * @param isTimeline
     */
    private void shareChoice(boolean isTimeline) {
        // workPlaceEntity is non-null here, because the share dialog needs doctorInfo and
        // initDoctorInfo only runs after getWorkPlaceData has stored the entity.
        if (workPlaceEntity.getDocInfo() != null
                && !workPlaceEntity.getDocInfo().isEmpty()) {
            // A ShareFocusTask with "2" runs before the message is built, on each share where
            // doctor info exists.
            ShareFocusTask focusTask = new ShareFocusTask(this, "2");
            focusTask.execute();
            ResponseEntity docInfo = workPlaceEntity.getDocInfo().get(0);
            ClinicEntityResponse clinicEntityResponse = null;
            String clinicName = null;
            if (workPlaceEntity.getOrgList() != null
                    && !workPlaceEntity.getOrgList().isEmpty()) {
                clinicEntityResponse = workPlaceEntity.getOrgList().get(0);
                clinicName = clinicEntityResponse.getCOLUMN2();
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = HttpUrls.GET_WEIXIN_DOCTOR_DETAIL
                    + doctorId;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (isTimeline) {// 分享
                if (clinicName != null) {
                    // The moments title joins name, first clinic and specialty with eight spaces,
                    // for example "Name        Clinic        Special". If there are no clinics,
                    // the clinic part is omitted.
                    msg.title = docInfo.getCOLUMN1() + "        " + clinicName
                            + "        " + workPlaceEntity.getDoctorSpecial();
                } else {
                    msg.title = docInfo.getCOLUMN1() + "        "
                            + workPlaceEntity.getDoctorSpecial();
                }
            } else {// 好友
                // Chat shares use just the doctor's name as title; both modes share the same
                // description.
                msg.title = docInfo.getCOLUMN1();
            }
            if (clinicName != null) {
                msg.description = clinicName + "    "
                        + workPlaceEntity.getDoctorSpecial();
            } else {
                msg.description = workPlaceEntity.getDoctorSpecial();
            }
            // The thumbnail is a snapshot of the avatar view's drawing cache, copied to an
            // immutable ARGB_8888 bitmap before the cache is destroyed. The background is cleared
            // to transparent before the capture.
            View view = imgDoctor;
            view.setBackgroundColor(0);
            view.buildDrawingCache(true);
            // 使用医生头像作为分享缩略图
            Bitmap backBitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888,
                    false);
            view.destroyDrawingCache();
            view.setBackgroundColor(00000);
            msg.thumbData = Util.bmpToByteArray(backBitmap, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = Utility.buildTransaction("webpage");
            req.message = msg;

            // One method serves both menu choices; isTimeline picks moments over a single chat.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void shareToChat() {
        shareChoice(false);
    }

    @Override
    public void shareToMoment() {
        shareChoice(true);
    }

    @Override
    public boolean IsWXAppInstalledAndSupported() {
        // Needs both an installed WeChat and API support.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * 专家关注输入名称
     *
     * @param view
     */
    public void btnChangeName_onClick(View view) {
        // Sends the same status update as the follow toggle, with the name entered. The status is
        // the one the follow toggle computed before it opened the dialog.
        if (pageCheck(txtName, R.string.msg_input_name)) {
            SharedPreferenceManage manage = new SharedPreferenceManage(this);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this,
                    HttpUrls.UPDATE_DOCPAT_STATUS,
                    WorkPlaceEntity.class);
            commonAsyncTask.addPostData("doctorId", doctorId);
            commonAsyncTask.addPostData("mobile",
                    manage.getSharedContent("SHARED_MOBILE"));
            commonAsyncTask.addPostData("patientname",
                    txtName.getText().toString());
            commonAsyncTask.addPostData("status", focusStatus_value);
            // Set before execute, so webServiceCallBack routes this task's reply to
            // changeFocusStatusCallBack.
            currentOpType = OpType.changeStatus;
            commonAsyncTask.execute();
        }
    }

    private void changeFocusStatusCallBack(Object o) {
        // A shown name dialog means a name was entered. It is dismissed and that name is written
        // into the stored patient JSON, so the next follow action skips the prompt.
        if (alertDialog != null) {
            alertDialog.dismiss();
            SharedPreferenceManage manage = new SharedPreferenceManage(this);
            ResponseEntity entity = gson.fromJson(
                    manage.getSharedContent("SHARED_PATIENT_INFO"),
                    ResponseEntity.class);
            entity.setCOLUMN3(txtName.getText().toString());
            manage.updateShared("SHARED_PATIENT_INFO", gson.toJson(entity));
        }
        WorkPlaceEntity r = (WorkPlaceEntity) o;
        this.focusStatus = r.getStatus();

        // 通知关注状态已改变
        Intent intent = new Intent("focus.broadcast.action");
        // Other screens listening for this action learn the follow list changed; the extra is
        // always "1".
        intent.putExtra("data", "1");
        sendBroadcast(intent);

        // Only "9" shows as followed; every other returned status shows the unfollowed state.
        if (r.getStatus().equals("9")) {
            Toast.makeText(this, R.string.msg_focus_doctor, Toast.LENGTH_SHORT)
                    .show();
            ivFocus.setImageResource(R.drawable.icon_focused);
            lblFocus.setText(R.string.btn_unfocus);
        } else {
            Toast.makeText(this, R.string.msg023, Toast.LENGTH_SHORT).show();
            ivFocus.setImageResource(R.drawable.icon_add_focus);
            lblFocus.setText(R.string.btn_focus);
        }
    }

    /**
     * get Workplace data callBack
     *
     * @param o
     */
    private void getWorkPlaceData(Object o) {
        if (o != null && o instanceof WorkPlaceEntity) {
            final WorkPlaceEntity entity = (WorkPlaceEntity) o;
            // A reply without a follow status is ignored entirely, leaving the screen and the
            // disabled follow button untouched.
            if (entity.getFocusStatus() != null) {
                this.workPlaceEntity = entity;
                // Any status other than "0" or "3" is normalised to "9", for example "1" becomes
                // "9", while "0" becomes "3".
                this.focusStatus = !entity.getFocusStatus().equals("0")
                        && !entity.getFocusStatus().equals("3") ? "9" : "3";
                if ("3".equals(this.focusStatus)) {
                    lblFocus.setText(R.string.btn_focus);
                    ivFocus.setImageResource(R.drawable.icon_add_focus);
                } else {
                    ivFocus.setImageResource(R.drawable.icon_focused);
                    lblFocus.setText(R.string.btn_unfocus);
                }

                // Enabled only on a successful load, so focusStatus is set before the first
                // toggle.
                ivFocus.setEnabled(true);
                lineMakeAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read at click time from the captured entity: "1" opens
                        // booking with the clinic list and doctor id, and anything else shows a
                        // not-open notice.
                        if (entity.getGotoOrderFlg().equals("1")) {
                            Intent spaceIntent = new Intent(
                                    Activity_PB05.this, Activity_PB12.class);
                            spaceIntent.putExtra("TRANSFER_DATA_KEY",
                                    entity.getOrgList());
                            spaceIntent.putExtra(
                                    "TRANSFER_DOCTOR_ID", doctorId);
                            startActivity(spaceIntent);
                        } else {
                            Toast.makeText(Activity_PB05.this ,R.string.tv_reservation_function_msg , Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The not-open marker is only ever shown here, never hidden again on a later load.
                if (!entity.getGotoOrderFlg().equals("1")) {
                    lineYetOpen.setVisibility(View.VISIBLE);
                }
                addWorkSpaceViews(entity.getOrgList());
                this.initExpertList(entity.getApproveList());
                this.addPublishViews(entity.getPublicationList());
                lblDoctorTitle.setText(entity.getDoctorSpecial());
                if (entity.getDocInfo() != null && !entity.getDocInfo().isEmpty()) {
                    initDoctorInfo(entity.getDocInfo().get(0));
                            }

                    }
                }
    }

    private void initExpertList(ArrayList<ResponseEntity> expertList) {
        if (expertList != null && !expertList.isEmpty()) {
            // Null and empty lists both show the no-expert text and hide the list.
            if(tvNoExpert.getVisibility() != View.GONE){
                tvNoExpert.setVisibility(View.GONE);
            }
            if(expertListView.getVisibility() != View.VISIBLE){
                expertListView.setVisibility(View.VISIBLE);
            }
            // The list is made non-focusable before it receives a new adapter each call.
            expertListView.setFocusable(false);
            Adapter_PB0501 adapter = new Adapter_PB0501(this, expertList);
            expertListView.setAdapter(adapter);
        }else{
            if(tvNoExpert.getVisibility() != View.VISIBLE){
                tvNoExpert.setVisibility(View.VISIBLE);
            }
            if(expertListView.getVisibility() != View.GONE){
                expertListView.setVisibility(View.GONE);
            }
        }
    }

    private void initDoctorInfo(final ResponseEntity responseEntity) {
        if (responseEntity != null) {
                        this.doctorInfo = responseEntity;
            lblDoctorName.setText(responseEntity.getCOLUMN1());
            // Joins COLUMN4, COLUMN6 and COLUMN5 on separate lines. If all are empty the text is
            // "\n\n", which trims to empty and shows the placeholder.
            String info = responseEntity.getCOLUMN4() + "\n"
                    + responseEntity.getCOLUMN6() + "\n"
                    + responseEntity.getCOLUMN5();
            lblIntro.setText(TextUtils.isEmpty(info.trim()) ? "暂无内容" : info.trim());
            lblDoctorRole.setText(this.doctorInfo.getCOLUMN11());
            // COLUMN3 is a path relative to BASE_DOMAIN; the zoom screen is given the same
            // relative path.
            ImageLoaderHelper.displayImage(Activity_PB05.this,
                    HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), imgDoctor);
            imgDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_PB05.this,
                            Activity_ImageZoom.class);
                    intent.putExtra("PAGE_TRANSFER_PIC_PATH",
                            responseEntity.getCOLUMN3());
                    startActivity(intent);
                }
                        });
                    }
    }

    private void addPublishViews(final ArrayList<ResponseEntity> publishList) {
        // Publication views are looked up once, on the first load, and reused on reloads.
        if (listitem_pb0502 == null) {
            listitem_pb0502 = findViewById(R.id.listitem_pb0502);
            lblPublishContent = ((TextView) findViewById(R.id.lblPublishContent));
            lblPublishDate = ((TextView) findViewById(R.id.lblPublishDate));
            imageThumb = (ImageView) findViewById(R.id.imageViewThumb);
            lblNoPublishTip = findViewById(R.id.lblNoPublishTip);
        }
        if (publishList != null && publishList.size() > 0) {
            final ResponseEntity responseEntity = publishList.get(0);
            listitem_pb0502.setVisibility(View.VISIBLE);
            lblNoPublishTip.setVisibility(View.GONE);
            // Only the first publication is shown, cut to 16 characters; a 20-character text shows
            // its first 16. A click passes the whole list onward.
            lblPublishContent.setText(responseEntity.getCOLUMN2().length() > 16 ? responseEntity.getCOLUMN2().substring(0, 16)
                    : responseEntity.getCOLUMN2());
            lblPublishDate.setText(responseEntity.getCOLUMN6());
            ImageLoaderHelper.displayImage(Activity_PB05.this,
                    HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN4(), imageThumb);
            // 点击跳转List页
            listitem_pb0502.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent publishIntent = new Intent(Activity_PB05.this,
                            Activity_PB10.class);
                    publishIntent.putExtra("TRANSFER_DATA_KEY", publishList);
                    startActivity(publishIntent);
                }
            });
        } else {
            listitem_pb0502.setVisibility(View.GONE);
            lblNoPublishTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化诊所信息
     *
     * @param orgList
     */
    private void addWorkSpaceViews(ArrayList<ClinicEntityResponse> orgList) {
        if (orgList != null && !orgList.isEmpty()) {
            // The first call adopts the layout as is; later calls clear it, so reloads don't stack
            // rows. A null or empty list leaves it unchanged.
            if (workSpaceLayout == null) {
                workSpaceLayout = (LinearLayout) findViewById(R.id.line_content);
            } else {
                workSpaceLayout.removeAllViews();
            }

            for (int i = 0; i < orgList.size(); i++) {
                final ClinicEntityResponse clinic = orgList.get(i);
                View view = getLayoutInflater().inflate(R.layout.listitem_pb05,
                        null);
                TextView txtWorkPlaceTitle = (TextView) view
                        .findViewById(R.id.txtworkPlaceTitle);
                txtWorkPlaceTitle.setText(clinic.getCOLUMN2());
                TextView txtClinicAddress = (TextView) view
                        .findViewById(R.id.txtClinicAddress);
                txtClinicAddress.setText(clinic.getCOLUMN4());
                TextView lblStopNotice = (TextView) view
                        .findViewById(R.id.lblStopNotice);
                lblStopNotice.setText(clinic.getCOLUMN6());

                workSpaceLayout.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clinicIntent = new Intent(Activity_PB05.this,
                                Activity_PB11.class);
                        clinicIntent.putExtra("TRANSFER_DATA_KEY", clinic);
                        startActivity(clinicIntent);
                    }
                });
                // 加一条线
                View line = new View(this);
                // Each clinic row is followed by a 1-pixel, full-width transparent spacer.
                line.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(params);
                workSpaceLayout.addView(line);

            }
        }

    }

    /**
     * 获得专家信息
     */
    class GetWorkPlaceDetailTask extends BaseAsyncTask {

        public GetWorkPlaceDetailTask(Activity context, String requestUrl,
                                      Class c) {
            super(context, requestUrl, c);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The base class runs first, then the result goes through the same handler as a cached
            // callback.
            super.onPostExecute(o);
            getWorkPlaceData(o);
        }
    }

    class GetFocusStatusTask extends BaseAsyncTask {

        public GetFocusStatusTask(Activity context, String requestUrl, Class c) {
            super(context, requestUrl, c);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Only non-null replies update the follow state and UI.
            if (o != null) {
                changeFocusStatusCallBack(o);
            }
        }
    }
}
