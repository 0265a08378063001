// Stand-in for the Baidu location SDK: the device's location service. Each scan reads the newest
// last known location of any LocationManager provider and, when the option asks for an address,
// the first Address of the process's Geocoder: province = getAdminArea(), city = getLocality(),
// city code = getFeatureName() (the code the server's city table carries). The listener is called
// on the main thread right after start() and then every scan span (once if the span is < 1000 ms)
// until stop(); a scan that finds no location hands on a failed fix (TypeCriteriaException, the
// SDK's placeholder coordinates, no address), as the SDK does. A run sets both through Robolectric:
// shadowOf(locationManager).simulateLocation(location) and
// shadowOf(LocationClient.getGeocoder(context)).setFromLocation(addresses).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            // Queued before the call, so a stop() made by the listener removes it.
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            listener.onReceiveLocation(locate());
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The process's one Geocoder, made anew for each application. */
    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (app != geocoderContext) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(scan);
    }

    public void stop() {
        handler.removeCallbacks(scan);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                last = fix;
            }
        }
        if (last == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0);
        }
        BDLocation location = new BDLocation(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, last.getLatitude(), last.getLongitude(), last.getAccuracy());
        if (option.isNeedAddress) {
            try {
                List<Address> addresses = getGeocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.province = address.getAdminArea();
                    location.city = address.getLocality();
                    location.cityCode = address.getFeatureName();
                }
            } catch (IOException e) {
                // No address service: the fix goes out without one.
            }
        }
        return location;
    }
}
