/*
 * Binds the caller's ResponseEntity list to listitem_pc06 rows with five text fields. Each bind
 * also attaches a click listener to the row. On click, the listener serializes the entity at that
 * position to JSON with the shared Gson and starts Activity_PC07 with it under
 * "TRANSFER_DATA_KEY". The inflater is built once in the constructor and used for every new row.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PC07;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 诊疗项目列表适配器
 */
public class Adapter_PC06 extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ResponseEntity> m_dataSource;
    private Context m_Context;
    /**
     * One Gson instance is shared by every row's click listener.
     */
    private Gson gson = new Gson();

    //list_item中的控件
    class ViewHolder {
        TextView lblClinicDate;
        TextView lblClinicPlace;
        TextView lblClinicItem;
        TextView lblDoctorName;
        ImageView imgDoctor;
        TextView lblPatientName;
        LinearLayout lineTop;
    }

    /**
     * The argument order is list, then context. The list is kept by reference, and a null list
     * makes getCount throw.
     */
    public Adapter_PC06(ArrayList<ResponseEntity> dataSource, Context context) {
        m_dataSource = dataSource;
        m_Context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return m_dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return m_dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // New views get a holder filled once and stored as the tag. Recycled views reuse that
            // holder.
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listitem_pc06, null);
            viewHolder.lblClinicDate = (TextView) convertView.findViewById(R.id.lblClinicDatetime);
            viewHolder.lblClinicItem = (TextView) convertView.findViewById(R.id.lblClinicItem);
            viewHolder.lblClinicPlace = (TextView) convertView.findViewById(R.id.lblClinicWorkplace);
            viewHolder.lblDoctorName = (TextView) convertView.findViewById(R.id.lblClinicDoctorName);
            viewHolder.lblPatientName = (TextView)convertView.findViewById(R.id.lblPatientName);
            viewHolder.lineTop = (LinearLayout) convertView.findViewById(R.id.lineTop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is reset on each call, so a recycled row shows only the current element's
        // values.
        viewHolder.lblDoctorName.setText(m_dataSource.get(position).getCOLUMN8());  //医生姓名
        viewHolder.lblClinicDate.setText(m_dataSource.get(position).getCOLUMN2());      //接诊时间
        viewHolder.lblClinicPlace.setText(m_dataSource.get(position).getCOLUMN6());     //工作场所
        viewHolder.lblClinicItem.setText(m_dataSource.get(position).getCOLUMN11()); //接诊项目
        // A null COLUMN15 becomes "". Any other value, empty included, is shown as is.
        viewHolder.lblPatientName.setText(StringUtils.defaultIfEmpty(m_dataSource.get(position).getCOLUMN15(),"")); //患者名称

        // A fresh listener replaces the one from the view's previous position, so a click always
        // refers to the position last bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, Activity_PC07.class);
                // The element is read at click time, not at bind time. If the list changes without
                // a refresh, whatever sits at that index then is sent. The extra is a JSON string,
                // not an object.
                intent.putExtra("TRANSFER_DATA_KEY", gson.toJson(m_dataSource.get(position), ResponseEntity.class));
                m_Context.startActivity(intent);
            }
        });

        return convertView;
    }
}
