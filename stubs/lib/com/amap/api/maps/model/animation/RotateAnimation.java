// Stand-in for AMap's RotateAnimation (com.amap.api.maps.model.animation): turns a marker from one
// angle to another over the animation's duration.
package com.amap.api.maps.model.animation;

import android.animation.ValueAnimator;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;

    /** The marker turns about its own anchor, so the pivot is not used. */
    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    @Override
    public void start(Marker marker) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromDegrees, toDegrees);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> marker.setRotateAngle((Float) a.getAnimatedValue()));
        animator.start();
    }
}
