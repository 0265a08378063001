/*
 * Lists doctors for the user's area, taken from a stored city in shared preferences, a one-off
 * location fix, or a province/city/hospital chosen on picker screens. onCreate uses the stored
 * city code and coordinates when one is saved. Otherwise it starts the location client, and the
 * first fix with a province stops the client and triggers the same nearby search. Picker results
 * come back through onActivityResult and trigger the area search instead. Both searches share the
 * single task field, so starting one cancels whichever request is still running. The response may
 * also set the province and city ids that the hospital picker needs.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoza.com.patient.Adapter.Adapter_PD11;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PD11 extends BaseActivity {
    private LocationClient mLocClient;
    private ListView listMyDoctor;
    private TextView lblCity, lblHospital;
    /**
     * Created with the activity so it can be registered when a location lookup is needed.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Filled by the city picker or by a search response; the hospital picker cannot be opened
     * while selectProvinceId is null.
     */
    private String selectProvinceId, selectCityId;
    private SharedPreferenceManage manage;
    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.btn_find_doctor,
                R.layout.activity_pd11, true);
        manage = new SharedPreferenceManage(this);
        listMyDoctor = (ListView) findViewById(R.id.listMyDoctor);
        lblCity = (TextView) findViewById(R.id.lblCity);
        lblHospital = (TextView) findViewById(R.id.lblHospital);
        String cityCode = manage.getSharedContent("SHARED_CITY_CODE");

        // Any stored value other than "FAILED" counts as a saved city, which skips the location
        // lookup.
        if (!cityCode.equals("FAILED")) {
            // 本地取
            String province = manage.getSharedContent("SHARED_PROVINCE");
            String city = manage.getSharedContent("SHARED_CITY");
            // A province and city with the same name are shown once; otherwise they are joined
            // with no separator.
            if (province.equals(city)) {
                lblCity.setText(city);
            } else {
                lblCity.setText(province + city);
            }
            String code = manage.getSharedContent("SHARED_CITY_CODE");
            // Longitude goes in xPoint and latitude in yPoint, each 0.0 when nothing is stored,
            // both sent as decimal strings.
            String xPoint = manage.getDouble("SHARED_LON", 0.0) + "";
            String yPoint = manage.getDouble("SHARED_LAT", 0.0) + "";

            //获取周围医生
            loadData(code, xPoint, yPoint);


        } else {
            // 本地没有去定位
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            // GPS on, bd09ll coordinates, a fix every 1000 ms, and address lookup, which
            // saveLocation needs for province, city and city code.
            option.setOpenGps(true);

            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();

        }
    }

    private void loadData(String areaCd, String xPoint, String yPoint) {
        // Cancels any running search so only the newest response updates the list.
        if (task != null)
            task.cancel(true);
        HashMap<String, String> requestParms = new HashMap<String, String>();
        requestParms.put("areaCd", areaCd);
        requestParms.put("xPoint", xPoint);
        requestParms.put("yPoint", yPoint);
        task = new Task(this,
                HttpUrls.SEARCH_DOCTOR_INMYCITY);
        task.setIsShowProgressBar(true);
        task.setM_PostData(requestParms);
        task.execute();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix has no address; the client keeps scanning for a good one.
            if (location != null && location.getProvince() != null) {
                saveLocation(location);

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    public void citySelect_onClick(View v) {
        Intent intent = new Intent(this, Activity_PD13.class);
        // Request code 1000 marks a city picker result in onActivityResult.
        startActivityForResult(intent, 1000);

    }

    public void hospitalSelect_onClick(View v) {
        // Hospitals are chosen within a province, so one must be known first; the city id is
        // optional and added only when set.
        if (selectProvinceId == null) {
            Toast.makeText(this, R.string.msg_pd11_001, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, Activity_PD14.class);
            intent.putExtra("TRANSFER_PROVINCE_ID", selectProvinceId);
            if (selectCityId != null) {
                intent.putExtra("TRANSFER_CITY_ID", selectCityId);
            }
            startActivityForResult(intent, 1001);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pickers that return a cancelled or failed result change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                String provinceAndCiry = data
                        .getStringExtra("TRANSFER_PROVINCE_AND_CITY");
                lblCity.setText(provinceAndCiry);

                selectProvinceId = data
                        .getStringExtra("TRANSFER_PROVINCE_ID");
                selectCityId = data.getStringExtra("TRANSFER_CITY_ID");
                // A new city resets the hospital filter to all hospitals and searches without an
                // orgId.
                lblHospital.setText(R.string.tv_all_hospital);
                loadDataByCity(selectProvinceId, selectCityId, null);
            } else if (requestCode == 1001) {
                ResponseEntity result = (ResponseEntity) data
                        .getSerializableExtra("TRANSFER_DATA_KEY");
                if (result != null) {
                    // COLUMN6 of the picked hospital is its displayed label and COLUMN1 is sent as
                    // orgId, keeping the current province and city.
                    lblHospital.setText(result.getCOLUMN6());
                    loadDataByCity(selectProvinceId, selectCityId, result.getCOLUMN1());
                }
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    public void searchDoctor_onClick(View v) {
        Intent intent = new Intent(this, Activity_PD12.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        // mLocClient exists only when no city was stored, so it may be null here.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    class Task extends BaseAsyncTask {
        public Task(Activity context, String url) {
            super(context, url, ResponseCommon.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs the base handling first; the branch below then either shows the list or, for a
            // null result or empty data, hides it.
            super.onPostExecute(result);
            if (result != null) {
                ResponseCommon responseCommon = (ResponseCommon) result;
                ArrayList<ResponseEntity> dataSource = responseCommon.getData();
                if (dataSource != null && !dataSource.isEmpty()) {
                    if (listMyDoctor.getVisibility() != View.VISIBLE)
                        listMyDoctor.setVisibility(View.VISIBLE);
                    Adapter_PD11 adapter_PD11 = new Adapter_PD11(Activity_PD11.this,
                            dataSource);
                    listMyDoctor.setAdapter(adapter_PD11);
                    // The server's province and city ids replace the current selection only when
                    // proId is non-empty; cityId is copied even if it is null.
                    if (!TextUtils.isEmpty(responseCommon.getProId())) {
                        selectProvinceId = responseCommon.getProId();
                        selectCityId = responseCommon.getCityId();
                    }
                    // Returning here limits the hide step below to the no-data cases.
                    return;
                }
            }
            if (listMyDoctor.getVisibility() != View.GONE) {
                listMyDoctor.setVisibility(View.GONE);
            }
        }
    }

    private void loadDataByCity(String proId, String cityId, String orgId) {
        if (task != null)
            task.cancel(true);
        // proId is always sent; cityId and orgId are left out when null, so the server receives
        // only the filters that are set.
        HashMap<String, String> requestParms = new HashMap<String, String>();
        requestParms.put("proId", proId);
        if (cityId!=null){
            requestParms.put("cityId", cityId);
        }
        if (orgId!=null){
            requestParms.put("orgId", orgId);
        }
        task = new Task(Activity_PD11.this,
                HttpUrls.SEARCH_DOCTOR_BY_AREA);
        task.setIsShowProgressBar(true);
        task.setM_PostData(requestParms);
        task.execute();
    }

    private void saveLocation(BDLocation location) {
        // Stopped on the first usable fix so the 1000 ms scan does not trigger repeated searches.
        mLocClient.stop();
        // 设置城市 如果 省与市相同 只显示市
        String province = location.getProvince();
        String city = location.getCity();

        if (province.equals(city)) {
            lblCity.setText(city);
        } else {
            lblCity.setText(province + city);
        }
        // Same nearby search as the stored-city path, using the fix's city code, longitude and
        // latitude.
        loadData(location.getCityCode(), location.getLongitude() + "",
                location.getLatitude() + "");

    }
}
