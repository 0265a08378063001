/*
 * Adapts a list of ResponseEntity records into single-image rows, each loaded from the server
 * domain plus COLUMN3 and opening the zoom screen when tapped.
 */
package com.zalvoza.com.patient.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    public  final int MSG_SUCCESS = 1;
    public  final int MSG_FAILURE = 2;
    private Handler myHandler = new Handler();
    private Context context;
    private List<ResponseEntity> source;

    private Thread mThread;


    /**
     * source is held by reference and must not be null, since getCount reads its size.
     */
    public ImageAdapter(Context context, List<ResponseEntity> source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public Object getItem(int i) {
        return source.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_core02, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.ivClinicResult);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // COLUMN3 is a server-relative path; the domain is prefixed both for loading and for the
        // zoom screen, which here receives the full URL.
        final String uri = source.get(i).getCOLUMN3();
        // The listener covers the whole row and is replaced on each bind, so a recycled view opens
        // the image for its current position rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开图片放大界面
                Intent gotoImageZoomIntent = new Intent(context,Activity_ImageZoom.class);
                gotoImageZoomIntent.putExtra("PAGE_TRANSFER_PIC_PATH",HttpUrls.BASE_DOMAIN+uri);
               context.startActivity(gotoImageZoomIntent);
            }
        });
        ImageLoaderHelper.displayImage(context, HttpUrls.BASE_DOMAIN + uri, viewHolder.image);

        return view;
    }

    public final class ViewHolder {
        ImageView image;
    }
}
