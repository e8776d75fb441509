// Stand-in for AMap's search AMapException (com.amap.api.services.core): a search that cannot be
// made.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
