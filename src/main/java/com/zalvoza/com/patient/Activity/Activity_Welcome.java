/*
 * Splash screen that fades in a loading image for two seconds while registering the WeChat API,
 * then routes the user. A stored APP_GUIDE value that differs from the current version name sends
 * the user to Activity_Guide. Otherwise a missing or "FAILED" token opens Activity_PA01 and a
 * valid one opens Activity_P01. The splash finishes after routing in every case.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Activity_Welcome extends BaseActivity implements
		Animation.AnimationListener {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 0, R.layout.activity_welcome);
		// The same id is given to createWXAPI and registerApp.
		String appId = "YOUR_WECHAT_APP_ID";
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.registerApp(appId);

		ImageView imgLoading = (ImageView) findViewById(R.id.imgLoading);
		AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
		fadeIn.setDuration(2000);
		imgLoading.startAnimation(fadeIn);
		// The listener is attached right after startAnimation, which is still before the animation
		// can end, so onAnimationEnd will be called.
		fadeIn.setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onResume() {
		// JPush is notified on every resume and pause of this screen.
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SharedPreferenceManage globalManager = new SharedPreferenceManage(
				this, true);
		// A version name different from the stored APP_GUIDE value, including when nothing is
		// stored, shows the guide first.
		if (!Utility.getVersionName(this).equals(
				globalManager.getSharedContent("APP_GUIDE"))){
			startActivity(new Intent(this, Activity_Guide.class));
		} else {
			boolean needLogin = false;

			if (getTokenId() == null || getTokenId().equals("FAILED")) {
				 needLogin = true;
			}
			
			if (needLogin) {
				Intent gotoLoginIntent = new Intent(Activity_Welcome.this,
						Activity_PA01.class);
				startActivity(gotoLoginIntent);
			} else {
				Intent gotoMainIntent = new Intent(Activity_Welcome.this,
						Activity_P01.class);
				startActivity(gotoMainIntent);
			}
		}
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
