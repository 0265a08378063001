/*
 * Shows a list of ResponseEntity rows, each drawn either as a hospital or as a doctor depending on
 * COLUMN9, and lets updateReceiptList replace the whole contents. The constructor takes a shallow
 * clone of the given list, so the caller's later edits to that list do not reach the adapter.
 * getCount, getItem and getView read the adapter's own copy, and updateReceiptList refills that
 * same copy. getView recycles rows through a ViewHolder tag, picks the hospital or doctor branch
 * to set the image fallback, visibilities, line limit and click target, and then writes the three
 * shared texts.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表适配器
 *
 */
public class Adapter_PB03 extends BaseAdapter {

    /**
     * Looked up again from the context's LAYOUT_INFLATER_SERVICE each time a new row has to be
     * created.
     */
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ResponseEntity> listmap;

    public Adapter_PB03(Context context, ArrayList<ResponseEntity> returnDataList) {
        this.context = context;
        // ArrayList.clone returns Object, hence the cast. The clone is shallow, so the entities
        // are shared with the caller while the list structure is not. A null argument throws here.
        this.listmap = (ArrayList<ResponseEntity>) returnDataList.clone();

    }

    public int getCount() {
        return listmap.size();
    }

    public Object getItem(int pos) {
        return listmap.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Empties the adapter's copy and adds every element of modelList, then notifyDataSetChanged
     * makes the list view redraw with the new count; modelList must not be null because addAll is
     * called on it.
     */
    public void updateReceiptList(List<ResponseEntity> modelList) {
        listmap.clear();
        listmap.addAll(modelList);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views in its tag; the two visibility-only views are kept as plain
     * Views.
     */
    static class ViewHolder {
        TextView lblDoctorRole;
        TextView lblDoctorName;
        TextView lblDoctorExpert;
        ImageView imgDoctor;
        View ivHospitalFlg;

        View lineExpert;
        TextView expertNames;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a missing row is inflated and wired up; otherwise the holder saved in the tag is
        // reused.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_pb03, null);
            vh = new ViewHolder();
            vh.lblDoctorExpert = (TextView)convertView.findViewById(R.id.lblDoctorExpert);
            vh.lblDoctorName = (TextView)convertView.findViewById(R.id.lblDoctorName);
            vh.lblDoctorRole = (TextView)convertView.findViewById(R.id.lblDoctorRole);
            vh.imgDoctor = (ImageView)convertView.findViewById(R.id.imgDoctor);
            vh.ivHospitalFlg = convertView.findViewById(R.id.lblHospitalFlg);
            vh.lineExpert = convertView.findViewById(R.id.line_expert);
            vh.expertNames = (TextView)convertView.findViewById(R.id.expertNames);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ResponseEntity docinfo = listmap.get(position);
        // A COLUMN9 of "2" draws the row as a hospital and every other value draws it as a doctor;
        // equals is called on the value, so it must not be null.
        if(docinfo.getCOLUMN9().equals("2")){
            final ViewHolder holder = vh;
            ImageLoaderHelper.displayImage(vh.imgDoctor, HttpUrls.BASE_DOMAIN + docinfo.getCOLUMN3(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    holder.imgDoctor.setImageBitmap(bitmap);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, R.drawable.icon_hospital);

            // Because a recycled row may have been a doctor, the hospital branch hides the expert
            // line and shows the hospital flag explicitly.
            vh.lineExpert.setVisibility(View.GONE);
            vh.ivHospitalFlg.setVisibility(View.VISIBLE);


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent hospitalIntent = new Intent(context,Activity_PB08.class);
                    hospitalIntent.putExtra("TRANSFER_DATA_KEY",docinfo.getCOLUMN2());
                    context.startActivity(hospitalIntent);
                }
            });


            // Role and expert labels are hidden and the name may take two lines; these three
            // settings are reversed in the doctor branch below.
            vh.lblDoctorRole.setVisibility(View.GONE);
            vh.lblDoctorExpert.setVisibility(View.GONE);
            vh.lblDoctorName.setSingleLine(false);
            vh.lblDoctorName.setMaxLines(2);
        }

        else{
            final ViewHolder holder = vh;
            ImageLoaderHelper.displayImage(vh.imgDoctor, HttpUrls.BASE_DOMAIN + docinfo.getCOLUMN3(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    holder.imgDoctor.setImageBitmap(bitmap);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, R.drawable.doctordefault);

            // The expert line is shown with COLUMN12's text only when that value is neither null
            // nor empty, and is hidden otherwise.
            if(!TextUtils.isEmpty(docinfo.getCOLUMN12())) {
                vh.lineExpert.setVisibility(View.VISIBLE);
                vh.expertNames.setText(docinfo.getCOLUMN12());
            } else {
                vh.lineExpert.setVisibility(View.GONE);
            }

            // The hospital flag is hidden for doctors so that a row last used for a hospital does
            // not keep it.
            vh.ivHospitalFlg.setVisibility(View.GONE);


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent doctorIntent = new Intent(context,Activity_PB05.class);
                    doctorIntent.putExtra("TRANSFER_DATA_KEY",docinfo.getCOLUMN2());
                    context.startActivity(doctorIntent);
                }
            });

            vh.lblDoctorRole.setVisibility(View.VISIBLE);
            vh.lblDoctorExpert.setVisibility(View.VISIBLE);
            vh.lblDoctorName.setSingleLine(true);
        }

        // Written for both kinds; a hospital row receives the role and expert texts too, but they
        // stay hidden.
        vh.lblDoctorRole.setText(docinfo.getCOLUMN11());
        vh.lblDoctorExpert.setText(docinfo.getCOLUMN10());
        vh.lblDoctorName.setText(docinfo.getCOLUMN1());

        return convertView;
    }

}
