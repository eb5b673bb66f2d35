// Stand-in for the Google Maps SDK's Marker (the SDK needs Google Play services): shown by the
// stand-in GoogleMap as a small view labelled with its title.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final TextView view;
    private LatLng position;
    private String title;
    private String snippet;

    public Marker(GoogleMap map, MarkerOptions options, TextView view) {
        this.map = map;
        this.view = view;
        position = options.getPosition();
        snippet = options.getSnippet();
        setTitle(options.getTitle());
        setVisible(options.isVisible());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // The SDK moves the pin; here only the stored position changes.
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        view.setText(title == null ? "\u25CF" : title);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** The stand-in draws every marker alike, so the image is not used. */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setZIndex(float zIndex) {
        view.setZ(zIndex);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.removeMarker(this, view);
    }
}
