/*
 * Shows one symptom passed in through the intent, with a numbered band colored by its COLUMN7
 * level, its title, description and picture, and below it up to four doctors fetched from the
 * server for the user's position. onCreate builds the band, fills the symptom views, then calls
 * getServerData. When no longitude is stored, getServerData starts the location client instead of
 * sending a request. MyLocationListenner hands the first GPS or network fix to saveLocation, which
 * stores it and calls getServerData again, and this time the request is sent. The Task result
 * reaches webServiceCallBack, which fills or hides the doctor slots.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.AsynImage.ImageLoader;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;

public class Activity_PD07 extends BaseActivity implements WebServiceInterface {
	/**
	 * Set once in onCreate from the intent; its COLUMN fields feed the symptom views, the band
	 * color and the request's symptomId.
	 */
	private ResponseEntity symptomRes;//症状分类model
	private TextView tvSymptomClassify;//症状分类名称
	private TextView lblSymptomDescribe;//症状描述标题
	private LinearLayout imgSymptomLayout;//症状描述图片父控件
	private TextView tvSymptomDetail;//症状描述详情
	private View doctorLayout;//推荐医生父控件
	private View lblNoRecommendDoctor;//暂无推荐医生标签
	/**
	 * Four slots, matched by index with tvDoctors; the parent of each name view is the slot that
	 * is clicked and hidden.
	 */
	private ImageView[] ivDoctors;//推荐医生头像
	private TextView[] tvDoctors;//推荐医生名称

	/**
	 * Only the latest request is kept here, so a new load or onDestroy can cancel it.
	 */
	private Task mTask;

	private ScreenInfo screenInfo;
	private ImageLoader mImageLoader;

	/**
	 * Created only when no longitude is stored; otherwise it stays null, which onDestroy checks
	 * for.
	 */
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_self_check, R.layout.activity_pd07, true);

		// The extra must be present, since it is used right away; its COLUMN7 is parsed with
		// NumberUtils.toInt, which gives 0 for null or non-numeric text.
		symptomRes = (ResponseEntity) getIntent().getSerializableExtra("TRANSFER_DATA_KEY");
		//获取当前查看的症状属于哪一级牙齿病
		int regionId = NumberUtils.toInt(symptomRes.getCOLUMN7(), 0);
		// Must run before initViewData, because it creates screenInfo, which initViewData uses to
		// size the symptom picture.
		initTopView(regionId);//初始化顶部显示层
		
		//初始化页面控件
		initViewData();
		getServerData(true);
	}

	/**
	 * 初始化顶部显示层
	 * @param regionId 症状属于哪一级牙齿病
	 */
	@SuppressWarnings("deprecation")
	private void initTopView(int regionId) {
		screenInfo = new ScreenInfo(this);
		int regionColor;
		final int regionDrawalbe;
		// Level 1 is blue and level 2 is yellow; any other value, including the 0 from unparseable
		// text, falls to red.
		if (regionId == 1) {
			regionColor = getResources().getColor(R.color.teeth_blue_color);
			regionDrawalbe = R.drawable.circle_blue_bg;
		}else if (regionId == 2) {
			regionColor = getResources().getColor(R.color.teeth_yellow_color);
			regionDrawalbe = R.drawable.circle_yellow_bg;
		}else {
			regionColor = getResources().getColor(R.color.teeth_red_color);
			regionDrawalbe = R.drawable.circle_red_bg;
		}
		
		// Both rows are added to this FrameLayout, so the row of circles is drawn on top of the
		// line in the first row.
		FrameLayout topFrameView = (FrameLayout) findViewById(R.id.frmTopLayout);
		
		LinearLayout firstLayout = new LinearLayout(this);
		firstLayout.setGravity(Gravity.CENTER);

		topFrameView.addView(firstLayout);
		int color=getResources().getColor(R.color.second_text_color);
		// The line spans three quarters of the screen width and is 5 px tall; on a 1080 px wide
		// screen it is 810 px long.
		int lineWidth = screenInfo.getWidthPixels()*3/4;
		View line = new View(this);
		line.setBackgroundColor(regionColor);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, 5);
		firstLayout.addView(line, params);

		LinearLayout secondLayout = new LinearLayout(this);
		secondLayout.setGravity(Gravity.CENTER);
		topFrameView.addView(secondLayout);
		
		LinearLayout.LayoutParams childParams;
		LinearLayout childLayout;
		TextView textView;
		// Four cells with weight 1 share the row evenly, and each centers a circle numbered 1 to 4
		// in the level's drawable.
		for (int i = 1; i < 5; i++) {
			childLayout=new LinearLayout(this);
			childParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
			childLayout.setGravity(Gravity.CENTER);
			secondLayout.addView(childLayout,childParams);
			
			textView = new TextView(this);
			textView.setGravity(Gravity.CENTER);
			textView.setText(i+"");
			if (i<=4) {
				textView.setBackgroundResource(regionDrawalbe);
				textView.setTextColor(getResources().getColor(R.color.white_color));
			}else {
				textView.setTextColor(color);
				textView.setBackgroundResource(R.drawable.circle_grey_bg);
			}
			childLayout.addView(textView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// The first four children of line_top must be TextViews; each is cast and given the level
		// color.
		LinearLayout topLineLayout = (LinearLayout) findViewById(R.id.line_top);
		TextView tv;
		for (int i = 0; i < 4; i++) {
			tv = (TextView) topLineLayout.getChildAt(i);
			tv.setTextColor(regionColor);
		}
	}
	
	/**
	 * 初始化各控件中的值
	 */
	private void initViewData() {
		mImageLoader = ImageLoader.getInstance(this);
		//获取根据model获取程序对象
		tvSymptomClassify = (TextView) findViewById(R.id.tvSymptomClassify);
		tvSymptomClassify.setText(symptomRes.getCOLUMN3());
		//获取症状描述标题对象
		lblSymptomDescribe = (TextView) findViewById(R.id.lblSymptomDescribe);
		lblSymptomDescribe.setText(symptomRes.getCOLUMN4());
		//获取症状描述详情
		tvSymptomDetail = (TextView) findViewById(R.id.tvSymptomDetail);
		tvSymptomDetail.setText(symptomRes.getCOLUMN6());

		imgSymptomLayout = (LinearLayout) findViewById(R.id.imgSymptomLayout);
		//清空上次添加的ImageView
		imgSymptomLayout.removeAllViews();
		ImageView imgSymptom = new ImageView(this);
		// The picture is a square half the screen width, 540 by 540 px on a 1080 px screen.
		int imageSize = screenInfo.getWidthPixels()/2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
		imgSymptomLayout.addView(imgSymptom,params);
		
		// With an empty COLUMN5 no load starts and the view stays blank; otherwise the path is
		// appended to BASE_DOMAIN and default_white_bg is passed as the default drawable.
		if (!TextUtils.isEmpty(symptomRes.getCOLUMN5())) {
			mImageLoader.DisplayImage(HttpUrls.BASE_DOMAIN + symptomRes.getCOLUMN5(), imgSymptom, false, R.drawable.default_white_bg);
		}
		
		doctorLayout=findViewById(R.id.line_doctors);
		lblNoRecommendDoctor=findViewById(R.id.lblNoRecommendDoctor);

		ivDoctors = new ImageView[4];
		ivDoctors[0] = (ImageView) findViewById(R.id.ivDoctor1);
		ivDoctors[1] = (ImageView) findViewById(R.id.ivDoctor2);
		ivDoctors[2] = (ImageView) findViewById(R.id.ivDoctor3);
		ivDoctors[3] = (ImageView) findViewById(R.id.ivDoctor4);
		tvDoctors = new TextView[4];
		tvDoctors[0] = (TextView) findViewById(R.id.tvDoctor1);
		tvDoctors[1] = (TextView) findViewById(R.id.tvDoctor2);
		tvDoctors[2] = (TextView) findViewById(R.id.tvDoctor3);
		tvDoctors[3] = (TextView) findViewById(R.id.tvDoctor4);
	}

	/** 按钮点击方法 **/
	/**
	 * 返回到症状自查的第一级
	 * @param view
	 */
	public void backToPD04(View view) {
		// Returns RESULT_OK to the activity that started this one before closing.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancel the running task and stop the location client so neither acts on a destroyed activity.
		if (mTask != null) {
			mTask.cancel(true);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 请求服务器数据
	 */
	private void getServerData(boolean isShowProgress) {
		// Any earlier request is cancelled first, so mTask only ever holds the newest Task.
		if (mTask != null) {
			mTask.cancel(true);
		}
		SharedPreferenceManage manage=new SharedPreferenceManage(this);
		double xPoint=manage.getDouble("SHARED_LON", 0);
		// A stored longitude of exactly 0, the default when nothing is saved, means there is no
		// position yet; the request then waits until saveLocation has stored a fix and calls back
		// here.
		if (xPoint==0) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener); //注册监听函数
			LocationClientOption option = new LocationClientOption();
			/**
			 * 打开 GPS 进行高精度定位。
			 */
			option.setOpenGps(true);
			/**
			 * 返回 BAIDU09 格式（bd09ll）的经纬度坐标。默认值为 GCJ02（gcj02），表示国测局坐标
			 */
			option.setCoorType("bd09ll");
			/**
			 * 扫描间隔单位是毫秒，当 < 1000（1s）会按照 1s 来算
			 */
			option.setScanSpan(1000);
			/**
			 * 设置是否需要地址信息，默认为 false。
			 */
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
			mLocClient.start();//开始定位
		}else {
			double yPoint=manage.getDouble("SHARED_LAT", 0);
			// Coordinates are appended as Java doubles, so a longitude of 116.4 gives
			// xPoint=116.4; symptomId comes from COLUMN1.
			mTask = new Task(this, HttpUrls.GET_SYMPTOM_SPECIAL + "?symptomId="+ symptomRes.getCOLUMN1()+"&xPoint="+xPoint+"&yPoint="+yPoint, ResponseCommon.class);
			mTask.setIsShowProgressBar(isShowProgress);
			mTask.execute();
		}
	}

	@Override
	public void webServiceCallBack(Object o) {
		if (o instanceof ResponseCommon) {
			ResponseCommon responseCommon = (ResponseCommon) o;
			// A null or empty list swaps the doctor row for the no-doctor label; the visibility
			// checks skip setting what is already set.
			final ArrayList<ResponseEntity> list = responseCommon.getData();
			if (null == list || list.isEmpty()) {//推荐医生为空
				if (doctorLayout.getVisibility() != View.GONE) {
					doctorLayout.setVisibility(View.GONE);
					lblNoRecommendDoctor.setVisibility(View.VISIBLE);
				}
			}else {//推荐医生不为空
				if (doctorLayout.getVisibility() != View.VISIBLE) {
					doctorLayout.setVisibility(View.VISIBLE);
					lblNoRecommendDoctor.setVisibility(View.GONE);
				}
				ImageView mImageView;
				TextView mTextView;
				View parent;
				//设置推荐医生信息
				for (int i = 0; i < ivDoctors.length; i++) {
					if (i < list.size()) {//医生信息不为空
						final ResponseEntity docinfo=list.get(i);
						mImageView = ivDoctors[i];
						// An empty COLUMN3 starts no image load, so the view keeps whatever it
						// showed before.
						if (!TextUtils.isEmpty(docinfo.getCOLUMN3())) {
							mImageLoader.DisplayImage(HttpUrls.BASE_DOMAIN + docinfo.getCOLUMN3(), mImageView, false, R.drawable.doctordefault);
						}
						mTextView = tvDoctors[i];
						mTextView.setText(docinfo.getCOLUMN1());
						parent = (View) mTextView.getParent();
						if (parent.getVisibility() != View.VISIBLE) {
							parent.setVisibility(View.VISIBLE);
						}
						// docinfo is final for each pass of the loop, so each slot's listener
						// opens Activity_PB05 with its own doctor's COLUMN2 under
						// TRANSFER_DATA_KEY; filling the slot again replaces the listener.
						parent.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent doctorIntent = new Intent(Activity_PD07.this, Activity_PB05.class);
								doctorIntent.putExtra("TRANSFER_DATA_KEY", docinfo.getCOLUMN2());
								startActivity(doctorIntent);
							}
						});
					}else {//医生信息为空
						mTextView = tvDoctors[i];
						parent = (View) mTextView.getParent();
						if (parent.getVisibility() != View.INVISIBLE) {
							parent.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}

	class Task extends BaseAsyncTask {

		public Task(Activity context, String Url, Class mapClass) {
			super(context, Url, mapClass);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is handed to webServiceCallBack before the base class's own post-execute
			// handling.
			webServiceCallBack(result);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 获取当前位置定位信息
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A failed fix has an error type; the client keeps scanning for a good one.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation)) {
				saveLocation(location);
			}
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

	/**
	 * 保存定位信息
	 */
	private void saveLocation(BDLocation location) {
		// The client scans every 1000 ms, so it is stopped on the first good fix. Without
		// this, every later fix would save again and start another request.
		mLocClient.stop();

		// The coordinates go under the same keys getServerData reads, and the call after them
		// shows no progress bar; the stored longitude now sends it down the request branch.
		SharedPreferenceManage manage=new SharedPreferenceManage(this);
		manage.putDouble("SHARED_LON",location.getLongitude());
		manage.putDouble("SHARED_LAT",location.getLatitude());
		getServerData(false);
	}
}
