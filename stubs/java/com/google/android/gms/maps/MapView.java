/*
 * Stand-in for Google Maps' MapView, which draws only through Google Play services (none on any
 * machine here): a plain surface with a mark at the camera's target. getMapAsync hands over the
 * map once created, and a drag pans the camera, reporting a gesture, then idle when released.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap googleMap = new GoogleMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#CFE3C2"));
        paint.setColor(Color.parseColor("#D32F2F"));
    }

    /**
     * Does nothing, like the other lifecycle calls below; the library's view needs each one
     * forwarded to draw and release the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(googleMap));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag moves the camera; pinch zoom and fling, which the library
        // handles, do nothing here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A pixel is 360 / (256 * 2^zoom) degrees, as on a web map; dragging right moves
                // the target west, dragging down moves it north.
                double degrees = 360 / (256 * Math.pow(2, googleMap.getCameraPosition().zoom))
                        / getResources().getDisplayMetrics().density;
                googleMap.panBy((event.getY() - lastY) * degrees, (lastX - event.getX()) * degrees);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                googleMap.cameraIdle();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8 * getResources().getDisplayMetrics().density, paint);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
