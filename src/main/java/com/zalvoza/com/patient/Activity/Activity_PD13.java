/*
 * Shows a two-pane province and city picker and returns the chosen area to the activity that
 * started it. On start, Task fetches the district list once; its onPostExecute fills the province
 * list, highlights the first province and shows that province's cities. Clicking a province
 * rebuilds the city list. Clicking a city puts the province id, an optional city id and a display
 * name in the result intent, then finishes. The two click handlers and the province adapter share
 * districtEntities and currentSelected, so they rely on the load having finished first.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.Models.WorkplaceArrayEntity;
import com.zalvoza.com.patient.Models.WorkplaceEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import java.util.ArrayList;

public class Activity_PD13 extends BaseActivity{
    private ListView lvProvince;
    private ListView lvCity;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;

    /**
     * Each entry is one province: getCOLUMN1 is its id, getCOLUMN2 its name, and getCOLUMN3 its
     * cities, each with the same id and name columns. Null until Task delivers a response.
     */
    private ArrayList<WorkplaceEntity> districtEntities; //行政区数据
    private ArrayList<String> provinceEntities = new ArrayList<>();
    private ArrayList<String> cityEntities = new ArrayList<>();
    private Task task;
    private String selectCityId;
    private String selectProvinceId;
    /**
     * Index into districtEntities of the highlighted province. The city click handler reads it to
     * find the parent province, and the province adapter's getView reads it to colour that row. It
     * starts at 0 to match the first province shown after loading.
     */
    private int currentSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_pd13, R.layout.activity_pd13, true);

        lvProvince = (ListView) findViewById(R.id.lvProvince);
        lvCity = (ListView) findViewById(R.id.lvCity);

        init();

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentSelected = position;

                // A new list and adapter are built on every click, so the old province's cities
                // are never mixed in.
                cityEntities = new ArrayList<>();
                selectProvinceId = districtEntities.get(position).getCOLUMN1();
                // The leading "不限" row shifts every real city down by one, so city row n maps to
                // getCOLUMN3 index n - 1.
                cityEntities.add("不限");
                for (ResponseEntity entity : districtEntities.get(position).getCOLUMN3()) {
                    cityEntities.add(entity.getCOLUMN2());
                }
                cityAdapter = new ArrayAdapter<>(Activity_PD13.this, android.R.layout.simple_list_item_1, cityEntities);
                lvCity.setAdapter(cityAdapter);
                // Redraws the province rows so getView moves the highlight to the new
                // currentSelected.
                provinceAdapter.notifyDataSetChanged();
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                StringBuffer display = new StringBuffer();
                display.append(districtEntities.get(currentSelected).getCOLUMN2());
                // Row 0 is "不限": only the province name is shown and no city id is sent. For
                // example, row 3 reads city index 2, and the display becomes the province name
                // followed directly by the city name, with no separator.
                if (position > 0) {
                    display.append(districtEntities.get(currentSelected).getCOLUMN3().get(position - 1).getCOLUMN2());
                    selectCityId = districtEntities.get(currentSelected).getCOLUMN3().get(position - 1).getCOLUMN1();
                    intent.putExtra("TRANSFER_CITY_ID",selectCityId);
                }
                // The province id is always put. The city id is absent for "不限", so a reader's
                // getStringExtra returns null for it.
                intent.putExtra("TRANSFER_PROVINCE_ID",selectProvinceId);
                intent.putExtra("TRANSFER_PROVINCE_AND_CITY",display.toString());
                Activity_PD13.this.setResult(RESULT_OK,intent);
                Activity_PD13.this.finish();
            }
        });
    }

    /**
     * Cancels any earlier request before starting one; onCreate is the only caller.
     */
    private void init() {
        if (task != null) {
            task.cancel(true);
        }
        task = new Task(this);
        task.setIsShowProgressBar(true);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Stops an unfinished district request when the screen is torn down.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Fetches HttpUrls.GET_DISTRICT_INFO and maps the reply to WorkplaceArrayEntity. If the result
     * is null, nothing is filled in and both lists stay empty.
     */
    class Task extends BaseAsyncTask {

        public Task(Activity context) {
            super(context, HttpUrls.GET_DISTRICT_INFO, WorkplaceArrayEntity.class);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                WorkplaceArrayEntity entity = (WorkplaceArrayEntity) o;
                districtEntities = entity.getData();
                for (WorkplaceEntity data : districtEntities) {
                    provinceEntities.add(data.getCOLUMN2());
                }
                // Selects the first province by default, matching currentSelected = 0, so the
                // province id is set even before any click.
                selectProvinceId = districtEntities.get(0).getCOLUMN1();
                // An anonymous adapter that paints the row at currentSelected with color_217 and
                // every other row transparent. The else branch is needed because recycled row
                // views keep whatever background they had before.
                provinceAdapter = new ArrayAdapter<String>(Activity_PD13.this, android.R.layout.simple_list_item_1, provinceEntities) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        if (position == currentSelected) {
                            view.setBackgroundColor(getResources().getColor(R.color.color_217));
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                        return view;
                    }
                };
                lvProvince.setAdapter(provinceAdapter);

                // Builds the first province's city list the same way the province click handler
                // does.
                cityEntities = new ArrayList<>();
                cityEntities.add("不限");
                for (ResponseEntity entity1 : districtEntities.get(0).getCOLUMN3()) {
                    cityEntities.add(entity1.getCOLUMN2());
                }
                cityAdapter = new ArrayAdapter<String>(Activity_PD13.this, android.R.layout.simple_list_item_1, cityEntities);
                lvCity.setAdapter(cityAdapter);
            }
        }
    }
}
