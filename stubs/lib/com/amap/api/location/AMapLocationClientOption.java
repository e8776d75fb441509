// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): how AMapLocationClient
// locates: one fix or a fix every interval.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Hight_Accuracy (so spelt by the library): GPS and network fixes both count. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
