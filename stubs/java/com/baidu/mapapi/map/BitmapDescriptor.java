// Stand-in for the Baidu map SDK: an image for the map, either a drawable resource (marker icons)
// or a view (info windows).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        view = null;
    }
}
