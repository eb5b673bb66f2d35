// Stand-in for the MoPub SDK's MoPubView (an ad service): a loaded banner is a solid placeholder
// with the word AD.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MoPubView extends TextView {
    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Shows the placeholder at once; the SDK's requests an ad first.
     */
    public void loadAd() {
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0, 90, 200));
        setTextColor(Color.WHITE);
    }

    public void destroy() {
    }
}
