// Stand-in for AMap's AMapLocationClient (com.amap.api.location): no location device here, so it
// reports the last known location that Android's LocationManager has (GPS, else network), or an
// error code when there is none. Reports come on the main thread: once, or every interval until
// stopped.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    // Error codes of the location SDK: permission missing, no fix available.
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    // Shortest interval between fixes; shorter settings are raised to it.
    private static final long MIN_INTERVAL_MS = 1000;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, Math.max(MIN_INTERVAL_MS, option.getInterval()));
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return new AMapLocation("lbs", ERROR_NO_FIX, "no GPS or network location available");
            }
            return new AMapLocation(location);
        } catch (SecurityException e) {
            return new AMapLocation("lbs", ERROR_NO_PERMISSION, "location permission missing: " + e.getMessage());
        }
    }
}
