// Stand-in for the Google Maps SDK's UiSettings (the SDK needs Google Play services).
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Starts false; the SDK's starts enabled.
     */
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
