// Stand-in for the Google Maps SDK's PolylineOptions (the SDK needs Google Play services): only what
// android-maps-utils' default GeoJSON styles set.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    private boolean clickable;

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
