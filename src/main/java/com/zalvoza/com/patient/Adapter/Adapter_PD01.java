/*
 * Binds a ResponseEntity list to listitem_pd01 rows. Each row gets a name, the COLUMN8 text, a
 * profile line and an image that ImageLoaderHelper loads from HttpUrls.BASE_DOMAIN followed by
 * COLUMN3. A flag view is shown on the first row only. A null list is replaced with an empty one,
 * so the adapter then reports zero rows instead of failing.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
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

import java.util.ArrayList;

/**
 * 医院列表适配器
 */
public class Adapter_PD01 extends BaseAdapter {

    static class ViewHolder {
        TextView lblDoctorName;
        TextView lblHospitalAddr;
        TextView lblDoctorProfile;
        ImageView imgDoctor;
        /**
         * Kept as a plain View because only its visibility is changed.
         */
        View freeFlag;
    }

    private ArrayList<ResponseEntity> dataSource;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The null check guarantees that dataSource is never null in any later method.
     */
    public Adapter_PD01(ArrayList<ResponseEntity> dataSource, Context mContext) {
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
        // Ids equal positions and move when elements move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups happen once per inflated view. Recycled views get their holder back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_pd01, null);
            viewHolder = new ViewHolder();
            viewHolder.freeFlag = convertView.findViewById(R.id.imgFreeFlag);
            viewHolder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblDoctorName);
            viewHolder.lblHospitalAddr = (TextView) convertView.findViewById(R.id.lblHospitalAddr);
            viewHolder.lblDoctorProfile = (TextView) convertView.findViewById(R.id.lblDoctorProfile);
            viewHolder.imgDoctor = (ImageView) convertView.findViewById(R.id.imgDoctor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.lblDoctorName.setText(responseEntity.getCOLUMN1());  //姓名
        viewHolder.lblHospitalAddr.setText(responseEntity.getCOLUMN8());    //主要科室
        // The three fields are joined by two spaces each. trim removes outer spaces only: C4=""
        // C6="B" C5="" gives "B", while C4="A" C6="" C5="C" keeps "A    C" with four inner spaces.
        String doctorProfile = responseEntity.getCOLUMN4() + "  " + responseEntity.getCOLUMN6() + "  " + responseEntity.getCOLUMN5();
        viewHolder.lblDoctorProfile.setText(doctorProfile.trim());  //年资 职称 接诊数量
        // The URL is BASE_DOMAIN joined directly to COLUMN3 with no separator added. A null
        // COLUMN3 makes the URL end in "null".
        ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN3(), viewHolder.imgDoctor); //头像

        // Both outcomes are set on every bind, so a view recycled from row 0 loses the flag at
        // other positions.
        viewHolder.freeFlag.setVisibility(position == 0 ? View.VISIBLE : View.GONE); //只有第一项显示右上角的标记图片

        return convertView;
    }
}
