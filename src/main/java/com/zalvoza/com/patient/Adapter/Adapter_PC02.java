/*
 * Lists appointment requests from ResponseEntity rows, each showing a status icon and text, the
 * booking time, doctor, workplace, patient and application time. The list is held by reference,
 * and remove(index) deletes from it and refreshes the view. getItemViewType splits rows into two
 * types by COLUMN9, "1" or anything else, so the list view recycles a row only for positions of
 * the same type. getView fills the fields from the entity, building the booking line from up to
 * three columns and shortening the application time when it is long enough.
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

/**
 * 用户 申请预约一览列表适配器
 *
 */
public class Adapter_PC02 extends BaseAdapter {

    private ArrayList<ResponseEntity> m_Datasource;
    private Context m_Context;

    public Adapter_PC02(Context context,ArrayList<ResponseEntity> data)
    {
        m_Context = context;
        m_Datasource = data;
    }

    /**
     * The index must be within range, or ArrayList.remove throws IndexOutOfBoundsException. Rows
     * after the removed one move up by one position before the redraw.
     */
    public void remove(int index) {
        m_Datasource.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_Datasource.size();
    }

    @Override
    public Object getItem(int i) {
        return m_Datasource.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public int getViewTypeCount() {
        // The count must cover every value getItemViewType can return, which is 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal means a null COLUMN9 gives type 1 instead of throwing.
        return "1".equals(m_Datasource.get(position).getCOLUMN9()) ? 0 : 1;
    }

    class ViewHolder
    {
        TextView lblBookDate;
        TextView lblDoctor;
        TextView lblWorkPlace;
        TextView lblStatusName;
        TextView lblApplyTime;
        TextView lblPatientName;

        ImageView imHeaderIcon;
    }
    @Override
    public View getView(int i , View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if(view == null)
        {
            vh = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view= inflater.inflate(R.layout.listitem_pc02, null);
            vh.imHeaderIcon = (ImageView)view.findViewById(R.id.imageHeader);
            vh.lblBookDate = (TextView)view.findViewById(R.id.lblBookDate);
            vh.lblDoctor = (TextView)view.findViewById(R.id.lblDoctorName);
            vh.lblWorkPlace = (TextView)view.findViewById(R.id.lblWorkPlace);
            vh.lblApplyTime = (TextView)view.findViewById(R.id.lblApplyTime);
            vh.lblPatientName = (TextView)view.findViewById(R.id.lblPatientName);
            vh.lblStatusName = (TextView)view.findViewById(R.id.lblStatusName);


            view.setTag(vh);
        }
        else
        {
            vh=(ViewHolder)view.getTag();
        }

        final ResponseEntity responseEntity = m_Datasource.get(i);

        // The booking line is COLUMN3 alone, or, when COLUMN6 is non-empty, COLUMN3 + two spaces +
        // COLUMN6 + four spaces + COLUMN4. For example, with COLUMN3 "A", COLUMN6 "B" and COLUMN4
        // "C", the line is "A  B    C".
        String bookTime = responseEntity.getCOLUMN3();

        if(responseEntity.getCOLUMN6()!=null && !"".equals(responseEntity.getCOLUMN6()))
        {
            bookTime += "  " + responseEntity.getCOLUMN6() + "    " + responseEntity.getCOLUMN4();
        }

        // Only "1" and "2" set the icon and status text. Other values clear what a recycled view
        // showed.
        if("1".equals(responseEntity.getCOLUMN9()))
        {
            vh.imHeaderIcon.setImageResource(R.drawable.icon_applying);
            vh.lblStatusName.setText("申请");
        }
        else if("2".equals(responseEntity.getCOLUMN9()))
        {
            vh.imHeaderIcon.setImageResource(R.drawable.icon_appointed);
            vh.lblStatusName.setText("已约");
        }
        else
        {
            vh.imHeaderIcon.setImageDrawable(null);
            vh.lblStatusName.setText("");
        }
        vh.lblBookDate.setText(bookTime);
        vh.lblDoctor.setText(responseEntity.getCOLUMN5());
        // Workplace and patient name are trimmed of surrounding whitespace before display; trim is
        // called on the values directly.
        vh.lblWorkPlace.setText(responseEntity.getCOLUMN2().trim());
        vh.lblPatientName.setText(responseEntity.getCOLUMN11().trim());

        // A COLUMN10 of 19 or more characters loses its last three, so a 19-character value shows
        // its first 16. Shorter values are shown unchanged.
        if(responseEntity.getCOLUMN10().length()>=19)
        {
            String applyTiem = responseEntity.getCOLUMN10().substring(0,responseEntity.getCOLUMN10().length() - 3);
            vh.lblApplyTime.setText(applyTiem);
        }
        else
        {
            vh.lblApplyTime.setText(responseEntity.getCOLUMN10());
        }

        return view;
    }
}
