// Stand-in for the Google Maps SDK's Polyline (the SDK needs Google Play services): a type only, as the
// app draws no polylines.
package com.google.android.gms.maps.model;

public final class Polyline {
}
