/*
 * Shows one hospital's location on a Baidu map with a tappable marker. onCreate reads the entity
 * from the intent before calling the base onCreate, because the entity's COLUMN2 becomes the
 * title. It then builds a MapView centred on the entity's coordinates and adds it to the line_map
 * container. onStart places the marker, and tapping the marker opens an info window with the name
 * and COLUMN4. onResume, onPause and onDestroy pass the lifecycle on to the map view.
 */
package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ScreenInfo;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 地址界面
 */
public class Activity_PB13 extends BaseActivity {


    private MapView mapView;
    private BaiduMap mBaiduMap;
    private ScreenInfo screenInfo;
    private LatLng latLng;
    private ResponseEntity obj_hosDet;
    // 全局 bitmap 信息
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    /**
     * Replaced with a new window on each marker tap.
     */
    private InfoWindow mInfoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the title argument comes from this entity.
        obj_hosDet = (ResponseEntity) getIntent().getSerializableExtra(
                "TRANSFER_DATA_KEY");
        super.onCreate(savedInstanceState, obj_hosDet.getCOLUMN2(), R.layout.activity_pb13, true);
        screenInfo = new ScreenInfo(this);

        latLng = new LatLng(NumberUtils.toDouble(obj_hosDet.getCOLUMN16()), NumberUtils.toDouble(obj_hosDet.getCOLUMN15()));
        // The zoom buttons are hidden, and the camera starts at zoom level 15 on that point.
        BaiduMapOptions options = new BaiduMapOptions()
                .zoomControlsEnabled(false)
                .mapStatus(
                        new MapStatus.Builder().target(latLng)
                                .zoom(15).build());
        // The map view is created in code with these options rather than declared in the layout,
        // then added to line_map.
        mapView = new MapView(this, options);
        LinearLayout line_map = (LinearLayout) findViewById(R.id.line_map);
        line_map.addView(mapView);

    }
    @Override
    protected void onStart(){
        super.onStart();
        initMarker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view pauses and is destroyed before the activity does the same, the reverse of
        // onResume, where the activity resumes first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initMarker() {
        mBaiduMap = mapView.getMap();
        // onStart runs again on each return, so the marker of the last start goes first
        mBaiduMap.clear();
        OverlayOptions markerOptions = new MarkerOptions().position(
                latLng).icon(markerIcon).zIndex(0).draggable(false);
        Marker mMark = (Marker) mBaiduMap.addOverlay(markerOptions);
        // The title holds two lines, the name and then COLUMN4, which the info window shows with
        // setMaxLines(2).
        mMark.setTitle(obj_hosDet.getCOLUMN2() + "\n" + obj_hosDet.getCOLUMN4());

        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        TextView location = new TextView(getApplicationContext());
                        // The tip is capped at 80% of the screen width, for example 864 px on a
                        // screen 1080 px wide.
                        location.setMaxWidth((int) (screenInfo.getWidthPixels() * 0.8));
                        location.setTextColor(getResources().getColor(
                                R.color.white_color));
                        location.setGravity(Gravity.CENTER);
                        location.setPadding(20, 0, 20, 25);
                        location.setMaxLines(2);
                        location.setTextSize(17);
                        location.setBackgroundResource(R.drawable.location_tips);

                        location.setText(marker.getTitle());
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();

                            }
                        };
                        LatLng ll = marker.getPosition();
                        // The window is drawn from a bitmap of the text view and placed at the
                        // marker's position with a y offset of -60; tapping the window hides it
                        // again.
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory
                                .fromView(location), ll, -60, listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        // Returning true marks the tap as handled.
                        return true;
                    }
                });

    }

    private void backToMyPosition(LatLng locationData) {
        if (mBaiduMap != null && locationData != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(locationData.latitude)
                    .longitude(locationData.longitude).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

}
