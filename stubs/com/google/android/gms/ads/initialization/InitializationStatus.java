// Stand-in for the AdMob SDK's InitializationStatus (an ad service).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
