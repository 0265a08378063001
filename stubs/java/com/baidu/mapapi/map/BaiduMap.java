// Stand-in for the Baidu map SDK: the controller of a MapView. Markers (ImageViews of their icon,
// content description = title), the "my location" dot (a plain View) and the info window (the
// view it was made from) are child views of the MapView. A click on a marker calls the
// marker-click listener, on the dot the my-location-click listener, on the info window its own.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private static final int DOT_SIZE = 24;
    private final MapView view;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private boolean myLocationEnabled;
    private View myLocation;
    private View infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Removes the markers and the info window; the "my location" dot stays. */
    public void clear() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i) != myLocation) {
                view.removeViewAt(i);
            }
        }
        infoWindow = null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        MarkerOptions markerOptions = (MarkerOptions) options;
        ImageView icon = new ImageView(view.getContext());
        icon.setImageResource(markerOptions.icon.resourceId);
        final Marker marker = new Marker(markerOptions.position, icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.pin(icon, markerOptions.position, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        infoWindow = window.bitmap.view;
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.listener.onInfoWindowClick();
            }
        });
        view.pin(infoWindow, window.position, window.yOffset, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void hideInfoWindow() {
        view.removeView(infoWindow);
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setMyLocationData(MyLocationData data) {
        view.removeView(myLocation);
        if (myLocationEnabled) {
            myLocation = new View(view.getContext());
            myLocation.setBackgroundColor(0xFF3385FF);
            myLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLocationClickListener != null) {
                        myLocationClickListener.onMyLocationClick();
                    }
                }
            });
            view.pin(myLocation, new LatLng(data.latitude, data.longitude), DOT_SIZE / 2, DOT_SIZE);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        view.status = new MapStatus(update.target, view.status.zoom);
        view.requestLayout();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }
}
