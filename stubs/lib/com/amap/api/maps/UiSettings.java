// Stand-in for AMap's UiSettings (com.amap.api.maps): which controls the map shows and where.
package com.amap.api.maps;

/**
 * Setters just store values; AMap's UiSettings applies them to the map's controls.
 */
public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled;
    private boolean scaleControlsEnabled;
    private int logoPosition;
    private int zoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
