/*
 * Robolectric tests of MainActivity's ad area, driven by the stub AdView whose every load fails.
 * Each test builds a fresh MainActivity and waits through launchUntilAdMobFailed until bAdmob
 * turns false, then checks which ad views show. A day block is stored as a yyyyMMdd string in
 * SharedPreferences: today's value hides all ads and stops the AdMob request, while an earlier day
 * blocks nothing.
 */
package com.pelvenor.volcano;

import static com.pelvenor.volcano.TestSupport.await;
import static com.pelvenor.volcano.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The AdMob banner, its Vungle fallback, the day block after an opened ad, and MoPub. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private static MainActivity launchUntilAdMobFailed() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bAdmob turns false only after the stub's failure callback, posted to the main looper,
        // has run; await idles that looper and fails the test after about 200 rounds.
        await(() -> !main.bAdmob);
        return main;
    }

    @Test
    public void failedAdMobIsHiddenAndVungleBannerFillsTheAdArea() throws Exception {
        MainActivity main = launchUntilAdMobFailed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.admobView).getVisibility());
        // AD text under frameAd shows the Vungle banner took the area that AdMob left.
        assertNotNull(findText(main.findViewById(R.id.frameAd), "AD"));
    }

    @Test
    public void openedAdHidesTheAdsForTheRestOfTheDay() throws Exception {
        MainActivity main = launchUntilAdMobFailed();
        AdView admobView = main.findViewById(R.id.admobView);
        // The stub never opens an ad, so the listener MainActivity registered is called directly.
        admobView.getAdListener().onAdOpened();
        // Formatted with the default locale, so it matches the stored value only on the same
        // calendar day the activity wrote it.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        assertEquals(today, main.getSharedPreferences(main.SPBadActivity, Context.MODE_PRIVATE).getString(main.SPBadActivity, ""));
        assertEquals(View.GONE, admobView.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frameAd).getVisibility());

        // A second launch on the same day reads the stored day: the frame stays gone and no AdMob
        // listener is ever set, meaning no ad request was made.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.frameAd).getVisibility());
        assertNull(((AdView) again.findViewById(R.id.admobView)).getAdListener());
    }

    @Test
    public void anAdOpenedOnAnEarlierDayBlocksNothing() throws Exception {
        // commit writes synchronously, so the past day is in place before the activity reads it at
        // launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("preventBadActivity", Context.MODE_PRIVATE)
                .edit().putString("preventBadActivity", "20000101").commit();
        MainActivity main = launchUntilAdMobFailed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frameAd).getVisibility());
        assertNotNull(findText(main.findViewById(R.id.frameAd), "AD"));
    }

    @Test
    public void moPubStartsOnlyAfterAdMobFailed() throws Exception {
        // On a day with an opened ad, AdMob is never requested, so bAdmob stays true.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("preventBadActivity", Context.MODE_PRIVATE);
        pref.edit().putString("preventBadActivity", today).commit();
        MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
        // initMoPub is called by hand; with no AdMob request made, bAdmob is still true and
        // adMoPubView must stay blank.
        blocked.initMoPub();
        assertEquals("", ((TextView) blocked.findViewById(R.id.adMoPubView)).getText().toString());

        // Clearing the block lets AdMob be requested and fail, after which the same call is
        // expected to set adMoPubView to AD.
        pref.edit().clear().commit();
        MainActivity main = launchUntilAdMobFailed();
        main.initMoPub();
        assertEquals("AD", ((TextView) main.findViewById(R.id.adMoPubView)).getText().toString());
    }
}
