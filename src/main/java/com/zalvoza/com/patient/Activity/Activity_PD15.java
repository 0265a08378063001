/*
 * Lists hospitals for the user's current city and lets the user switch city, search by name or
 * open a nearby view. On start, it uses the city code and coordinates stored in
 * SharedPreferenceManage when they exist. Otherwise it starts a location client whose first fix
 * with a province is used. Either path calls loadData. Picking an area in Activity_PD13 comes back
 * through onActivityResult and reloads through loadDataByCity. Both loaders share the single Task
 * field, which shows the list on a non-empty reply and hides it otherwise.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoza.com.patient.Adapter.Adapter_PD15;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PD15 extends BaseActivity{

    private Task task;
    private TextView lblCity; //当前城市名
    private ListView hospitalListView;

    //传递的参数
    private String selectProvinceId;
    private String selectCityId;

    private LocationClient mLocClient;
    /**
     * Receives location fixes from mLocClient. It is registered only in the branch that starts
     * location lookup.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private SharedPreferenceManage manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.btn_find_hospital, R.layout.activity_pd15, true);

        manage=new SharedPreferenceManage(this);

        hospitalListView = (ListView) findViewById(R.id.listMyDoctor);
        lblCity = (TextView) findViewById(R.id.lblCity);

        //获取当前城市地理位置信息
        if (!manage.getSharedContent("SHARED_CITY_CODE").equals("FAILED")) {
            // When the stored city code is anything but "FAILED", the stored province, city and
            // coordinates are used directly and no location client is created.
            String province = manage.getSharedContent("SHARED_PROVINCE");
            String city = manage.getSharedContent("SHARED_CITY");
            // When the province and city names are equal, the name is shown once. For example,
            // province "X" and city "X" show "X", while "X" and "Y" show "XY".
            if (province.equals(city))
                lblCity.setText(city);
            else
                lblCity.setText(province + city);
            String cityCode = manage.getSharedContent("SHARED_CITY_CODE");
            // Missing coordinates default to 0, which becomes the string "0.0".
            String lat = manage.getDouble("SHARED_LAT", 0) + "";
            String lon = manage.getDouble("SHARED_LON", 0) + "";
            loadData(cityCode, lat, lon);
        }else{
            mLocClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            mLocClient.registerLocationListener( myListener ); //注册监听函数
            option.setOpenGps(true); //启用GPS
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Requests a fix every 1000 ms; the repeats stop only when saveLocation calls stop.
            option.setScanSpan(1000);
            // Address lookup is enabled because the listener ignores fixes whose getProvince is
            // null.
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    /**
     * Loads hospitals near a point. Longitude is sent as xPoint and latitude as yPoint, along with
     * the area code as areaCd.
     */
    private void loadData(String city_code,String lat,String lon){
        if (task != null) {
            task.cancel(true);
        }
        HashMap<String,String> requestParms = new HashMap<>();
        requestParms.put("areaCd",city_code);
        requestParms.put("xPoint",lon);
        requestParms.put("yPoint",lat);

        task = new Task(this, HttpUrls.SEARCH_ORG_BY_MY_CITY);
        task.setIsShowProgressBar(true);
        task.setM_PostData(requestParms);
        task.execute();
    }

    /**
     * Request code 1000 must match the case in onActivityResult.
     */
    public void citySelect_onClick(View view){
        Intent intent = new Intent(this,Activity_PD13.class);
        startActivityForResult(intent,1000);
    }

    public void btnNearby_onClick(View view){
        Intent nearbyIntent = new Intent(this, Activity_PD02.class);
        startActivity(nearbyIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored. A null TRANSFER_CITY_ID, meaning "不限" was picked, makes
        // loadDataByCity search the whole province.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case 1000 : {
                    lblCity.setText(data.getStringExtra("TRANSFER_PROVINCE_AND_CITY"));
                    selectProvinceId = data.getStringExtra("TRANSFER_PROVINCE_ID");
                    selectCityId = data.getStringExtra("TRANSFER_CITY_ID");
                    loadDataByCity(selectProvinceId,selectCityId,null);
                    break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void searchHospital_onClick(View view){
        Intent intent = new Intent(this,Activity_PD16.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if(task!=null)
            task.cancel(true);
        if(mLocClient!=null)
            mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Searches by area through SEARCH_ORG_BY_NAME. Null cityId or orgId keys are left out; the
     * only caller shown always passes a null orgId.
     */
    private void loadDataByCity(String proId, String cityId, String orgId) {
        if (task != null) {
            task.cancel(true);
        }
        HashMap<String,String> requestParms = new HashMap<>();
        requestParms.put("proId",proId);
        if(cityId != null)
            requestParms.put("cityId",cityId);
        if(orgId != null)
            requestParms.put("orgId",orgId);

        task = new Task(this, HttpUrls.SEARCH_ORG_BY_NAME);
        task.setIsShowProgressBar(true);
        task.setM_PostData(requestParms);
        task.execute();
    }

    /**
     * All requests here map to ResponseCommon. A null result and an empty data list both end in
     * the list being hidden.
     */
    class Task extends BaseAsyncTask{
        public Task(Activity context,String url){
            super(context, url, ResponseCommon.class);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                ResponseCommon entity = (ResponseCommon)o;
                ArrayList<ResponseEntity> dataSource = entity.getData();
                if (dataSource != null && !dataSource.isEmpty()) {
                    if (hospitalListView.getVisibility() != View.VISIBLE)
                        hospitalListView.setVisibility(View.VISIBLE);
                    Adapter_PD15 adapter = new Adapter_PD15(Activity_PD15.this,dataSource);
                    hospitalListView.setAdapter(adapter);

                    // Only when the reply carries a non-empty province id are both the selected
                    // province and city ids replaced with the server's values.
                    if(!TextUtils.isEmpty(entity.getProId())){
                        selectProvinceId = entity.getProId();
                        selectCityId = entity.getCityId();
                    }
                    // Returns early so the hiding code below runs only on failure or an empty
                    // result.
                    return;
                }
            }
            // 无结果或请求失败时隐藏列表
            if (hospitalListView.getVisibility() != View.GONE)
                hospitalListView.setVisibility(View.GONE);
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            // A failed fix has no address; the client keeps scanning for a good one.
            if (location != null && location.getProvince() != null){
                saveLocation(location);
            }
        }

        /**
         * Left empty; POI results are not used.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Stops further scans after the first usable fix, sets the label the same way onCreate does,
     * and loads hospitals for the fix's city code and coordinates. Nothing is written to
     * SharedPreferenceManage here.
     */
    private void saveLocation(BDLocation location){
        mLocClient.stop(); //停止定位服务
        String province = location.getProvince();
        String city = location.getCity();
        if(province.equals(city))
            lblCity.setText(city);
        else
            lblCity.setText(province+city);
        loadData(location.getCityCode(),location.getLatitude()+"", location.getLongitude()+"");
    }
}
