// Stand-in for the Baidu map SDK: the description of a marker to add to a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        // Markers are drawn in the order they are added.
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        // Markers of the stand-in never move.
        return this;
    }
}
