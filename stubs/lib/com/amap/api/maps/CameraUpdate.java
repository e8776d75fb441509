// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of the camera, made by
// CameraUpdateFactory and applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition position;
    private final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
