/*
 * Reads the default display's metrics once at construction and reports the width in pixels from
 * that snapshot.
 */
package com.zalvoza.com.patient.Util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    private DisplayMetrics dm = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getWidthPixels() {
        return dm.widthPixels;
    }
}
