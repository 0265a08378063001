/*
 * Shows hospitals near the device's current location in a pull-to-refresh list. The host activity
 * must implement Callbacks, which onAttach enforces, and it supplies the location. getServerData
 * posts the latitude and longitude to the nearby-organisation endpoint through a Task and cancels
 * any earlier task first. When the Task finishes, onPostExecute closes both refresh headers and
 * builds a NearbyHospitalEntity from each row. It then fills the list and hands the same list back
 * to the activity, or shows the message layout if nothing came back. Pulling either layout reloads
 * without a progress bar, and onStop cancels any task that is still held.
 */
package com.zalvoza.com.patient.Fregment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.zalvoza.com.patient.Adapter.Adapter_Nearby;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.NearbyHospitalEntity;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.math.NumberUtils;

public class NearbyHospitalFragment extends Fragment {

    private Callbacks mCallbacks;
    private View mainView;
    private PtrClassicFrameLayout pullToRefresh;//刷新布局
    /**
     * The second pull-to-refresh layout holds the empty-result message. After each completed load,
     * one of divMsg and pullToRefresh is shown and the other is set to GONE.
     */
    private PtrClassicFrameLayout divMsg;
    private ListView listView;
    /**
     * Holds the most recent request, so that a new load or onStop can cancel it.
     */
    private Task task;
    private Adapter_Nearby adapter;

    public static final NearbyHospitalFragment newInstance() {
        return new NearbyHospitalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This inflates with a null parent, so the root's layout_ attributes are not applied
        // against container. mainView must be set before the findViewById helper below is called.
        mainView = inflater.inflate(R.layout.nearby_fragment_layout, null);
        pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        pullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads with the progress bar off; the header it opened is closed in
                // Task.onPostExecute.
                getServerData(false);
            }
        });
        listView = (ListView) findViewById(R.id.listMyHospital);

        divMsg = (PtrClassicFrameLayout) findViewById(R.id.divMsg);
        divMsg.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getServerData(false);
            }
        });
        return mainView;
    }

    /**
     * Searches only inside mainView, so it works only after onCreateView has inflated the layout.
     */
    private View findViewById(int id) {
        return mainView.findViewById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes Callbacks a hard requirement: an activity without it fails at attach
            // time, with a message naming the interface, instead of failing later in
            // getServerData.
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NearbyHospitalFragment.Callbacks");
        }
    }

    public void getServerData(boolean isShowProgress) {
        // With no location, the method returns without starting a request and without touching the
        // task that is already held.
        if (mCallbacks.getBDLocation() == null) {
            return;
        }
        // Cancelling first means a reply from an earlier request does not replace the list from
        // this one.
        if (task != null) {
            task.cancel(true);
        }
        HashMap<String, String> postData = new HashMap<String, String>();
        // Latitude is sent as yPoint and longitude as xPoint, each turned into text by
        // concatenation; for example, 31.23 becomes "31.23".
        postData.put("yPoint", mCallbacks.getBDLocation().getLatitude() + "");
        postData.put("xPoint", mCallbacks.getBDLocation().getLongitude() + "");
        // The reply is parsed into ResponseCommon, and Task.onPostExecute casts its result back to
        // that type.
        task = new Task(getActivity(), HttpUrls.FIND_NEARBY_ORG, ResponseCommon.class, postData);
        task.setIsShowProgressBar(isShowProgress);
        task.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            task.cancel(true);
            // A cancelled task never reaches onPostExecute, so the refresh headers are closed here.
            pullToRefresh.refreshComplete();
            divMsg.refreshComplete();
        }
    }

    /**
     * This is the contract with the host activity: it gives the location for each request and
     * receives the list built from each non-empty reply.
     */
    public interface Callbacks {
        BDLocation getBDLocation();

        void setDataList(ArrayList<NearbyHospitalEntity> dataList);
    }

    /**
     * The task is an inner, non-static class, so onPostExecute can reach the fragment's views,
     * adapter and callbacks directly.
     */
    class Task extends BaseAsyncTask{

        public Task(Activity context, String Url, Class mapClass, HashMap postData) {
            super(context, Url, mapClass, postData);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Both headers are closed before the result is examined, so a pull on either layout
            // ends whether or not data arrived.
            if (pullToRefresh != null) {
                pullToRefresh.refreshComplete();
                divMsg.refreshComplete();
            }
            ResponseCommon responseCommon = (ResponseCommon) result;
            // A null result, null data or zero rows all count as empty: the message layout is
            // shown and the list layout is hidden.
            if (responseCommon == null || responseCommon.getData() == null
                    || responseCommon.getData().size() == 0) {
                divMsg.setVisibility(View.VISIBLE);
                pullToRefresh.setVisibility(View.GONE);
            } else {
                ArrayList<NearbyHospitalEntity> data = new ArrayList<NearbyHospitalEntity>();
                for (ResponseEntity item : responseCommon.getData()) {
                    NearbyHospitalEntity entity = new NearbyHospitalEntity();
                    // Rows arrive as numbered columns. COLUMN2 becomes the id, COLUMN1 the name
                    // and COLUMN4 the address, and COLUMN7 gets the 公里 suffix, so "2.5" becomes
                    // "2.5公里".
                    entity.setId(item.getCOLUMN2());
                    entity.setName(item.getCOLUMN1());
                    entity.setAddress(item.getCOLUMN4());
                    entity.setDistance(item.getCOLUMN7() + "公里");
                    LatLng geoPoint = new LatLng(NumberUtils.toDouble(item.getCOLUMN6())
                            , NumberUtils.toDouble(item.getCOLUMN5()));
                    entity.setLatLng(geoPoint);
                    // The raw row stays attached, so every column is still reachable from the
                    // entity.
                    entity.setResponseEntity(item);
                    data.add(entity);
                }
                // A new adapter is built for each reply, and the activity receives the same list
                // instance that the adapter displays.
                adapter = new Adapter_Nearby(NearbyHospitalFragment.this, data);
                listView.setAdapter(adapter);
                mCallbacks.setDataList(data);
                divMsg.setVisibility(View.GONE);
                pullToRefresh.setVisibility(View.VISIBLE);
            }
            // The base class's onPostExecute runs last, after the views have been updated.
            super.onPostExecute(result);
        }
    }
}
