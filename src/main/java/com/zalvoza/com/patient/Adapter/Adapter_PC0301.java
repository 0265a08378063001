/*
 * Feeds a list widget from the caller's list of ResponseEntity, one row per element. getView
 * inflates listitem_pc0301 only when no recycled view is offered; otherwise it reuses the
 * ViewHolder stored in that view's tag and rebinds all three text fields.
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

//诊疗项目：今日预约
public class Adapter_PC0301 extends BaseAdapter {

    private Context mContext;
    private ArrayList<ResponseEntity> mDataSource;

    /**
     * The list is held by reference, not copied. A null list makes getCount throw, because no
     * empty fallback is made here.
     */
    public Adapter_PC0301(Context context, ArrayList<ResponseEntity> dataSource) {
        mContext = context;
        mDataSource = dataSource;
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
        // The id is only the position, so ids shift when elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the lookups run once per new row view. setTag must come after them so that
        // later recycled calls find a filled holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pc0301, null);
            viewHolder = new ViewHolder();
            viewHolder.lblBookDatetime = (TextView) convertView.findViewById(R.id.lblBookDatetime);
            viewHolder.lblBookDoctorName = (TextView) convertView.findViewById(R.id.lblBookDoctorName);
            viewHolder.lblWorkPlace = (TextView) convertView.findViewById(R.id.lblBookWorkplace);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据映射
        ResponseEntity responseEntity = mDataSource.get(position);
        // Joins five fields as C4(C15), three spaces, C5-C6, three spaces, C14. For example, A, B,
        // 9:00, 9:30, X gives "A(B)   9:00-9:30   X". Java string concatenation writes a null
        // field as "null".
        viewHolder.lblBookDatetime.setText(responseEntity.getCOLUMN4() + "("+ responseEntity.getCOLUMN15() + ")" + "   " + responseEntity.getCOLUMN5() + "-" + responseEntity.getCOLUMN6() + "   " + responseEntity.getCOLUMN14());   //预约时间
        viewHolder.lblWorkPlace.setText(responseEntity.getCOLUMN3());   //预约地点
        viewHolder.lblBookDoctorName.setText(responseEntity.getCOLUMN9());   //主治医生

        return convertView;
    }

    //持有者模式
    class ViewHolder {
        ImageView imgDoctor;
        TextView lblBookDatetime;
        TextView lblBookDoctorName;
        TextView lblWorkPlace;
    }

}
