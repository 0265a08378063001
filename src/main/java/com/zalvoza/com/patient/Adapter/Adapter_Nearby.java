/*
 * Binds a list of NearbyHospitalEntity rows to list item views inside NearbyHospitalFragment. The
 * adapter keeps the fragment and uses its activity both to inflate rows and to start
 * Activity_PB08. getCount, getItem and getView all index the same row list by position. getView
 * reuses recycled rows through a ViewHolder stored as the view's tag, fills the name, address and
 * distance texts, starts an image load for the row, and attaches a click listener that opens the
 * detail screen with the row's key.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Fregment.NearbyHospitalFragment;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.NearbyHospitalEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter_Nearby extends BaseAdapter {

	/**
	 * The fragment's activity is the context for both inflation and intents, so
	 * fragment.getActivity() has to return an activity whenever a row is built or clicked.
	 */
	private NearbyHospitalFragment fragment;
	private ArrayList<NearbyHospitalEntity> data;


	public Adapter_Nearby(NearbyHospitalFragment nearbyHospitalFragment, ArrayList<NearbyHospitalEntity> data)
	{
		this.fragment = nearbyHospitalFragment;

		// A null list becomes an empty list, so getCount returns 0 instead of throwing. A non-null
		// list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		if(data==null)
		{
			this.data = new ArrayList<>();
		}

		else
		{
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	/**
	 * Caches the child views of one row so that a recycled row is refilled without repeating
	 * findViewById.
	 */
	static class ViewHolder
	{
        TextView lblHospitalName;
		TextView lblHospitalAddr;
		TextView lblDistance;

		ImageView imgHospital;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Only a fresh row is inflated and has its children looked up; a recycled row gets its
		// ViewHolder back through getTag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listitem_nearby,null);
			viewHolder = new ViewHolder();

			viewHolder.lblHospitalName = (TextView)convertView.findViewById(R.id.lblHospitalName);
			viewHolder.lblHospitalAddr= (TextView)convertView.findViewById(R.id.lblHospitalAddr);
			viewHolder.lblDistance= (TextView)convertView.findViewById(R.id.lblDistance);
			viewHolder.imgHospital = (ImageView)convertView.findViewById(R.id.imgHospital);

			convertView.setTag(viewHolder);
		}

		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NearbyHospitalEntity entity = data.get(position);

		viewHolder.lblHospitalName.setText(entity.getName());
		viewHolder.lblHospitalAddr.setText(entity.getAddress());
		viewHolder.lblDistance.setText(entity.getDistance());

		// The anonymous listener can only capture a final variable, hence this copy of the holder.
		final ViewHolder holder = viewHolder;

		// The image URL is BASE_DOMAIN followed by the entity's COLUMN3 path, and icon_hospital is
		// handed to the helper as the drawable for this row. When loading completes, the bitmap is
		// set directly on the holder's image view.
		ImageLoaderHelper.displayImage(viewHolder.imgHospital, HttpUrls.BASE_DOMAIN + entity.getResponseEntity().getCOLUMN3(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					holder.imgHospital.setImageBitmap(bitmap);

			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		}, R.drawable.icon_hospital);


		// The listener is replaced on every bind, so a recycled row opens the entity it currently
		// shows. COLUMN2 travels to Activity_PB08 under the extra key TRANSFER_DATA_KEY.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent hospitalIntent = new Intent(fragment.getActivity(),Activity_PB08.class);
				hospitalIntent.putExtra("TRANSFER_DATA_KEY",entity.getResponseEntity().getCOLUMN2());
				fragment.startActivity(hospitalIntent);

			}
		});


		return convertView;
	}
}
