/*
 * Displays the entries the caller hands over as a serialized ArrayList of ResponseEntity under
 * TRANSFER_DATA_KEY, rendered by Adapter_PB0502 in the lvPublish list.
 */
package com.zalvoza.com.patient.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zalvoza.com.patient.Adapter.Adapter_PB0502;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;

import java.util.ArrayList;

public class Activity_PB10 extends BaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_all_publish,
				R.layout.activity_pb10);
		listView = (ListView) this.findViewById(R.id.lvPublish);
		// The extra must hold an ArrayList of ResponseEntity or this cast fails.
		ArrayList<ResponseEntity> list = (ArrayList<ResponseEntity>) this
				.getIntent().getSerializableExtra(
						"TRANSFER_DATA_KEY");
		Adapter_PB0502 adapter = new Adapter_PB0502(this, list);
		listView.setAdapter(adapter);
	}
}
