/*
 * Booking form for the hospital passed in from the detail page, posted as one request. It collects
 * a patient name, an optional doctor, and either "as soon as possible" or a specific date with a
 * half-day slot. onCreate runs initViews, which prefills the name and a default date of tomorrow
 * and ties the date and slot controls to the specific-time radio button. initViews then calls
 * setViewControlsValue, which reads hosModel from the intent and fills both spinners.
 * btnApplyBook_onClick validates the name and posts the form, and a non-null response closes the
 * page.
 */
package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoza.com.patient.Models.HospitalResponseModel;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.Models.SpinnerSourceEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Activity_PB09 extends BaseActivity implements
		WebServiceInterface, DatePickerDialog.OnDateSetListener {

	private TextView lblDoctorSpecial;
	private Spinner spinner_doc;
	private Spinner spinner_ampm;
	private RadioButton rdoSpecificTime;
	private RadioButton rdoSoonPossible;
	private TextView txtBookDate;
	private EditText txtDiseaseDesc;
	/**
	 * Set from the intent extra in setViewControlsValue; btnApplyBook_onClick reads the org id
	 * from it, so the extra must be present.
	 */
	private HospitalResponseModel hosModel;
	private EditText txtPatientName;
	private View arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_Book_apply,
				R.layout.activity_pb09);
		this.initViews();
	}

	private void initViews() {
		lblDoctorSpecial = (TextView) this.findViewById(R.id.lblDoctorSpecial);
		spinner_doc = (Spinner) this.findViewById(R.id.spinner_doctor);
		spinner_ampm = (Spinner) this.findViewById(R.id.spinner_ampm);
		arrow = this.findViewById(R.id.imArrow);
		rdoSpecificTime = (RadioButton) this.findViewById(R.id.rdoSpecificTime);
		rdoSoonPossible = (RadioButton) this.findViewById(R.id.rdoSoonPossible);
		txtBookDate = (TextView) this.findViewById(R.id.txtBookDate);
		txtDiseaseDesc = (EditText) this.findViewById(R.id.txtDiseaseDesc);
		txtPatientName = (EditText) this.findViewById(R.id.textPatientName);
		SharedPreferenceManage manage = new SharedPreferenceManage(this);
		String patientJson = manage
				.getSharedContent("SHARED_PATIENT_INFO");
		
		// "FAILED" is the lookup result when no patient JSON is stored, and the name then comes
		// from the separately stored PATIENT_NAME. Otherwise COLUMN3 of the parsed JSON is used.
		if (patientJson.equals("FAILED"))
		{
			txtPatientName.setText(manage.getSharedContent("PATIENT_NAME"));
		}else{
		ResponseEntity res = gson.fromJson(patientJson, ResponseEntity.class);
		txtPatientName.setText(res.getCOLUMN3());
		}
		// The default booking date is tomorrow, formatted yyyy-MM-dd to match what onDateSet
		// writes.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		txtBookDate.setText(formatter.format(calendar.getTime()));
		// The date field, slot spinner and arrow start disabled because rdoSpecificTime starts
		// unchecked; the listener below enables and disables them together.
		txtBookDate.setEnabled(false);
		txtBookDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				// The picker opens on tomorrow, but setMinCalendar with the current time still
				// allows today. Years run from the current one to 2028.
				DatePickerDialog datePickerDialog = DatePickerDialog
						.newInstance(Activity_PB09.this,
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH), true);
				datePickerDialog.setVibrate(true);
				datePickerDialog.setYearRange(calendar.get(Calendar.YEAR), 2028);
				datePickerDialog.setMinCalendar(Calendar.getInstance());
				datePickerDialog.setCloseOnSingleTapDay(false);
				datePickerDialog.show(getSupportFragmentManager(), "datepicker");
			}
		});

		spinner_ampm.setEnabled(false);
		spinner_ampm.setAlpha(0.5f);

		arrow.setEnabled(false);
		rdoSpecificTime
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							txtBookDate.setEnabled(true);
							spinner_ampm.setEnabled(true);
							spinner_ampm.setAlpha(1f);
							arrow.setEnabled(true);
						} else {
							txtBookDate.setEnabled(false);
							spinner_ampm.setEnabled(false);
							spinner_ampm.setAlpha(0.5f);

							arrow.setEnabled(false);
						}
					}
				});

		setViewControlsValue();
	}

	public void btnApplyBook_onClick(View v) {
		String patientName = txtPatientName.getText().toString().trim();
		// Length is tested before emptiness, so more than five characters is rejected first. A
		// name of only spaces trims to empty, passes the first test and gets the empty-name toast.
		if (patientName.length() > 5) {
			Toast.makeText(this, R.string.msg_max_five_words, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(patientName)) {
			Toast.makeText(this, "患者姓名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			CommonAsyncTask applyBookTask = new CommonAsyncTask(this,
					HttpUrls.ADD_APPLY_BOOK);
			SharedPreferenceManage manage = new SharedPreferenceManage(this);
			String json = manage.getSharedContent("SHARED_PATIENT_INFO");
			// no stored patient info when the lookup returns "FAILED"
			if (!json.equals("FAILED")) {
				ResponseEntity res=gson.fromJson(json,ResponseEntity.class);
				applyBookTask.addPostData("patientName", res.getCOLUMN3());
			}
			// orgId comes from COLUMN1 of the passed org info.
			applyBookTask.addPostData("orgId", hosModel
					.getOrgInfo().getCOLUMN1());
			SpinnerSourceEntity entity = (SpinnerSourceEntity) spinner_doc
					.getSelectedItem();
			// No selection, or the placeholder (value "-1"), sends doctorSelect "0" with no
			// doctorId; a real doctor sends "1" plus its id.
			if (entity == null || entity.getValue().equals("-1")) {
				applyBookTask.addPostData("doctorSelect",
						"0");
			} else {
				applyBookTask.addPostData("doctorSelect",
						"1");
				applyBookTask.addPostData(
						"doctorId",
						entity.getValue());
			}

			// "As soon as possible" sends dateSelect "0" alone; otherwise it sends "1" with the
			// shown date text and the slot value "0", "1" or "2".
			if (rdoSoonPossible.isChecked()) {
				applyBookTask.addPostData("dateSelect",
						"0");
			} else {
				applyBookTask.addPostData("dateSelect",
						"1");
				applyBookTask.addPostData("orderDate", txtBookDate
						.getText().toString());
				applyBookTask.addPostData(
						"orderAmpm",
						((SpinnerSourceEntity) spinner_ampm.getSelectedItem())
								.getValue());
			}

			applyBookTask.addPostData("patientName", patientName);
			applyBookTask.addPostData("describe", txtDiseaseDesc
					.getText().toString());

			applyBookTask.execute();
		}

	}

	private void setViewControlsValue() {
		hosModel = (HospitalResponseModel) this.getIntent()
				.getSerializableExtra("TRANSFER_DATA_KEY");
		final ArrayList<SpinnerSourceEntity> entities = new ArrayList<SpinnerSourceEntity>();

		// The placeholder with empty text and value "-1" sits at position 0, so the spinner starts
		// with no doctor chosen.
		SpinnerSourceEntity noDoctor = new SpinnerSourceEntity();
		noDoctor.setText("");
		noDoctor.setValue("-1");
		entities.add(noDoctor);

		// Each doctor maps COLUMN2 to the shown text, COLUMN1 to the id sent as doctorId, and
		// COLUMN3 to value2, which is shown in lblDoctorSpecial.
		for (int i = 0; i < hosModel.getDocList().size(); i++) {
			SpinnerSourceEntity entity = new SpinnerSourceEntity();
			entity.setText(hosModel.getDocList().get(i).getCOLUMN2());
			entity.setValue(hosModel.getDocList().get(i).getCOLUMN1());
			entity.setValue2(hosModel.getDocList().get(i).getCOLUMN3());
			entities.add(entity);
		}
		ArrayAdapter<SpinnerSourceEntity> itemAdapter = new ArrayAdapter<SpinnerSourceEntity>(
				this, R.layout.itemlist_spinner_black_font, entities);
		itemAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_doc.setAdapter(itemAdapter);
		spinner_doc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// entities is the same list given to the adapter, so position indexes it directly.
				lblDoctorSpecial.setText(entities.get(position).getValue2());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Three slots with values "0", "1" and "2" are sent as orderAmpm; the first is selected by
		// default.
		ArrayList<SpinnerSourceEntity> comboApList = new ArrayList<SpinnerSourceEntity>();
		SpinnerSourceEntity allDay = new SpinnerSourceEntity();
		SpinnerSourceEntity am = new SpinnerSourceEntity();
		SpinnerSourceEntity pm = new SpinnerSourceEntity();
		allDay.setText("全天");
		allDay.setValue("0");
		am.setText("上午");
		am.setValue("1");
		pm.setText("下午");
		pm.setValue("2");
		comboApList.add(allDay);
		comboApList.add(am);
		comboApList.add(pm);
		ArrayAdapter<SpinnerSourceEntity> apAdapter = new ArrayAdapter<SpinnerSourceEntity>(
				this, android.R.layout.simple_spinner_dropdown_item, comboApList);

		spinner_ampm.setAdapter(apAdapter);
	}

	@Override
	public void webServiceCallBack(Object result) {
		// Any non-null result counts as success: it shows a toast, broadcasts the clinic-case
		// refresh action and closes the page.
		if (result != null) {

			Toast.makeText(this, R.string.msg1000, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("com.zalvoza.patient.REFRESH_CLINIC_CASE");
			sendBroadcast(intent);
			Activity_PB09.this.finish();
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so 1 is added, and month and day are zero-padded; year Y,
		// month 0, day 5 gives "Y-01-05".
		txtBookDate.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));

	}

}
