/*
 * Displays ResponseEntity items as publication rows with a shortened text, a date and a thumbnail,
 * and opens Activity_PB07 with the whole entity when a row is clicked. The adapter keeps the list
 * passed in by reference, so the count, the items and the click lookups all read the caller's list
 * as it currently stands. getView reuses rows through a ViewHolder tag and rebinds the text, image
 * and click listener for the given position on every call.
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

import com.zalvoza.com.patient.Activity.Activity_PB07;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 *
 */
public class Adapter_PB0502 extends BaseAdapter {
    /**
     * Kept by reference, not copied; a null list passed to the constructor makes getCount throw.
     */
    private ArrayList<ResponseEntity> m_Data;
    private Context m_Context;


    public Adapter_PB0502(Context context ,ArrayList<ResponseEntity> data){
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

    /**
     * Child views of one publication row, stored as the row's tag.
     */
    class ViewHolder{
        TextView lblPublishContent,lblPublishDate;
        ImageView imageThumb;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row is inflated and its three children are looked up; a recycled row returns its
        // holder from getTag.
        if(view == null){
            vh = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem_pb0502,null);
            vh.lblPublishContent = (TextView)view.findViewById(R.id.lblPublishContent);
            vh.lblPublishDate = (TextView)view.findViewById(R.id.lblPublishDate);
            vh.imageThumb = (ImageView)view.findViewById(R.id.imageViewThumb);

            view.setTag(vh);
        }
        else{
            vh =(ViewHolder)view.getTag();
        }

        // A COLUMN2 longer than 16 characters is cut to its first 16. For example, a 20-character
        // value shows characters 0 to 15, while a 16-character value shows in full.
        vh.lblPublishContent.setText(m_Data.get(i).getCOLUMN2().length()>16 ? m_Data.get(i).getCOLUMN2().substring(0,16):m_Data.get(i).getCOLUMN2());
        vh.lblPublishDate.setText(m_Data.get(i).getCOLUMN6());

        final ViewHolder holder = vh;
        // The thumbnail URL is BASE_DOMAIN followed by COLUMN4, and publication_default is handed
        // to the helper as the drawable for this row. The bitmap is set on the holder's view when
        // loading completes.
        ImageLoaderHelper.displayImage(vh.imageThumb, HttpUrls.BASE_DOMAIN + m_Data.get(i).getCOLUMN4(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                holder.imageThumb.setImageBitmap(bitmap);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, R.drawable.publication_default);


        // The entity is looked up by i at click time, not at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent publishIntent = new Intent(m_Context,Activity_PB07.class);
                // The whole entity is put into the intent as an extra, which compiles only because
                // ResponseEntity is Serializable or Parcelable.
                publishIntent.putExtra("TRANSFER_DATA_KEY", m_Data.get(i));
                m_Context.startActivity(publishIntent);
            }
        });

        return view;
    }
}
