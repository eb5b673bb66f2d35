// Stand-in for the Vungle SDK's Vungle (an ad service): initialisation succeeds at once.
package com.vungle.warren;

import android.content.Context;

public final class Vungle {
    static Context context;

    public static void init(String appId, Context context, InitCallback callback) {
        // Succeeds before returning, ignoring appId; the SDK's init reports later.
        Vungle.context = context;
        callback.onSuccess();
    }
}
