/*
 * Binds a ResponseEntity list to listitem_pd06 rows. Each row shows COLUMN3 and an image from
 * BASE_DOMAIN plus COLUMN5, with default_white_bg as the fallback picture. On click, regionId is
 * written into the entity's COLUMN7 and Activity_PD07 is started for a result with request code
 * 1000. The context is typed as Activity_PD06 because startActivityForResult needs an Activity,
 * and the result returns to that activity.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PD06;
import com.zalvoza.com.patient.Activity.Activity_PD07;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.AsynImage.ImageLoader;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 专科列表适配器
 */
public class Adapter_PD06 extends BaseAdapter {

    static class ViewHolder {
        TextView lblSpecialName;
        TextView lblSpecialExpert;
        ImageView imgSpecial;
    }

    private Activity_PD06 context;
    private ArrayList<ResponseEntity> dataSource;
    private ImageLoader mImageLoader;
    private String regionId;

    /**
     * regionId is fixed per adapter and is stamped into every entity that gets clicked. A null
     * list makes getCount throw.
     */
    public Adapter_PD06(Activity_PD06 context, ArrayList<ResponseEntity> dataSource, String regionId) {
        this.context = context;
        this.dataSource = dataSource;
        this.regionId = regionId;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up only for new views. Recycled ones reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pd06, null);
            viewHolder = new ViewHolder();
            viewHolder.lblSpecialExpert = (TextView) convertView.findViewById(R.id.lblSpecialExpert);
            viewHolder.lblSpecialName = (TextView) convertView.findViewById(R.id.lblSpecialName);
            viewHolder.imgSpecial = (ImageView) convertView.findViewById(R.id.imgSpecial);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The element is captured at bind time. Rebinding replaces the listener, so a click sends
        // the element last bound to that view.
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.lblSpecialName.setText(responseEntity.getCOLUMN3()); //专科
        ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN5(), viewHolder.imgSpecial, R.drawable.default_white_bg);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the entity that lives in the caller's list, so COLUMN7 keeps
                // regionId after the click as well.
                responseEntity.setCOLUMN7(regionId);
                Intent intent = new Intent(context, Activity_PD07.class);
                intent.putExtra("TRANSFER_DATA_KEY", responseEntity);
                // The reply is delivered to Activity_PD06's onActivityResult with requestCode
                // 1000.
                context.startActivityForResult(intent, 1000);
            }
        });
        return convertView;
    }
}
