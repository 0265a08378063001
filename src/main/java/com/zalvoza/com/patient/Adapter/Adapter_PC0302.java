/*
 * Binds the caller's ResponseEntity list to listitem_pc0302 rows with four text fields. A recycled
 * row view carries its ViewHolder in its tag. Every field is set on every call, so a reused row
 * never keeps text from the item it showed before.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

//诊疗项目：今日预约
public class Adapter_PC0302 extends BaseAdapter {

    private Context mContext;
    private ArrayList<ResponseEntity> mDataSource;
    private String m_AppExplain;

    /**
     * The list and appExplain are stored exactly as given. A null list makes getCount throw.
     */
    public Adapter_PC0302(Context context, ArrayList<ResponseEntity> dataSource, String appExplain) {
        mContext = context;
        mDataSource = dataSource;
        m_AppExplain = appExplain;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it is not tied to the element.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view is inflated and searched. A recycled view skips both steps and reads the
        // holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pc0302, null);
            viewHolder = new ViewHolder();
            viewHolder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblDoctorName);
            viewHolder.lblVisitDate = (TextView) convertView.findViewById(R.id.lblVisitDate);
            viewHolder.lblVisitContent = (TextView) convertView.findViewById(R.id.lblVisitContent);
            viewHolder.lblPatientName = (TextView)convertView.findViewById(R.id.lblPatientName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据映射
        ResponseEntity responseEntity = mDataSource.get(position);
        viewHolder.lblDoctorName.setText(responseEntity.getCOLUMN4());   //接诊医生
        viewHolder.lblVisitDate.setText(responseEntity.getCOLUMN8());   //就诊日期
        viewHolder.lblVisitContent.setText(responseEntity.getCOLUMN10()); //就诊结果
        // defaultIfEmpty turns a null COLUMN12 into "". An empty value stays "", and any other
        // value passes through unchanged.
        viewHolder.lblPatientName.setText(StringUtils.defaultIfEmpty(responseEntity.getCOLUMN12(),"")); //患者名称

        return convertView;
    }

    //持有者模式
    class ViewHolder {
        ImageView imgDoctor;
        TextView lblDoctorName;
        TextView lblVisitDate;
        TextView lblVisitContent;
        TextView lblPatientName; //患者名称
    }

}
