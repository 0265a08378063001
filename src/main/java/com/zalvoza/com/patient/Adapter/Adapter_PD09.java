/*
 * Binds a ResponseEntity list to listitem_pd09 rows with three text fields and a picture. The
 * picture is fetched through the project's ImageLoader from BASE_DOMAIN plus COLUMN3, with
 * icon_hospital as the fallback. A click starts Activity_PD10 with the whole entity under
 * "TRANSFER_DATA_KEY". Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PD10;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.AsynImage.ImageLoader;

import java.util.ArrayList;

/**
 * 专科文章列表
 */
public class Adapter_PD09 extends BaseAdapter {

    static class ViewHolder {
        TextView lblPublishTitle;
        TextView lblDoctorName;
        TextView lblPublishDate;
        ImageView imgSpecial;
    }

    private Context context;
    private ArrayList<ResponseEntity> dataSource;
    private ImageLoader mImageLoader;

    /**
     * The loader is fetched once and reused for every row. The list is held by reference, and a
     * null list makes getCount throw.
     */
    public Adapter_PD09(Context context, ArrayList<ResponseEntity> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        mImageLoader = ImageLoader.getInstance(context);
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
        // The id is the position and changes when elements move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pd09, null);
            viewHolder = new ViewHolder();
            // Field names and layout ids differ. lblPublishDate points at R.id.lblSpecialExpert
            // and lblPublishTitle at R.id.lblSpecialName, so a change to the ids must be made here
            // as well.
            viewHolder.lblPublishDate = (TextView) convertView.findViewById(R.id.lblSpecialExpert);
            viewHolder.lblPublishTitle = (TextView) convertView.findViewById(R.id.lblSpecialName);
            viewHolder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblDoctorName);
            viewHolder.imgSpecial = (ImageView) convertView.findViewById(R.id.imgSpecial);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final lets the click listener capture the element bound now. Rebinding replaces that
        // listener.
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.lblPublishTitle.setText(responseEntity.getCOLUMN4());   //标题
        viewHolder.lblPublishDate.setText(responseEntity.getCOLUMN5()); //发表日期
        viewHolder.lblDoctorName.setText(responseEntity.getCOLUMN1());  //医生姓名
        // No load is requested when COLUMN3 is null or empty; a recycled row then shows the
        // default picture, not the previous item's.
        if (!TextUtils.isEmpty(responseEntity.getCOLUMN3())) {
            // The URL is BASE_DOMAIN joined directly to COLUMN3. icon_hospital is passed as the
            // default picture.
            mImageLoader.DisplayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), viewHolder.imgSpecial, false, R.drawable.icon_hospital);
        } else {
            viewHolder.imgSpecial.setImageResource(R.drawable.icon_hospital);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_PD10.class);
                // The entity goes as an object extra, so the target screen gets every column, not
                // selected fields.
                intent.putExtra("TRANSFER_DATA_KEY", responseEntity);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
