/*
 * Stand-in for Google Maps (no Google Play services here): the camera and its listeners. A camera
 * move reports the camera idle once it has moved; MapView pans the camera on a drag.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Stored only, with no location dot and no permission check, whereas the library throws
        // SecurityException without the permission.
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once and never calls the move-started listener; the library animates over time
        // and reports the start with a developer-animation reason before idle.
        cameraPosition = update.position;
        new Handler(Looper.getMainLooper()).post(this::cameraIdle);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** A drag: the move starts as a gesture, then the target goes by the given degrees. */
    void panBy(double latitudeDegrees, double longitudeDegrees) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        LatLng target = cameraPosition.target;
        double longitude = (target.longitude + longitudeDegrees + 540) % 360 - 180;
        cameraPosition = new CameraPosition(new LatLng(Math.max(-85, Math.min(85, target.latitude + latitudeDegrees)), longitude), cameraPosition.zoom);
    }

    void cameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
