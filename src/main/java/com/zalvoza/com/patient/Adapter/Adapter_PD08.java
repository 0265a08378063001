/*
 * Binds a ResponseEntity list to listitem_pd08 rows, with COLUMN2 and COLUMN4 as text and a
 * picture fetched through the project's ImageLoader from BASE_DOMAIN plus COLUMN3. icon_hospital
 * is the fallback picture. A click starts Activity_PD09 and passes only two strings: COLUMN1 under
 * "TRANSFER_DATA_KEY" and COLUMN2 under "TRANSFER_SPECIFIC_NAME".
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

import com.zalvoza.com.patient.Activity.Activity_PD09;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.AsynImage.ImageLoader;

import java.util.ArrayList;

/**
 * 专科列表适配器
 */
public class Adapter_PD08 extends BaseAdapter {
    static class ViewHolder {
        TextView lblSpecialName;
        TextView lblSpecialExpert;
        ImageView imgSpecial;
    }

    private Context context;
    private ArrayList<ResponseEntity> dataSource;
    private ImageLoader mImageLoader;

    /**
     * The loader is obtained once here, not on every bind. The list is held by reference, and a
     * null list makes getCount throw.
     */
    public Adapter_PD08(Context context, ArrayList<ResponseEntity> dataSource) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New views are inflated and searched once. Recycled views return their holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pd08, null);
            viewHolder = new ViewHolder();
            viewHolder.lblSpecialExpert = (TextView) convertView.findViewById(R.id.lblSpecialExpert);
            viewHolder.lblSpecialName = (TextView) convertView.findViewById(R.id.lblSpecialName);
            viewHolder.imgSpecial = (ImageView) convertView.findViewById(R.id.imgSpecial);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.lblSpecialName.setText(responseEntity.getCOLUMN2()); //专科
        viewHolder.lblSpecialExpert.setText(responseEntity.getCOLUMN4());
        // No load is requested when COLUMN3 is null or empty; a recycled row then shows the
        // default picture, not the previous item's.
        if (!TextUtils.isEmpty(responseEntity.getCOLUMN3())) {
            // The URL is built with no separator between BASE_DOMAIN and COLUMN3. icon_hospital is
            // passed as the loader's default picture.
            mImageLoader.DisplayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), viewHolder.imgSpecial, false, R.drawable.icon_hospital);
        } else {
            viewHolder.imgSpecial.setImageResource(R.drawable.icon_hospital);
        }

        // Each bind swaps in a new listener, so a recycled row opens the element it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_PD09.class);
                // The target screen receives only COLUMN1 and COLUMN2, not the entity.
                intent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN1());
                intent.putExtra("TRANSFER_SPECIFIC_NAME", responseEntity.getCOLUMN2());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
