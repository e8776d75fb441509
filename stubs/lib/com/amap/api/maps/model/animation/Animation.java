// Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation): an animation of a
// marker with a duration and an interpolator.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {

    long duration;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Runs the animation on the marker (called by Marker.startAnimation). */
    public abstract void start(Marker marker);
}
