/*
 * Loads an image from requestUrl into an ImageView, using ImageDownloader instead of the base web
 * request.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalvoza.com.patient.Util.ImageDownloader;

public class GetImageTask extends BaseAsyncTask {

    final ImageView imgView;
    final Context mcontext;
    final String url;

    public GetImageTask(Activity context, String requestUrl, ImageView img) {
        super(context, requestUrl);
        imgView = img;
        mcontext = context;
        url = requestUrl;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        ImageDownloader imageDownload = new ImageDownloader(mcontext, url);

        // Replaces the base POST, so no post data or cached data is used; a null result leaves the
        // view unchanged.
        return imageDownload.doRequest();
    }


    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (o == null)
            return;
        // Reused views may by now show another URL, so the bitmap is set only when the tag still
        // equals this URL; callers must set the tag before the task finishes.
        if (imgView.getTag().toString().equals(url))
            imgView.setImageBitmap((Bitmap) o);
    }
}
