// Stand-in for the Google Maps SDK's GroundOverlay (the SDK needs Google Play services): a type only, as the
// app draws no ground overlays.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
}
