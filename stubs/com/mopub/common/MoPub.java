// Stand-in for the MoPub SDK's MoPub (an ad service): initialisation finishes at once.
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // The listener runs before this returns; the SDK's initialisation finishes later.
        listener.onInitializationFinished();
    }
}
