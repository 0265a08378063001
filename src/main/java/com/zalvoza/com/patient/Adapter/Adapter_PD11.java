/*
 * Binds a ResponseEntity list to listitem_pd11 rows, with the name from COLUMN1 and the COLUMN8
 * text. A picture is requested through ImageLoaderHelper from BASE_DOMAIN plus COLUMN3, with
 * doctordefault as the fallback. A listener puts the loaded bitmap into the row's ImageView. A
 * click starts Activity_PB05 with COLUMN2 alone under "TRANSFER_DATA_KEY". A null list is replaced
 * with an empty one, so getCount returns 0.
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

import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 医生列表适配器
 */
public class Adapter_PD11 extends BaseAdapter {
    static class ViewHolder {
        TextView lblDoctorName;
        TextView lblHospitalAddr;
        ImageView imgDoctor;
    }

    private ArrayList<ResponseEntity> dataSource;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The argument order is context, then list. After the null check, dataSource is never null.
     */
    public Adapter_PD11(Context mContext, ArrayList<ResponseEntity> dataSource) {
        if(dataSource==null){
            this.dataSource = new ArrayList<>();
        }else{
            this.dataSource = dataSource;
        }
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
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
        // Row ids are positions, not element keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new views are inflated and searched. Recycled ones read the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_pd11, null);
            viewHolder = new ViewHolder();
            viewHolder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblDoctorName);
            viewHolder.lblHospitalAddr = (TextView) convertView.findViewById(R.id.lblHospitalAddr);
            viewHolder.imgDoctor = (ImageView) convertView.findViewById(R.id.imgDoctor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.lblDoctorName.setText(responseEntity.getCOLUMN1());  //姓名
        viewHolder.lblHospitalAddr.setText(responseEntity.getCOLUMN8());    //所在医院

        // The anonymous listener reaches the row's ImageView through this final copy of the
        // holder.
        final ViewHolder finalViewHolder = viewHolder;
        // The URL is BASE_DOMAIN joined directly to COLUMN3, so a null COLUMN3 yields a URL ending
        // in "null".
        ImageLoaderHelper.displayImage(viewHolder.imgDoctor,HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is set through the captured holder. The start, failure and cancel
                // callbacks take no action of their own.
                finalViewHolder.imgDoctor.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, R.drawable.doctordefault);

        // A new listener replaces the previous one on every bind, so a click follows the element
        // shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent doctorIntent = new Intent(mContext, Activity_PB05.class);
                // Only COLUMN2 is passed on. The target screen does not receive the rest of the
                // entity.
                doctorIntent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                mContext.startActivity(doctorIntent);
            }
        });
        return convertView;
    }
}
