/*
 * Shows one hospital's detail page and lets the user follow or unfollow it, share it to WeChat,
 * book, dial, open a map or start a consultation. onCreate reads orgId from the intent and sends a
 * detail request. The response fills the views, stores hosModel and the follow status, and enables
 * the follow button. Both the detail load and the follow toggle return through the one
 * webServiceCallBack, so each request first sets mWsOpType to tell the callback how to read its
 * result. Until hosModel has loaded, the button handlers either do nothing or show a toast.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.CutomerControl.ShareDialog;
import com.zalvoza.com.patient.Models.HospitalResponseModel;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.zalvoza.com.patient.Util.Util;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.zalvoza.com.patient.Util.WebService.ShareFocusTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.apache.commons.lang3.StringUtils;

public class Activity_PB08 extends BaseActivity implements WebServiceInterface, ShareDialog.Onclick {

	/**
	 * WeChat API handle created in onCreate; it sends share requests and reports whether WeChat is
	 * installed and supports the API.
	 */
	private IWXAPI api;
	private TextView lblHospitalName;
	private View lineYetOpen;
	private TextView lblHospitalProfile;
	private TextView lblHospitalAddress;
	private TextView lblHospitalPhone;
	private TextView lblHospitalWorkTime;
	private TextView lblActiveNotice;
	private TextView lblStopNotice;
	private ImageView btnFocus;
	private ImageView imgHospital;
	/**
	 * Organization id from the launching intent; it goes into the detail URL, the follow request
	 * and the shared link.
	 */
	private String orgId;
	/**
	 * Set just before each task runs; webServiceCallBack switches on it to cast the result to the
	 * matching response type.
	 */
	private WsOpType mWsOpType;
	/**
	 * Follow status from the server, null until the details load; "9" means followed and any other
	 * value means not followed.
	 */
	private String mCurrentStatus;
	/**
	 * Loaded detail response, null until the first callback; the share, book, dial, map and
	 * consult handlers all check it first.
	 */
	private HospitalResponseModel hosModel;
	private ImageView[] imgHospitals;
	private TextView lblFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_hospital_detail,
				R.layout.activity_pb08, true);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		orgId = this.getIntent().getStringExtra("TRANSFER_DATA_KEY");

		this.getPageViews();

		this.setPageViewsValue();
	}

	private void getPageViews() {
		lblHospitalName = (TextView) this.findViewById(R.id.lblHospitalName);
		lineYetOpen = this.findViewById(R.id.line_yet_open);
		lblHospitalPhone = (TextView) this.findViewById(R.id.lblTel);
		lblHospitalProfile = (TextView) this.findViewById(R.id.txtProfile);
		lblHospitalAddress = (TextView) this.findViewById(R.id.lblAddress);
		lblHospitalWorkTime = (TextView) this.findViewById(R.id.lblWorkTime);
		lblActiveNotice = (TextView) this.findViewById(R.id.lblActiveNotice);
		lblStopNotice = (TextView) this.findViewById(R.id.lblStopNotice);
		btnFocus = (ImageView) this.findViewById(R.id.btnFocus);
		lblFocus = (TextView) this.findViewById(R.id.lblFocus);
		// The follow button stays disabled until the detail callback has set mCurrentStatus, so a
		// tap cannot toggle an unknown status.
		btnFocus.setEnabled(false);
		imgHospital = (ImageView) this.findViewById(R.id.imgHospital);

	}

	private void setPageViewsValue() {
		// Set before the task runs so the callback treats the result as a HospitalResponseModel.
		this.mWsOpType = WsOpType.getOrgDet;
		CommonAsyncTask getOrgDetTask = new CommonAsyncTask(this,
				HttpUrls.GET_ORG_DETAIL_INFO
						+ "?orgId=" + orgId, HospitalResponseModel.class);
		getOrgDetTask.setIsLoadDataFromLocal(true);
		getOrgDetTask.execute();
	}

	// status "9" means the hospital is followed
	private void changeFocusButtonBackGround() {
		// Called after both callback cases, each of which sets mCurrentStatus before reaching
		// here.
		if (mCurrentStatus.equals("9")) {
			lblFocus.setText(R.string.btn_unfocus);
			btnFocus.setImageResource(R.drawable.icon_focused);
		} else {
			lblFocus.setText(R.string.btn_focus);
			btnFocus.setImageResource(R.drawable.icon_add_focus);
		}
	}

	@Override
	public void webServiceCallBack(Object result) {
		if (result != null) {
			switch (this.mWsOpType) {
			case getOrgDet:
				hosModel = (HospitalResponseModel) result;
				if (hosModel.getOrgInfo() != null) {
					// COLUMN2 is shown as the name, COLUMN4 as the address and COLUMN5 as the
					// phone; the profile, work time and both notices keep their layout text when
					// their column is empty.
					lblHospitalName.setText(hosModel.getOrgInfo().getCOLUMN2());
					lblHospitalAddress.setText(hosModel.getOrgInfo()
							.getCOLUMN4());
					lblHospitalPhone.setText(hosModel.getOrgInfo().getCOLUMN5());
					if (!StringUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN8())) {
						lblHospitalProfile.setText(hosModel.getOrgInfo()
								.getCOLUMN8());
					}
					if (!StringUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN6())) {
						lblHospitalWorkTime.setText(hosModel.getOrgInfo()
								.getCOLUMN6());
					}
					if (!TextUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN9())) {
						lblStopNotice.setText(hosModel.getOrgInfo()
								.getCOLUMN9());
					}
					if (!TextUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN10())) {
						lblActiveNotice.setText(hosModel.getOrgInfo()
								.getCOLUMN10());
					}

					// COLUMN7 is a path appended to BASE_DOMAIN; the same full URL is passed to
					// Activity_ImageZoom when the picture is tapped.
					ImageLoaderHelper.displayImage(this, HttpUrls.BASE_DOMAIN
							+ hosModel.getOrgInfo().getCOLUMN7(), imgHospital);
					imgHospital.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Activity_PB08.this,
									Activity_ImageZoom.class);
							intent.putExtra(
									"PAGE_TRANSFER_PIC_PATH",
									HttpUrls.BASE_DOMAIN
											+ hosModel.getOrgInfo().getCOLUMN7());
							startActivity(intent);
						}
					});

					mCurrentStatus = hosModel.getFocusStatus();
					btnFocus.setEnabled(true);
					// COLUMN11 equal to "1" marks the hospital as open; any other value shows the
					// not-yet-open line, and btnBook_onClick and btnConsult_onClick test the same
					// value.
					if (!hosModel.getOrgInfo().getCOLUMN11()
							.equals("1")) {
						lineYetOpen.setVisibility(View.VISIBLE);
					}
				} else {
					// Returning here skips changeFocusButtonBackGround, which would otherwise read
					// mCurrentStatus while it is still unset.
					return;
				}
				break;

			case changeFocus:
				// Sent on every toggle response, before the new status is read, to any receiver
				// registered for this action.
				Intent intent = new Intent("focus.broadcast.action");
				sendBroadcast(intent);

				ResponseCommon response = (ResponseCommon) result;
				// The server's returned status replaces the local one; msg024 is shown when it is
				// "9" and msg023 otherwise.
				mCurrentStatus = response.getStatus();
				if (mCurrentStatus.equals("9")) {
					Toast.makeText(this, R.string.msg024, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.msg023, Toast.LENGTH_SHORT).show();
				}
				break;
			}

			// Runs after either case so the button icon and label match mCurrentStatus.
			changeFocusButtonBackGround();
		}
	}

	public void btnFocus_onClick(View view) {
		// Both values are set only after a successful detail callback; before that the tap is
		// ignored.
		if (this.orgId != null && this.mCurrentStatus != null) {
			CommonAsyncTask changeStatusTask = new CommonAsyncTask(this,
					HttpUrls.UPDATE_ORG_FOCUS_STATUS);
			changeStatusTask.addPostData("orgId", this.orgId);
			this.mWsOpType = WsOpType.changeFocus;
			// A current status of "9" posts "3", and any other status posts "9". For example,
			// followed ("9") sends "3", and the callback then takes the new status from the
			// response.
			if (mCurrentStatus.equals("9")) {
				changeStatusTask.addPostData("status", "3");
			} else {
				changeStatusTask.addPostData("status", "9");
			}
			changeStatusTask.execute();
		}
	}

	public void btnShare_onClick(View view) {
		// The dialog opens only after the details have loaded, so shareChoice can rely on hosModel
		// and its org info being non-null.
		if (hosModel != null) {
			if (hosModel.getOrgInfo() != null) {
				ShareDialog shareDialog = new ShareDialog(this, this);
				shareDialog.setCancelable(true);
				shareDialog.setCanceledOnTouchOutside(true);
				shareDialog.show();
			}
		}
	}

	private void shareChoice(boolean isTimeline) {
		// Reports the share with type "3" on its own task, whether or not the WeChat send later
		// succeeds.
		new ShareFocusTask(this, "3").execute();
		ResponseEntity org = hosModel.getOrgInfo();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = HttpUrls.GET_WEIXIN_ORG_DETAIL
				+ orgId;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Moments get the name and address joined by eight spaces; a chat gets the name alone, and
		// the description carries the address in both.
		if (isTimeline) {
			msg.title = org.getCOLUMN2() + "        " + org.getCOLUMN4();
		} else {
			msg.title = org.getCOLUMN2();
		}
		msg.description = org.getCOLUMN4();
		
		ImageView view=imgHospital;
		// The thumbnail is whatever imgHospital currently draws; copying it before
		// destroyDrawingCache keeps a bitmap separate from the cache being released.
		view.buildDrawingCache(true);
		Bitmap bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
		view.destroyDrawingCache();
		msg.thumbData = Util.bmpToByteArray(bitmap, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = Utility.buildTransaction("webpage");
		req.message = msg;
		// isTimeline picks Moments (WXSceneTimeline) over a single chat (WXSceneSession).
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	@Override
	public void shareToChat() {
		this.shareChoice(false);
	}

	@Override
	public void shareToMoment() {
		this.shareChoice(true);
	}

	@Override
	public boolean IsWXAppInstalledAndSupported() {
		// ShareDialog gets this activity as its Onclick callback, and both conditions must hold.
		return this.api.isWXAppInstalled() && this.api.isWXAppSupportAPI();
	}

	private enum WsOpType {
		getOrgDet, changeFocus
	}

	/**
	 * Passes the whole HospitalResponseModel to Activity_PB09, which reads the org info and doctor
	 * list from it.
	 */
	public void btnBook_onClick(View view) {
		if (hosModel != null && hosModel.getOrgInfo() != null) {
			if (hosModel.getOrgInfo().getCOLUMN11()
					.equals("1")) {
				Intent goToBookIntent = new Intent(Activity_PB08.this,
						Activity_PB09.class);
				goToBookIntent.putExtra("TRANSFER_DATA_KEY",
						hosModel);
				startActivity(goToBookIntent);
			} else {
				Toast.makeText(this, R.string.tv_reservation_function_msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Dials only when the phone column (COLUMN5) is non-empty.
	 */
	public void btnDial_onClick(View view) {
		if (hosModel != null && hosModel.getOrgInfo() != null
				&& !TextUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN5())) {
			Utility.dialPhone(hosModel.getOrgInfo().getCOLUMN5(), this);
		}
	}

	/**
	 * Opens the map only when COLUMN15 is non-empty. Unlike the other handlers, it shows the
	 * no-position toast even when the details have not loaded.
	 */
	public void btnLookInMap(View view) {
		if (hosModel != null && hosModel.getOrgInfo() != null
				&& !TextUtils.isEmpty(hosModel.getOrgInfo().getCOLUMN15())) {
			Intent mapIntent = new Intent(this, Activity_PB13.class);
			mapIntent.putExtra("TRANSFER_DATA_KEY",
					hosModel.getOrgInfo());
			startActivity(mapIntent);
		} else {
			Toast.makeText(this, R.string.msg_no_position_info, Toast.LENGTH_SHORT).show();
		}
	}

	public void btnConsult_onClick(View view) {
		// With an empty doctor list the tap does nothing and shows no toast. Otherwise it passes
		// orgId, the hospital name and type "2" to Activity_PE02.
		if (hosModel != null && hosModel.getOrgInfo() != null && !hosModel.getDocList().isEmpty()) {
			if (hosModel.getOrgInfo().getCOLUMN11()
					.equals("1")) {
				Intent goToConsultActivity = new Intent(
						Activity_PB08.this, Activity_PE02.class);
				goToConsultActivity.putExtra("TRANSFER_DATA_KEY",
						orgId);
				goToConsultActivity
						.putExtra("TRANSFER_DOCTOR_NAME", hosModel
								.getOrgInfo().getCOLUMN2());
				goToConsultActivity.putExtra("TRANSFER_DOCTOR_TYPE",
						"2");
				startActivity(goToConsultActivity);
			} else {
				Toast.makeText(this, R.string.tv_yet_open_consultation_function_msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
