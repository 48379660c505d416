/*
 * Stand-in for Google Maps (no Google Play services here): a marker on the map.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private boolean visible = true;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Markers here carry no info window. */
    public void showInfoWindow() {
    }
}
