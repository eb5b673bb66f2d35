/*
 * Shows activity_splash and posts its own finish to the main looper, so it closes SPLASH_MILLIS
 * after onCreate with no user action.
 */
package com.pelvenor.volcano;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app name over the main screen, then finishes by itself.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * 1500 ms; StartTest idles the looper for 2 seconds, which must exceed this delay.
     */
    static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, SPLASH_MILLIS);
    }
}
