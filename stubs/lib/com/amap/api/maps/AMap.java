// Stand-in for AMap's map object (com.amap.api.maps): no map is drawn here; it keeps the camera
// position, markers and settings of a MapView. Each camera move (moveCamera, animateCamera, a drag
// of the MapView) ends, once the main thread is free, with onCameraChange and onCameraChangeFinish.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    // Size of a map tile in dp at zoom 0: the whole world's 360 degrees span this width.
    private static final double TILE_SIZE_DP = 256;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private LocationSource locationSource;
    private Location myLocation;

    private final Runnable settle = () -> {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Activates the location source while enabled; its locations are kept as the user's own. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(location -> {
                    myLocation = location;
                    mapView.invalidate();
                });
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        camera = update.apply(camera);
        scheduleSettle();
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition target = update.apply(camera);
        animationCallback = callback;
        // Unlike the real map, the camera is not moved step by step. It stays put for durationMs,
        // then jumps to the target, and onCameraChange fires only once, just before
        // onCameraChangeFinish.
        animation = () -> {
            CancelableCallback finished = animationCallback;
            animation = null;
            animationCallback = null;
            camera = target;
            settle.run();
            if (finished != null) {
                finished.onFinish();
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    private void cancelAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            CancelableCallback cancelled = animationCallback;
            animation = null;
            animationCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void scheduleSettle() {
        handler.removeCallbacks(settle);
        handler.post(settle);
    }

    /** A drag by (dx, dy) pixels moves the camera the other way: the map follows the finger. */
    void dragBy(float dx, float dy, float density) {
        cancelAnimation();
        handler.removeCallbacks(settle);
        // Both axes use one scale, with no Mercator stretch of latitude as the real map has. At
        // zoom 10 and density 2 a pixel is 360 / (256 × 2 × 1024) ≈ 0.00069 degrees.
        double degreesPerPixel = 360 / (TILE_SIZE_DP * density * Math.pow(2, camera.zoom));
        LatLng target = new LatLng(camera.target.latitude + dy * degreesPerPixel,
                camera.target.longitude - dx * degreesPerPixel);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void endDrag() {
        scheduleSettle();
    }

    CameraPosition getCamera() {
        return camera;
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        cancelAnimation();
        handler.removeCallbacks(settle);
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        markers.clear();
    }
}
