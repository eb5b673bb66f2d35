/*
 * Holds one fixed map point with its title and snippet, which the clustering library reads back
 * through the ClusterItem getters each time it draws or clusters the marker.
 */
package com.pelvenor.volcano;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One point of data on the map: the cluster manager draws it as a marker with this title and
 * snippet.
 */
public class House implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public House(double lat, double lng, String title, String snippet) {
        // LatLng keeps latitude within -90 to 90 and wraps longitude into -180 to 180, so
        // out-of-range input is adjusted here.
        position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}
