/*
 * Booking home screen: buttons open other screens, and a list shows doctors for the user's city.
 * onCreate starts a Baidu location client that reports every second. The listener passes the first
 * fix that has a province to saveLocation. saveLocation stops the client, requests the doctor list
 * by city code and stores the position and city in shared preferences. The list arrives in
 * webServiceCallBack, which fills the list and opens a doctor screen when a row is tapped. refresh
 * repeats the request using the stored city code. The back key leaves for the launcher instead of
 * finishing the activity.
 */
package com.zalvoza.com.patient.Activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoza.com.patient.Adapter.Adapter_PD01;
import com.zalvoza.com.patient.CutomerControl.ListViewNoScroll;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.util.ArrayList;

public class Activity_PD01 extends BaseActivity implements WebServiceInterface {
    /**
     * Created in onCreate. It is stopped on the first usable fix and stopped again in onDestroy.
     */
    private LocationClient mLocClient;
    /**
     * Created with the activity so it already exists when onCreate registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private ListViewNoScroll listView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_book, R.layout.activity_pd01, false);
        TextView lblChildAreaTip = (TextView) findViewById(R.id.lblChildAreaTip);

        // fromHtml renders the font and big tags, so the middle word appears larger and in the
        // given colour.
        lblChildAreaTip.setText(Html.fromHtml("这里有爸爸妈妈们关心的<br/><font color=\"#F85858\"  ><big>宝宝</big></font>牙齿问题"));

        listView = (ListViewNoScroll) findViewById(R.id.listExpert);

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        option.setScanSpan(1000);  //设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // From here on, fixes are delivered to myListener until stop is called.
        mLocClient.start();
    }

    public void btnFindDoctor_onClick(View v) {
        Intent goTOFindIntent = new Intent(this, Activity_PD11.class);
        startActivity(goTOFindIntent);
    }

    public void btnFindSelf_onClick(View v) {
        Intent selfCheckIntent = new Intent(this, Activity_PD04.class);
        startActivity(selfCheckIntent);
    }

    public void btnFindHospital_onClick(View v) {
        Intent nearbyIntent = new Intent(this, Activity_PD15.class);
        startActivity(nearbyIntent);
    }

    public void btnChildrenArea(View v) {
        Intent intent = new Intent(this, Activity_PD08.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The home activity is resolved on every key press, but it is only used for the back key.
        final PackageManager pm = getPackageManager();
        ResolveInfo homeInfo =
                pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME), 0);
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key sends the app to the home screen and logs the user out
            ActivityInfo ai = homeInfo.activityInfo;
            // Uses the package and class name of the resolved home activity as an explicit target.
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName,
                    ai.name));
            startActivitySafely(startIntent);
            Activity_P01.isLogin = false;
            // Returning true marks back as handled, so the default behaviour does not finish this
            // activity.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void startActivitySafely(Intent intent) {
        // NEW_TASK lets the launcher, which belongs to another app, start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Both failure types end in a short toast instead of an exception.
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void webServiceCallBack(Object result) {
        if (result != null) {
            ResponseCommon responseCommon = (ResponseCommon) result;
            // Final so the click listener can read it; position indexes the same list that was
            // given to the adapter.
            final ArrayList<ResponseEntity> dataSource = responseCommon.getData();

            Adapter_PD01 adapter_pd01 = new Adapter_PD01(dataSource, this);
            listView.setAdapter(adapter_pd01);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent doctorIntent = new Intent(Activity_PD01.this, Activity_PB05.class);
                    // Only COLUMN2 of the tapped row is passed on to the doctor screen.
                    doctorIntent.putExtra("TRANSFER_DATA_KEY", dataSource.get(position).getCOLUMN2());
                    startActivity(doctorIntent);
                }
            });
        }
    }

    private void saveLocation(BDLocation location) {
        // Stopping first means the repeating one-second scan cannot fire more requests; one good
        // fix gives one list request.
        mLocClient.stop();
        CommonAsyncTask commonTask = new CommonAsyncTask(this,
                HttpUrls.FREE_DOCTOR_LIST + location.getCityCode(), ResponseCommon.class);
        commonTask.setIsShowProgressBar(true);
        commonTask.execute();
        // The stored city code is what refresh reuses later without a new fix. Coordinates are
        // stored as doubles and the names as strings.
        SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(this);
        sharedPreferenceManage.putDouble("SHARED_LON", location.getLongitude());
        sharedPreferenceManage.putDouble("SHARED_LAT", location.getLatitude());
        sharedPreferenceManage.updateShared("SHARED_PROVINCE", location.getProvince());
        sharedPreferenceManage.updateShared("SHARED_CITY", location.getCity());
        sharedPreferenceManage.updateShared("SHARED_CITY_CODE", location.getCityCode());
    }

    @Override
    protected void onDestroy() {
        // Stopped here as well, because the client is still running if no usable fix ever arrived.
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Reloads the list without a progress bar, using the city code saved by saveLocation.
     */
    public void refresh() {
        SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(this);
        CommonAsyncTask commonTask = new CommonAsyncTask(this,
                HttpUrls.FREE_DOCTOR_LIST + sharedPreferenceManage.getSharedContent("SHARED_CITY_CODE"), ResponseCommon.class);
        commonTask.setIsShowProgressBar(false);
        commonTask.execute();
    }

    /**
     * 百度定位监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix has no address; the client keeps scanning for a good one.
            if (location != null && location.getProvince() != null) {
                saveLocation(location);
            }
        }

        /**
         * POI results are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
