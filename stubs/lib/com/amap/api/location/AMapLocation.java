// Stand-in for AMap's AMapLocation (com.amap.api.location): a location fix, or an error code (not 0)
// with its reason when no fix was found.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
