/*
 * Shows one publication passed in as a serialized entity under TRANSFER_DATA_KEY, with COLUMN6 as
 * title, COLUMN4 as image path and COLUMN3 as body. The image slot starts as a full-width 4:3
 * placeholder and is resized to the real image's aspect once it loads.
 */
package com.zalvoza.com.patient.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class Activity_PB07 extends BaseActivity {

	private TextView tvPublicTitle;
	private ResponseEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_publish_detail,
				R.layout.activity_pb07, true);

		// A missing extra makes entity null, and the next use of it throws.
		entity = (ResponseEntity) getIntent().getSerializableExtra(
				"TRANSFER_DATA_KEY");

		tvPublicTitle = (TextView) findViewById(R.id.tvPublicTitle);
		tvPublicTitle.setText(entity.getCOLUMN6());

		initViews();
	}

	private void initViews() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.line_content);
		// 加入宽高比例4:3的图片
		final ScreenInfo screenInfo = new ScreenInfo(this);
		final ImageView imageView = new ImageView(this);
		final int width = screenInfo.getWidthPixels();
		// On a 1080-pixel-wide screen the placeholder is 1080 × 810.
		int height = (int) (width / 4.0 * 3.0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.publication_default);
		mainLayout.addView(imageView);
		if (!TextUtils.isEmpty(entity.getCOLUMN4())) {
			ImageLoaderHelper.displayImage(this, HttpUrls.BASE_DOMAIN
					+ entity.getCOLUMN4(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Keeps full width and scales height by the loaded image's ratio, for example
					// an 800×600 image on 1080 pixels gives 1.35 × 600 = 810.
					int height = (int) (width * 1.0 / loadedImage.getWidth() * loadedImage
							.getHeight());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							width, height);
					imageView.setLayoutParams(params);
					imageView.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
		TextView content = new TextView(this);
		content.setTextSize(18);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Margins are raw pixels; the text size of 18 is in scaled pixels.
		params1.setMargins(10, 10, 10, 10);
		content.setLayoutParams(params1);
		mainLayout.addView(content);
		content.setText(entity.getCOLUMN3());
	}
}
