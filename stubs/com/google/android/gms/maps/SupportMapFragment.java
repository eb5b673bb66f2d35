// Stand-in for the Google Maps SDK's SupportMapFragment (the SDK needs Google Play services): its
// view is the map view, and getMapAsync hands on the stand-in GoogleMap on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The SDK draws map tiles here; this map is a plain light-blue field.
        view.setBackgroundColor(0xFFAADAFF);
        map = new GoogleMap(view);
        return view;
    }

    /** The view exists once the layout holding this fragment is inflated, before the post runs. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
