// Stand-in for the Baidu map SDK: the map view, a plain renderer. It fills the space it is given,
// keeps the map status and places each child (see BaiduMap) with its bottom centre on its point,
// measured from the status's centre at 256 * 2^zoom / 360 pixels a degree.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    MapStatus status;
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        status = options.mapStatus != null ? options.mapStatus : new MapStatus.Builder().build();
        setBackgroundColor(0xFFE8E4D8);
    }

    public BaiduMap getMap() {
        return map;
    }

    // The activity's lifecycle, which the SDK's renderer follows; this stand-in holds nothing to pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void pin(View child, LatLng at, int yOffset, int size) {
        addView(child, new Pin(at, yOffset, size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Pin pin = (Pin) child.getLayoutParams();
            int x = (right - left) / 2 + (int) ((pin.at.longitude - status.target.longitude) * scale);
            int y = (bottom - top) / 2 - (int) ((pin.at.latitude - status.target.latitude) * scale) + pin.yOffset;
            int width = child.getMeasuredWidth();
            child.layout(x - width / 2, y - child.getMeasuredHeight(), x - width / 2 + width, y);
        }
    }

    private static class Pin extends LayoutParams {
        final LatLng at;
        final int yOffset;

        Pin(LatLng at, int yOffset, int size) {
            super(size, size);
            this.at = at;
            this.yOffset = yOffset;
        }
    }
}
