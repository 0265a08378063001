/*
 * Shows one clinic record passed in the intent under "TRANSFER_DATA_KEY". Three of its columns
 * fill labels, and a fourth fills a list inside a scroll view. All of this happens once in
 * onCreate, which needs the extra to be present and needs the layout to contain every view it
 * looks up.
 */
package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.ClinicEntityResponse;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.Utility;

public class Activity_PB11 extends BaseActivity {
    private ClinicEntityResponse clinic;
    private ScrollView scrollViewContent;
    private TextView lblDiseaseDesc;
    private TextView lblSpod;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the title resource and the layout, so the layout exists before
        // the findViewById calls below.
        super.onCreate(savedInstanceState, R.string.title_workspace_detail, R.layout.activity_pb11);

        clinic = (ClinicEntityResponse) getIntent().getSerializableExtra(
                "TRANSFER_DATA_KEY");
        scrollViewContent = (ScrollView) findViewById(R.id.scrollViewContent);
        lblDiseaseDesc = (TextView) findViewById(R.id.lblDiseaseDesc);
        lblSpod = (TextView) findViewById(R.id.lblSpod);

        lblDiseaseDesc.setText(clinic.getCOLUMN2());
        lblSpod.setText(Utility.ToDBC(clinic.getCOLUMN4()));

        lblStopDiagnose = (TextView) findViewById(R.id.lblStopDiagnose);
        lblStopDiagnose.setText(clinic.getCOLUMN6());

        listView = (ListView) findViewById(R.id.lvDianose);
        // COLUMN3 supplies the rows, one text item per element, each drawn with the
        // listitem_core_01 row layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem_core_01,
                clinic.getCOLUMN3());
        listView.setAdapter(arrayAdapter);
        // The list is made unfocusable, then the scroll view is moved to a fixed offset of 20
        // pixels from the top after the content is set.
        listView.setFocusable(false);
        scrollViewContent.smoothScrollTo(0, 20);
    }

    private TextView lblStopDiagnose;

}
