/*
 * Checks the launch path: the package's launch intent resolves to MainActivity, which starts
 * SplashActivity first, and after the splash delay the main screen shows its map, ad frame and
 * buttons. show and describe walk the content view depth first and write one line per visible view
 * with its class name, resource entry name and text, indented two spaces per level. The printed
 * text goes to standard output, and the assertions match substrings of it.
 */
package com.pelvenor.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher opens the main screen with the splash on top; it prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        // Resolved from the manifest Robolectric loads, so this fails if another activity becomes
        // the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelvenor.volcano");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The splash is started first; the location permission request follows once the map is ready.
        Intent splashIntent = TestSupport.started(main).get(0);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The splash is built from the captured intent, since Robolectric only records started
        // activities.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        String splashScreen = show("splash", splash);
        assertTrue(splashScreen.contains("Volcano Map"));
        // Two seconds of looper time passes SplashActivity's 1500 ms delay and runs its posted
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        String mainScreen = show("main screen", main);
        assertEquals(View.VISIBLE, main.mapFragment.getView().getVisibility());
        // describe skips hidden views with their subtrees, so this line appears only if frameAd
        // and all its ancestors are visible.
        assertTrue(mainScreen, mainScreen.contains("FrameLayout #frameAd"));
        assertTrue(mainScreen, mainScreen.contains("\"Share\"") && mainScreen.contains("\"Our apps\""));
    }

    /** Prints the visible views of the activity's screen as an indented tree, with their ids and texts. */
    static String show(String name, Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.findViewById(android.R.id.content), "", out);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // INVISIBLE and GONE both end the walk here, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Prints the id's entry name without package or type; getResourceEntryName throws
            // Resources.NotFoundException for an id that is no resource.
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            // Text is quoted so assertions can match an exact label such as "Share".
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so the indentation shows nesting depth.
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
