/*
 * Shows hospitals near the user either as a list or as markers on a Baidu map, switched by a
 * toggle button, with both fragments kept in one container and swapped by hide and show. A
 * location client started in onStart reports fixes every second. The first good fix centers the
 * map and asks the list fragment to fetch hospitals from the server. The fragment talks back
 * through the Callbacks methods: it reads the fix with getBDLocation and hands its results over
 * with setDataList. Markers are built from that stored list each time the map view is shown, and
 * tapping a marker or the my-location dot opens a text info window.
 */
package com.zalvoza.com.patient.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.zalvoza.com.patient.Fregment.NearbyHospitalFragment;
import com.zalvoza.com.patient.Models.NearbyHospitalEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.zalvoza.com.patient.Util.Utility;

import java.util.ArrayList;

/**
 * Implements the list fragment's callbacks so the fragment can read the device location and hand
 * its hospital list back to this activity.
 */
public class Activity_PD02 extends BaseActivity implements  NearbyHospitalFragment.Callbacks{
    /**
     * Only the first good location fix centers the map and starts the server request. Later fixes
     * just replace currentLocation.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Latest good fix, GPS or network type only; stays null until one arrives, and both the
     * go-back button and getBDLocation read it.
     */
    private BDLocation currentLocation;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * One icon bitmap shared by all hospital markers.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    // UI相关
    private SDKReceiver mReceiver;//注册广播接收者监听SDK广播

    //自定义内容
    private SupportMapFragment mapFragment;
    private NearbyHospitalFragment nearbyHospitalFragment;
    private BaiduMap mBaiduMap ;
    private ArrayList<NearbyHospitalEntity> dataList; //存储servet中获取到定点医院列表
    private ScreenInfo screenInfo;
    /**
     * Most recent info window; each marker tap or my-location tap replaces it.
     */
    private InfoWindow mInfoWindow;
    /**
     * Go-back button, visible only while the map view is shown.
     */
    private View gobackMyPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_surrounded_hospital, R.layout.activity_pd02, true);
        screenInfo = new ScreenInfo(this);

        nearbyHospitalFragment = NearbyHospitalFragment.newInstance();
        // 百度地图
        // 地图初始化
        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
        // The map starts at zoom 15, tilted by overlook -20, with the compass and zoom buttons off
        // and the scale bar on.
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms).compassEnabled(false).zoomControlsEnabled(false).scaleControlEnabled(true);
        mapFragment = SupportMapFragment.newInstance(bo);

        // Runs after both fragments are created, since it adds them to the container.
        initViews();

        // 列表和地图视图转换按钮监听
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tbuttonViewchange);
        toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means map view, and the go-back button is shown only then because it
                // moves the map.
                if (isChecked)
                    displayMapFragment();
                else
                    displayListFragment();
                gobackMyPosition.setVisibility(isChecked?View.VISIBLE:View.GONE);
                //判断本线程是否连接网络
                if (!Utility.checkNetState(Activity_PD02.this)) {
                    Toast.makeText(Activity_PD02.this, R.string.tip_net_cannot_connect,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 注册监听函数
        IntentFilter iFilter = new IntentFilter();
        // Both actions are registered, but SDKReceiver reacts only to network error.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);

        gobackMyPosition = findViewById(R.id.btn_goback_my_position);
        gobackMyPosition.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //位置回到当前位置
                        backToMyPosition(currentLocation);
                    }
                }
        );


    }



    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // markerIcon is shared by every marker, so it is released only when the activity is destroyed.
        markerIcon.recycle();
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Adds both fragments to the same container and shows only the list. Later switches use hide
     * and show, so neither fragment is destroyed and the map keeps its state.
     */
    private void initViews(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frmLayNearby, nearbyHospitalFragment)
          .add(R.id.frmLayNearby, mapFragment)
          .show(nearbyHospitalFragment)
          .hide(mapFragment).commit();
    }

    /**
     * Redraws all hospital markers from dataList and does nothing while the map is not yet
     * obtained. Because clear() runs first, the map is left empty when no list has arrived yet.
     */
    private void showHospitalInMap() {
        if(mBaiduMap!=null) {
            // 清除所有图层
            mBaiduMap.clear();
            if(dataList!=null){
                // 添加医院标记
                int zIndex = 0;
                for(NearbyHospitalEntity entity :dataList){
                    OverlayOptions markerOptions = new MarkerOptions().position(entity.getLatLng()).icon(markerIcon)
                            .zIndex(zIndex).draggable(false);
                    // Each marker gets a z-index one higher than the previous one, so later
                    // hospitals draw above earlier ones where they overlap.
                    zIndex++;
                    Marker marker = (Marker)(mBaiduMap.addOverlay(markerOptions));
                    // The title holds the name and the address on two lines; the info window reads
                    // it back when the marker is tapped.
                    marker.setTitle(entity.getName()+"\n"+entity.getAddress());
                }
                // 设置marker点击弹出信息窗
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        TextView tipView = new TextView(getApplicationContext());
                        // Text wraps at 80% of the screen width, e.g. 864 px on a 1080 px screen,
                        // and is cut to two lines to fit the name-and-address title.
                        tipView.setMaxWidth((int) (screenInfo.getWidthPixels() * 0.8));
                        tipView.setTextColor(getResources().getColor(R.color.white_color));
                        tipView.setGravity(Gravity.CENTER);
                        tipView.setPadding(20, 0, 20, 25);
                        tipView.setMaxLines(2);
                        tipView.setTextSize(17);
                        tipView.setBackgroundResource(R.drawable.location_tips);

                        tipView.setText(marker.getTitle()); // 设置名称

                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                                // 在这里做点击信息窗后的逻辑控制
                                mBaiduMap.hideInfoWindow();
                            }
                        };
                        LatLng ll = marker.getPosition();
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tipView), ll, -60, listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 刷新按钮用来向Fragment发送服务请求
     * @param view
     */
    public void btnClickToRefresh_onClick(View view){
        // This is the same request the first good location fix makes.
        nearbyHospitalFragment.getServerData(true);
    }

    private void displayListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(mapFragment)  // hide mapfragment
                .show(nearbyHospitalFragment); // show listfragment
        ft.commit();
    }

    private void displayMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(nearbyHospitalFragment); // hide listfragment
        ft.show(mapFragment); // show mapfragment
        ft.commit();
        // Markers are redrawn every time the map becomes visible, so a list delivered through
        // setDataList appears on the next switch to the map.
        showHospitalInMap();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the map listener and the location client are set up again
        // whenever the activity becomes visible.
        initMapView();
    }

    /**
     * Gets the map from the map fragment's view and turns on the my-location layer. It then starts
     * a new location client that polls every 1000 ms in bd09ll coordinates and sends its fixes to
     * myListener.
     */
    private void initMapView() {
        // 获取地图控件引用
        mBaiduMap = this.mapFragment.getMapView().getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 点击我的位置标签时，弹出InfoWindow
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {

            @Override
            public boolean onMyLocationClick() {
                TextView tipView = new TextView(getApplicationContext());
                tipView.setMaxWidth((int) (screenInfo.getWidthPixels() * 0.8));
                tipView.setTextColor(getResources().getColor(R.color.white_color));
                tipView.setGravity(Gravity.CENTER);
                tipView.setTextSize(17);
                tipView.setPadding(20, 0, 20, 0);
                tipView.setBackgroundResource(R.drawable.location_tips);
                tipView.setText("我的位置");

                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        // 在这里做点击信息窗后的逻辑控制
                        mBaiduMap.hideInfoWindow();
                    }
                };
                // Builds the window position from the stored fix, so it reads currentLocation, not
                // the map's location data.
                LatLng ll = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tipView), ll, 0, listener);
                mBaiduMap.showInfoWindow(mInfoWindow);

                return false;
            }
        });
        //定位
        // 定位初始化
        // onStart runs again when the user comes back, so the earlier client is stopped first.
        if (mLocClient != null) mLocClient.stop();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Puts the my-location dot at the fix, using the fix radius as accuracy and a fixed direction
     * of 100, then animates the map center to that point.
     */
    private void backToMyPosition(BDLocation location){
        // 定位当前位置
        if (mBaiduMap != null && location!=null) {

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    @Override
    public void setDataList(ArrayList<NearbyHospitalEntity> dataList) {
        // Only stores the reference; showHospitalInMap draws the markers from it later.
        this.dataList = dataList;
    }

    @Override
    public BDLocation getBDLocation() {
        // Null until the first good location fix arrives.
        return currentLocation;
    }


    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other registered action, such as permission check error, is ignored.
            if (action.equals("network error")) {
                Toast.makeText(Activity_PD02.this, R.string.tip_net_cannot_connect,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //当前我的位置
            // A failed fix has an error type; the client keeps scanning for a good one.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                // Every good fix updates currentLocation, but only the first one centers the map
                // and triggers the server request.
                currentLocation = location;
                    if (isFirstLoc) { //第一次定位
                        isFirstLoc = false;

                        backToMyPosition(location);

                        //主动送服服务器请求获取值
                        nearbyHospitalFragment.getServerData(true);
                    }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
