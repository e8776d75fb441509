// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the map shows the user's own
// location.
package com.amap.api.maps.model;

/**
 * Setters here only store each value and return this; AMap's class also has getters.
 */
public class MyLocationStyle {

    private int myLocationType;
    private long interval;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
