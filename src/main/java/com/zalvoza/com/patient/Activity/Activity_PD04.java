/*
 * Builds a tooth self-check screen in code. It has a step bar with four numbered circles, a teeth
 * picture scaled to the screen width, and five invisible tap zones over the picture. Each zone
 * opens Activity_PD05 with region number 1, 2 or 3 under TRANSFER_DATA_KEY. An info icon shows a
 * full-size tip image over the picture. In the background a location client runs until the first
 * good fix; it then saves that longitude and latitude to shared preferences and stops the client.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;

public class Activity_PD04 extends BaseActivity {
    private RelativeLayout mainLayout;
    private ScreenInfo screenInfo;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();


    /**
     * Used by the top and bottom zones, sending 1.
     */
    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Activity_PD04.this,Activity_PD05.class);
            intent.putExtra("TRANSFER_DATA_KEY",1);
            startActivity(intent);
        }
    };

    /**
     * Used by the second and fourth zones, sending 2.
     */
    private View.OnClickListener onClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Activity_PD04.this,Activity_PD05.class);
            intent.putExtra("TRANSFER_DATA_KEY",2);
            startActivity(intent);
        }
    };
    /**
     * Used only by the large middle zone, sending 3.
     */
    private View.OnClickListener onClickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Activity_PD04.this,Activity_PD05.class);
            intent.putExtra("TRANSFER_DATA_KEY",3);
            startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_self_check, R.layout.activity_pd04, true);

        screenInfo = new ScreenInfo(this);
        // Container that receives, in drawing order, the picture, the zone layer, the info icon
        // and the tip image.
        mainLayout = (RelativeLayout)findViewById(R.id.frmLayout);
        // 顶部显示
        topView();
        // 牙齿坐标系显示
        initView();


        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every second, but saveLocation stops the client on the first good fix, so
        // only one location is stored.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void topView(){

        FrameLayout topFrameView = (FrameLayout)findViewById(R.id.frmTopLayout);
        LinearLayout firstLayout = new LinearLayout(this);
        firstLayout.setGravity(Gravity.CENTER);
        topFrameView.addView(firstLayout);

        int color = getResources().getColor(R.color.top_status_color);
        int lineWidth = screenInfo.getWidthPixels()*3/4;

        View line = new View(this);
        line.setBackgroundColor(color);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, 5);
        firstLayout.addView(line, params);


        LinearLayout secondLayout = new LinearLayout(this);
        secondLayout.setGravity(Gravity.CENTER);
        topFrameView.addView(secondLayout);

        // Runs for i from 1 to 4, giving each step an equally weighted child so the circles spread
        // evenly across the width.
        for(int i=1;i<5;i++){
            LinearLayout childLayout = new LinearLayout(this);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,1);
            childLayout.setGravity(Gravity.CENTER);
            secondLayout.addView(childLayout, childParams);

            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(i+"");
            // Only step 1 is highlighted; steps 2 to 4 get a grey circle with the line colour as
            // text colour.
            if(i<=1){
                textView.setBackgroundResource(R.drawable.circle_default_bg);
                textView.setTextColor(getResources().getColor(R.color.white_color));
            }else{
                textView.setTextColor(color);
                textView.setBackgroundResource(R.drawable.circle_grey_bg);

            }
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            childLayout.addView(textView, textViewParams);
        }

    }

    private void initView(){
        int width = screenInfo.getWidthPixels();
        // Height keeps the picture's 96:134 width-to-height ratio; a width of 1080 px gives
        // 1080*134/96 = 1507 px after truncation.
        int height = (int)(width*134.0/96);

        ImageView teethImg = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        teethImg.setLayoutParams(params);
        teethImg.setImageResource(R.drawable.teeth_check_bg);
        mainLayout.addView(teethImg);

        // 覆盖在牙齿图上的透明点击区域，按权重上下对称排列
        LinearLayout viewsLayout = new LinearLayout(this);
        viewsLayout.setOrientation(LinearLayout.VERTICAL);
        viewsLayout.setLayoutParams(params);
        mainLayout.addView(viewsLayout);

        // Weights 0.8, 0.5, 3.0, 0.5 and 0.8 sum to 5.6, so on a height of 1507 px the zones are
        // about 215, 135, 807, 135 and 215 px tall from top to bottom. The layout is symmetric
        // around the middle zone.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width,0,0.8f);
        View view1 = new View(this);
        view1.setLayoutParams(params1);
        viewsLayout.addView(view1);
        view1.setOnClickListener(onClickListener1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width,0,0.5f);
        View view2 = new View(this);
        view2.setLayoutParams(params2);
        viewsLayout.addView(view2);
        view2.setOnClickListener(onClickListener2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width,0,3.0f);
        View view3 = new View(this);
        view3.setLayoutParams(params3);
        viewsLayout.addView(view3);
        view3.setOnClickListener(onClickListener3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width,0,0.5f);
        View view4 = new View(this);
        view4.setLayoutParams(params4);
        viewsLayout.addView(view4);
        view4.setOnClickListener(onClickListener2);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width,0,0.8f);
        View view5 = new View(this);
        view5.setLayoutParams(params5);
        viewsLayout.addView(view5);
        view5.setOnClickListener(onClickListener1);


        // The info icon is a 60 dp square at the top right, with 20 dp of top and right padding
        // pushing its image inward.
        ImageView infoImgView = new ImageView(this);
        infoImgView.setImageResource(R.drawable.icon_teeth_info);
        infoImgView.setClickable(true);
        int size = Utility.dip2px(this, 60);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(size, size);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        infoImgView.setLayoutParams(params6);
        int margin = Utility.dip2px(this, 20);
        infoImgView.setPadding(0, margin, margin, 0);
        mainLayout.addView(infoImgView);

        // The tip uses the picture's size and is added last. When visible it covers the picture,
        // the zones and the info icon, and it takes their taps until it is tapped away.
        final ImageView imgTip = new ImageView(this);
        imgTip.setLayoutParams(params);
        imgTip.setImageResource(R.drawable.teeth_check_tip);
        imgTip.setVisibility(View.GONE);
        mainLayout.addView(imgTip);
        // Tapping the tip only hides it, and tapping the icon only shows it, so each handler acts
        // in one direction.
        imgTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgTip.getVisibility() == View.VISIBLE){
                    imgTip.setVisibility(View.GONE);
                }
            }
        });
        infoImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgTip.getVisibility() != View.VISIBLE){
                    imgTip.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the client in case no good fix arrived before the screen closes.
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Stops the client first so no later fix reaches this method, then stores longitude and
     * latitude as doubles under SHARED_LON and SHARED_LAT.
     */
    private void saveLocation(BDLocation location){
        mLocClient.stop();
        SharedPreferenceManage manage = new SharedPreferenceManage(this);
        manage.putDouble("SHARED_LON",location.getLongitude());
        manage.putDouble("SHARED_LAT",location.getLatitude());
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //当前我的位置
            // A failed fix has an error type; the client keeps scanning for a good one.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                // Only GPS and network fixes are saved, so the stored point is never taken from a
                // failed fix.
                saveLocation(location);

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
