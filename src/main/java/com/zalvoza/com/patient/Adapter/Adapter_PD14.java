/*
 * Binds a list of ResponseEntity records to rows inflated from listitem_pd14, recycling rows
 * through a ViewHolder kept in each row's tag. Each bind writes the trimmed COLUMN2 and COLUMN4
 * into two labels. It also loads an image from HttpUrls.BASE_DOMAIN plus COLUMN8 through
 * ImageLoaderHelper. No click listener is attached to the rows.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter_PD14 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResponseEntity> dataSource;
    private Context mContext;

    /**
     * Null input becomes an empty list so the count is 0 rather than a crash; a non-null list is
     * shared with the caller, not copied.
     */
    public Adapter_PD14(Context context,ArrayList<ResponseEntity> data){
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
        // Ids equal positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Views are inflated and looked up only when no recycled row is offered; a reused row
        // brings its holder back through getTag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.listitem_pd14, null);

            holder=new ViewHolder();
            // In this layout, the label held as lblHospitalName is found under the id
            // lblDoctorName.
            holder.lblHospitalName=(TextView)convertView.findViewById(R.id.lblDoctorName);
            holder.lblHospitalAddr=(TextView)convertView.findViewById(R.id.lblHospitalAddr);
            holder.imgDoctor=(ImageView)convertView.findViewById(R.id.imgDoctor);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }


        ResponseEntity responseEntity= dataSource.get(position);

        // trim() requires COLUMN2 and COLUMN4 to be non-null, or binding throws
        // NullPointerException. It strips outer whitespace, so " abc " is shown as "abc".
        holder.lblHospitalName.setText(responseEntity.getCOLUMN2().trim());
        holder.lblHospitalAddr.setText(responseEntity.getCOLUMN4().trim());

        // The image path from COLUMN8 is appended directly to BASE_DOMAIN. The callback puts the
        // finished bitmap into the holder's image view, and R.drawable.doctordefault is the
        // drawable handed to the helper.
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



        return convertView;
    }

    /**
     * Caches the three child views of a row so rebinding needs no lookups.
     */
    static class ViewHolder{
        TextView lblHospitalName;
        TextView lblHospitalAddr;
        ImageView imgDoctor;
    }
}
