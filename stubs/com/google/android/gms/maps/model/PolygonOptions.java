// Stand-in for the Google Maps SDK's PolygonOptions (the SDK needs Google Play services): only what
// android-maps-utils' default GeoJSON styles set.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    private boolean clickable;

    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
