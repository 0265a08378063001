/*
 * Fetches one URL with HttpURLConnection and decodes the body into a Bitmap, which it returns
 * typed as Object.
 */
package com.zalvoza.com.patient.Util;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of one image.
 */
public class ImageDownloader {

    private String m_RequestUrl;

    public ImageDownloader(Context context, String requestUrl) {
        m_RequestUrl = requestUrl;
    }

    /**
     * The decoded Bitmap, or null when the download or the decoding fails.
     */
    public Object doRequest() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(m_RequestUrl).openConnection();
            // Connecting and reading each time out after 10 s, so a stalled server ends in an
            // IOException and a null result instead of a blocked worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Object bitmap = BitmapFactory.decodeStream(in);
            in.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
