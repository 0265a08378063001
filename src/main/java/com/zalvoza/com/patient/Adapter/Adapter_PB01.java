/*
 * Binds the entries of a ResponseCommon result to list rows, where each entry is drawn either as a
 * hospital or as a doctor depending on COLUMN9. The adapter reads dataSource.getData() on every
 * call instead of copying it, so that list is the one counted, indexed and drawn. getView reuses
 * rows through a ViewHolder tag. One of two branches then sets the image fallback, which views
 * show, the name's line limit and the click target: Activity_PB08 for hospitals, Activity_PB05 for
 * doctors. Finally, the role, expert and name texts are written for both kinds.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 
 * 医生列表　每行表示
 * 
 *
 */

public class Adapter_PB01 extends BaseAdapter {

	private Context context;
	/**
	 * Not null-checked: getCount, getItem and getView call getData() on it directly.
	 */
	private ResponseCommon dataSource;

	public Adapter_PB01(Context context,ResponseCommon datas) {
		this.context = context;
		this.dataSource = datas;
	}

	@Override
	public int getCount() {
		return dataSource.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views of one row, kept in the row's tag; ivHospitalFlg and lineExpert are plain Views
	 * because only their visibility is changed.
	 */
	static class ViewHolder{
		TextView lblDoctorRole;
		TextView lblDoctorName;
		TextView lblDoctorExpert;
		ImageView imgDoctor;
		View ivHospitalFlg;

		View lineExpert;
		TextView expertNames;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its children are looked up once; a recycled row brings its
		// holder back through getTag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pb01, null);
			vh = new ViewHolder();
			vh.lblDoctorExpert = (TextView)convertView.findViewById(R.id.lblDoctorExpert);
			vh.lblDoctorName = (TextView)convertView.findViewById(R.id.lblDoctorName);
			vh.lblDoctorRole = (TextView)convertView.findViewById(R.id.lblDoctorRole);
			vh.imgDoctor = (ImageView)convertView.findViewById(R.id.imgDoctor);
			vh.ivHospitalFlg = convertView.findViewById(R.id.lblHospitalFlg);
			vh.lineExpert = convertView.findViewById(R.id.line_expert);
			vh.expertNames = (TextView)convertView.findViewById(R.id.expertNames);

			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		// The image view is tagged with the row's COLUMN3 image path before the load starts.
		vh.imgDoctor.setTag(dataSource.getData().get(position).getCOLUMN3());

		final ResponseEntity docinfo = dataSource.getData().get(position);
		// COLUMN9 equal to "2" selects the hospital branch and every other value selects the
		// doctor branch. Because equals is called on getCOLUMN9(), that value must not be null.
		if(docinfo.getCOLUMN9().equals("2")){

			final ViewHolder holder = vh;
			ImageLoaderHelper.displayImage(vh.imgDoctor, HttpUrls.BASE_DOMAIN + docinfo.getCOLUMN3(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					holder.imgDoctor.setImageBitmap(bitmap);

				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			}, R.drawable.icon_hospital);

			// Each branch sets the visibility of every view the other branch changes, because a
			// recycled row may last have been drawn as the other kind. For example, a doctor row
			// reused for a hospital must hide its expert line and show the hospital flag.
			vh.lineExpert.setVisibility(View.GONE);
			vh.ivHospitalFlg.setVisibility(View.VISIBLE);


			convertView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent hospitalIntent = new Intent(context,Activity_PB08.class);
					hospitalIntent.putExtra("TRANSFER_DATA_KEY",docinfo.getCOLUMN2());
					context.startActivity(hospitalIntent);
				}
			});


			// Hospitals hide the role and expert labels and let the name wrap to two lines; the
			// doctor branch turns single-line mode back on.
			vh.lblDoctorRole.setVisibility(View.GONE);
			vh.lblDoctorExpert.setVisibility(View.GONE);
			vh.lblDoctorName.setSingleLine(false);
			vh.lblDoctorName.setMaxLines(2);
		}

		else{

			final ViewHolder holder = vh;
			ImageLoaderHelper.displayImage(vh.imgDoctor, HttpUrls.BASE_DOMAIN + docinfo.getCOLUMN3(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					holder.imgDoctor.setImageBitmap(bitmap);

				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			}, R.drawable.doctordefault);


			// The expert line shows only when COLUMN12 has text; TextUtils.isEmpty treats null the
			// same as an empty string, so both hide it.
			if(!TextUtils.isEmpty(docinfo.getCOLUMN12())) {
				vh.lineExpert.setVisibility(View.VISIBLE);
				vh.expertNames.setText(docinfo.getCOLUMN12());
			} else {
				vh.lineExpert.setVisibility(View.GONE);
			}

			vh.ivHospitalFlg.setVisibility(View.GONE);


			convertView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent doctorIntent = new Intent(context,Activity_PB05.class);
					doctorIntent.putExtra("TRANSFER_DATA_KEY",docinfo.getCOLUMN2());
					context.startActivity(doctorIntent);
				}
			});

			vh.lblDoctorRole.setVisibility(View.VISIBLE);
			vh.lblDoctorExpert.setVisibility(View.VISIBLE);
			vh.lblDoctorName.setSingleLine(true);
		}
		
		// These texts are written for both kinds; on a hospital row the role and expert are filled
		// but stay hidden.
		vh.lblDoctorRole.setText(docinfo.getCOLUMN11());
		vh.lblDoctorExpert.setText(docinfo.getCOLUMN10());
		vh.lblDoctorName.setText(docinfo.getCOLUMN1());
		
		return convertView;
	}

}
