// Stand-in for AMap's LocationSource (com.amap.api.maps): a source of the user's location that the
// map activates while it shows that location.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
