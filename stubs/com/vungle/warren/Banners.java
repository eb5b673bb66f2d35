// Stand-in for the Vungle SDK's Banners (an ad service): every banner loads, and shows as a
// placeholder.
package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

public final class Banners {
    private static final Set<String> loaded = new HashSet<>();

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        loaded.add(placementId);
        // Succeeds before returning; the SDK's load is asynchronous and can fail.
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId);
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return new VungleBanner(Vungle.context);
    }
}
