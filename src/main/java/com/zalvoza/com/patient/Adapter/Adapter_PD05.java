package com.zalvoza.com.patient.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PD05;
import com.zalvoza.com.patient.Activity.Activity_PD06;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;

import java.util.ArrayList;

/**
 * 症状分类适配器 (COLUMN1 部位ID，COLUMN2 分类名，COLUMN3 分类ID)
 */
public class Adapter_PD05 extends BaseAdapter {

    static class ViewHolder {
        TextView tvSymptom;
    }

    private Activity_PD05 context;
    private ArrayList<ResponseEntity> dataSource;

    public Adapter_PD05(Activity_PD05 context, ArrayList<ResponseEntity> dataSource) {
        this.context = context;
        this.dataSource = dataSource == null ? new ArrayList<ResponseEntity>() : dataSource;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pd05, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSymptom = (TextView) convertView.findViewById(R.id.tvSymptom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ResponseEntity responseEntity = dataSource.get(position);
        viewHolder.tvSymptom.setText(responseEntity.getCOLUMN2());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_PD06.class);
                intent.putExtra("TRANSFER_DATA_KEY", responseEntity);
                // Activity_PD05 closes on RESULT_OK for request 1000
                context.startActivityForResult(intent, 1000);
            }
        });
        return convertView;
    }
}
