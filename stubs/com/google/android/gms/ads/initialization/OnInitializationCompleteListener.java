// Stand-in for the AdMob SDK's OnInitializationCompleteListener (an ad service).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
