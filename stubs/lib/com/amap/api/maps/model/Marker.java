// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker placed on an AMap, with its angle,
// which an animation can turn.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public class Marker {

    private final MarkerOptions options;
    private final Collection<Marker> map;
    private float rotateAngle;
    private Animation animation;

    /** Made by AMap.addMarker; map is the map's set of markers, which holds this one. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation != null) {
            animation.start(this);
        }
    }
}
