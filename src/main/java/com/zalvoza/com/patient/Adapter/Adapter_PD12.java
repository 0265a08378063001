/*
 * Feeds an AdapterView from a list of ResponseEntity records, one row per record, each inflated
 * from listitem_pd11. getView reuses recycled rows through the ViewHolder stored in each row's
 * tag. It then fills two labels from COLUMN1 and COLUMN8 and asks ImageLoaderHelper to load an
 * image from HttpUrls.BASE_DOMAIN plus COLUMN3. Each row also gets a click that opens
 * Activity_PB05 with COLUMN2 under the TRANSFER_DATA_KEY extra. The record list is held by
 * reference, so whoever changes it must then call notifyDataSetChanged.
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

public class Adapter_PD12 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResponseEntity> dataSource;
    private Context mContext;

    /**
     * A null list is replaced by an empty one, so getCount and getView never see null; otherwise
     * the caller's list is kept as the same object, not copied.
     */
    public Adapter_PD12(Context context, ArrayList<ResponseEntity> data) {
        if (data == null) {
            dataSource = new ArrayList<ResponseEntity>();
        } else {
            dataSource = data;
        }

        mContext = context;
        // One inflater is built from the constructor's context and reused for every new row.
        inflater = LayoutInflater.from(mContext);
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
        // The id is just the position, so an item's id shifts when records are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its three child views are cached in a ViewHolder tag; later reuse then skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_pd11, null);

            holder = new ViewHolder();
            holder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblDoctorName);
            holder.lblHospitalAddr = (TextView) convertView.findViewById(R.id.lblHospitalAddr);
            holder.imgDoctor = (ImageView) convertView.findViewById(R.id.imgDoctor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the anonymous click listener below can capture the record bound to this row.
        final ResponseEntity responseEntity = dataSource.get(position);

        holder.lblDoctorName.setText(responseEntity.getCOLUMN1());
        holder.lblHospitalAddr.setText(responseEntity.getCOLUMN8());

        // The URL is plain concatenation, e.g. a COLUMN3 of "/a.png" gives BASE_DOMAIN + "/a.png".
        // Only the completion callback acts, putting the loaded bitmap into the holder's image
        // view.
        ImageLoaderHelper.displayImage(holder.imgDoctor, HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), new ImageLoadingListener() {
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

        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a click carries the record currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_PB05.class);
                intent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Static, so it keeps no reference to the adapter; one instance lives in the tag of each
     * inflated row.
     */
    static class ViewHolder {
        TextView lblDoctorName;
        TextView lblHospitalAddr;
        ImageView imgDoctor;

    }
}
