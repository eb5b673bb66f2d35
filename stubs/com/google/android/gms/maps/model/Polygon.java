// Stand-in for the Google Maps SDK's Polygon (the SDK needs Google Play services): a type only, as the
// app draws no polygons.
package com.google.android.gms.maps.model;

public final class Polygon {
}
