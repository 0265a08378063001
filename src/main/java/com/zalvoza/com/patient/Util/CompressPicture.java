package com.zalvoza.com.patient.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressPicture {

    /**
     * External storage + "/Patient", created when missing; no trailing slash.
     */
    public static String getSavePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Patient");
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Decodes srcPath scaled down to about 480x800 and writes it as a JPEG to getSavePath() +
     * destName (destName starts with "/").
     */
    public static Bitmap getSmallBitmap(String srcPath, String destName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        try {
            FileOutputStream out = new FileOutputStream(getSavePath() + destName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
