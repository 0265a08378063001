// Stand-in for the Baidu map SDK: a marker on the map. Its view is a child of the MapView whose
// content description is the title; a click on it calls the map's marker-click listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final View view;
    private String title;

    Marker(LatLng position, View view) {
        this.position = position;
        this.view = view;
    }

    public void setTitle(String title) {
        this.title = title;
        view.setContentDescription(title);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
