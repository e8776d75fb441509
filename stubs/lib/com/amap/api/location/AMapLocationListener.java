// Stand-in for AMap's AMapLocationListener (com.amap.api.location): receives AMapLocationClient's
// fixes and errors.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
