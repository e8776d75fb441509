// Stand-in for AMap's LatLng (com.amap.api.maps.model): a point in degrees, latitude kept within
// [-90, 90] and longitude within [-180, 180).
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        double lng = (longitude + 180) % 360;
        this.longitude = (lng < 0 ? lng + 360 : lng) - 180;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
