// Stand-in for the Vungle SDK's VungleBanner (an ad service): a solid placeholder with the word AD.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class VungleBanner extends TextView {
    VungleBanner(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 160, 0));
        setTextColor(Color.BLACK);
    }
}
