// Stand-in for AMap's MapView (com.amap.api.maps): a view holding an AMap; nothing is drawn, but
// dragging a finger across it pans the map's camera. The camera is kept across a saved state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends View {

    private static final String KEY_TARGET = "com.amap.api.maps.MapView.target";
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        float[] camera = savedInstanceState == null ? null : savedInstanceState.getFloatArray(KEY_CAMERA);
        double[] target = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_TARGET);
        if (camera != null && target != null) {
            getMap().restoreCamera(new CameraPosition(new LatLng(target[0], target[1]), camera[0], camera[1], camera[2]));
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Nothing is drawn, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is drawn, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCamera();
        outState.putDoubleArray(KEY_TARGET, new double[]{camera.target.latitude, camera.target.longitude});
        outState.putFloatArray(KEY_CAMERA, new float[]{camera.zoom, camera.tilt, camera.bearing});
    }

    /**
     * Only a one-finger pan is handled, with no pinch zoom, rotation or fling as on the real map.
     * Each move pans by the distance since the last event, and onCameraChangeFinish waits for the
     * finger to lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                getMap().dragBy(event.getX() - lastX, event.getY() - lastY, getResources().getDisplayMetrics().density);
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    getMap().endDrag();
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
