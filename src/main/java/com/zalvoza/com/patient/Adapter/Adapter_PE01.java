/*
 * Fills list rows from ResponseEntity records, inflating listitem_pe01 and caching its child views
 * in a ViewHolder tag. getView shows an unread badge from COLUMN13 and a flag view when COLUMN15
 * is "9". It also shows a preview text chosen by the type in COLUMN8 and an image from
 * HttpUrls.BASE_DOMAIN plus COLUMN7. Whether COLUMN14 is "2" decides both the image's drawable and
 * where an image tap leads. gotoConsult, called by the owner with a row position, starts
 * Activity_PE02 with that row's COLUMN2, COLUMN3 and COLUMN14, then zeroes its unread count and
 * refreshes the list.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Activity.Activity_PE02;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;

public class Adapter_PE01 extends BaseAdapter {

    private Context mContext;

    private ArrayList<ResponseEntity> mDataSouce;

    /**
     * The list is stored exactly as passed, with no empty fallback, so getCount needs it to be
     * non-null; edits made through the caller's reference show after notifyDataSetChanged.
     */
    public Adapter_PE01(Context context, ArrayList<ResponseEntity> data) {
        mContext = context;
        mDataSouce = data;
    }

    @Override
    public int getCount() {
        return mDataSouce.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataSouce.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        // Only new rows are inflated and have their six child views looked up; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pe01, null);
            holder.lblConsultDoctorName = (TextView) convertView.findViewById(R.id.lblConsultDoctorName);
            holder.lblConsultSpokesman = (TextView) convertView
                    .findViewById(R.id.lblConsultSpokesman);
            holder.lblContent = (TextView) convertView.findViewById(R.id.lblContent);
            holder.imgDoctor = (ImageView) convertView.findViewById(R.id.consult_itemImages);
            holder.lblUnreadCount = (TextView) convertView.findViewById(R.id.lblUnreadCount);
            // Kept as a plain View because only its visibility is changed.
            holder.imgFocusFlg = convertView.findViewById(R.id.imgFocusFlg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResponseEntity responseEntity = mDataSouce.get(i);
        // NumberUtils.toInt gives 0 for null or non-numeric text, so the badge shows only for a
        // positive count. The raw string is displayed, so "3" shows "3" and "03" shows "03". "0",
        // "abc" or null hide it with GONE, which also frees its space.
        if(NumberUtils.toInt(responseEntity.getCOLUMN13(),0) > 0){
            holder.lblUnreadCount.setText(responseEntity.getCOLUMN13());
            holder.lblUnreadCount.setVisibility(View.VISIBLE);
        } else {
            holder.lblUnreadCount.setVisibility(View.GONE);
        }

        // Visibility is set in both cases so a recycled row never keeps the flag from its earlier
        // record.
        holder.imgFocusFlg.setVisibility("9".equals(responseEntity.getCOLUMN15()) ? View.VISIBLE: View.GONE);

        // Type "1" shows the text in COLUMN9, "2" and "3" show fixed bracketed placeholders, and
        // any other value, null included, clears the label so no stale text stays on a recycled
        // row.
        String messageType = responseEntity.getCOLUMN8();
        if("1".equals(messageType)) {
            holder.lblContent.setText(responseEntity.getCOLUMN9());
        } else if("2".equals(messageType)){
            holder.lblContent.setText("[图片]");
        }else if("3".equals(messageType)){
            holder.lblContent.setText("[语音]");
        }else{
            holder.lblContent.setText("");
        }

        holder.lblConsultDoctorName.setText(responseEntity.getCOLUMN3());
        // A colon is appended to COLUMN5, e.g. "X" becomes "X:".
        holder.lblConsultSpokesman.setText(responseEntity.getCOLUMN5() + ":");
        // The image path is stored as the image view's own tag; the holder sits on convertView's
        // tag, so the two do not collide.
        holder.imgDoctor.setTag(responseEntity.getCOLUMN7());

        // Both branches load the same URL and differ only in the drawable resource passed:
        // icon_hospital when COLUMN14 is "2", doctordefault otherwise.
        if ("2".equals(responseEntity.getCOLUMN14())) {
            ImageLoaderHelper.displayImage(holder.imgDoctor, HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN7(),
                    new ImageLoadingListener() {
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
        } else {
            ImageLoaderHelper.displayImage(holder.imgDoctor, HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN7(),
                    new ImageLoadingListener() {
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
        }

        // Only the image is clickable, not the whole row. When COLUMN14 is "2" it opens
        // Activity_PB08 with COLUMN2; otherwise it opens Activity_PB05 with COLUMN2, unless
        // COLUMN2 is "1", where the tap does nothing. That test calls equals on COLUMN2, so
        // COLUMN2 must be non-null there.
        holder.imgDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(responseEntity.getCOLUMN14())) {
                    Intent intent = new Intent(mContext, Activity_PB08.class);
                    intent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                    mContext.startActivity(intent);
                } else {
                    if (!responseEntity.getCOLUMN2().equals("1")) {
                        Intent intent = new Intent(mContext, Activity_PB05.class);
                        intent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * The activity is started first and the badge reset follows; pos must be a valid index, since
     * get is called before any check.
     */
    public void gotoConsult(int pos) {
        Intent intent = new Intent(mContext, Activity_PE02.class);
        intent.putExtra("TRANSFER_DATA_KEY", mDataSouce.get(pos).getCOLUMN2());
        intent.putExtra("TRANSFER_DOCTOR_NAME", mDataSouce.get(pos).getCOLUMN3());
        intent.putExtra("TRANSFER_DOCTOR_TYPE", mDataSouce.get(pos).getCOLUMN14());
        mContext.startActivity(intent);

        ResponseEntity entity = mDataSouce.get(pos);
        // Only a positive count is rewritten to "0", so the refresh is skipped when nothing
        // changed; after it, the check in getView hides that row's badge.
        if(entity != null && NumberUtils.toInt(entity.getCOLUMN13(),0) > 0) {
            entity.setCOLUMN13("0");
            notifyDataSetChanged();
        }
    }

    /**
     * An inner, non-static class, so each holder also keeps a reference to the adapter that
     * created it.
     */
    class ViewHolder {
        TextView lblConsultDoctorName;
        TextView lblConsultSpokesman;
        TextView lblContent;
        ImageView imgDoctor;
        TextView lblUnreadCount;
        View imgFocusFlg;
    }
}
