/*
 * Shows a list of ResponseEntity records as rows inflated from listitem_pd15, reusing recycled
 * rows through a ViewHolder in each row's tag. On each bind, two labels get the trimmed COLUMN2
 * and COLUMN4, and ImageLoaderHelper loads an image from HttpUrls.BASE_DOMAIN plus COLUMN8.
 * Tapping a row starts Activity_PB08 with that record's COLUMN1 as the TRANSFER_DATA_KEY extra.
 * The list is the caller's own object, so edits to it reach the screen after notifyDataSetChanged.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter_PD15 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResponseEntity> dataSource;
    private Context mContext;

    /**
     * A null list is swapped for an empty one, so every later size and get call has a list to work
     * on.
     */
    public Adapter_PD15(Context context,ArrayList<ResponseEntity> data){
        if(data==null){
            dataSource=new ArrayList<ResponseEntity>();
        }else{
            dataSource=data;
        }

        mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // The first time a row is needed it is inflated and its children are stored in a holder
        // tag; recycled rows skip straight to binding.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.listitem_pd15, null);

            holder=new ViewHolder();
            // The hospital-name label is looked up under the id lblDoctorName.
            holder.lblHospitalName=(TextView)convertView.findViewById(R.id.lblDoctorName);
            holder.lblHospitalAddr=(TextView)convertView.findViewById(R.id.lblHospitalAddr);
            holder.imgDoctor=(ImageView)convertView.findViewById(R.id.imgDoctor);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }


        // Final so the click listener created below captures this exact record.
        final ResponseEntity responseEntity= dataSource.get(position);

        // Both values must be non-null for trim() to work; leading and trailing spaces are dropped
        // before display, e.g. "  x" becomes "x".
        holder.lblHospitalName.setText(responseEntity.getCOLUMN2().trim());
        holder.lblHospitalAddr.setText(responseEntity.getCOLUMN4().trim());

        // The URL is BASE_DOMAIN followed directly by COLUMN8, and the loaded bitmap is set on the
        // holder's image view when loading completes.
        ImageLoaderHelper.displayImage(holder.imgDoctor, HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN8(), new ImageLoadingListener() {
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


        // Set again on every bind, so a recycled row does not keep opening the record of its
        // earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_PB08.class);
                intent.putExtra("TRANSFER_DATA_KEY",responseEntity.getCOLUMN1());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Static holder for one row's label and image views, kept in the row's tag.
     */
    static class ViewHolder{
        TextView lblHospitalName;
        TextView lblHospitalAddr;
        ImageView imgDoctor;
    }
}
