package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;

import java.util.ArrayList;

/**
 * 专家类型标签列表适配器 (approveList: COLUMN1 标签名)
 */
public class Adapter_PB0501 extends BaseAdapter {
    private ArrayList<ResponseEntity> m_Data;
    private Context m_Context;

    public Adapter_PB0501(Context context, ArrayList<ResponseEntity> data) {
        this.m_Context = context;
        this.m_Data = data;
    }

    @Override
    public int getCount() {
        return m_Data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView lblDoctorExpert;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem_pb0501, null);
            vh.lblDoctorExpert = (TextView) view.findViewById(R.id.lblDoctorExpert);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.lblDoctorExpert.setText(m_Data.get(i).getCOLUMN1());
        return view;
    }
}
