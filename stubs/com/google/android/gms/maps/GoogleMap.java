// Stand-in for the Google Maps SDK's GoogleMap, a renderer served by Google Play services, which
// this machine lacks. It keeps the camera, reports camera idle after each move, computes the
// visible region (Web Mercator, 256 px tiles) and shows markers and info windows as plain views
// in the map view.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.VisibleRegion;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    private final FrameLayout view;
    private final LinearLayout markers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private boolean myLocationEnabled;

    GoogleMap(FrameLayout view) {
        this.view = view;
        markers = new LinearLayout(view.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        view.addView(markers);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        handler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /**
     * The SDK animates the camera over time and reports idle when the animation ends; here the
     * move is instant, as in moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double halfWidth = Math.min(view.getWidth(), world - 1) / 2, halfHeight = view.getHeight() / 2.0;
        LatLng southwest = new LatLng(latitude(y + halfHeight, world), (x - halfWidth) / world * 360 - 180);
        LatLng northeast = new LatLng(latitude(y - halfHeight, world), (x + halfWidth) / world * 360 - 180);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    private static double latitude(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }

    public Marker addMarker(MarkerOptions options) {
        // The SDK draws a pin at the marker's position; here each marker is a red label stacked in
        // a vertical list, wherever it lies.
        TextView label = new TextView(view.getContext());
        label.setBackgroundColor(Color.RED);
        label.setTextColor(Color.WHITE);
        Marker marker = new Marker(this, options, label);
        label.setOnClickListener(v -> {
            // Unhandled clicks open the info window as in the SDK, but the camera does not move to
            // the marker as it does there.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        markers.addView(label);
        return marker;
    }

    public void clear() {
        markers.removeAllViews();
        hideInfoWindow();
    }

    /** The stand-in's own: what Marker.showInfoWindow does. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        // The SDK shows the info window as a still image whose child views take no clicks; this
        // one stays a live view.
        view.addView(window);
        infoWindow = window;
        infoWindowMarker = marker;
    }

    /** The stand-in's own: what Marker.isInfoWindowShown answers. */
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    /** The stand-in's own: what Marker.remove does. */
    public void removeMarker(Marker marker, View label) {
        markers.removeView(label);
        if (infoWindowMarker == marker) {
            hideInfoWindow();
        }
    }

    private void hideInfoWindow() {
        view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Markers are not dragged on the stand-in's plain views. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /** The stand-in draws no polygons, polylines or ground overlays, so none is ever tapped. */
    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The SDK throws SecurityException without a location permission and draws a location dot;
        // this only stores the flag.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
