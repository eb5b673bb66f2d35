/*
 * Helpers shared by the Robolectric tests: await polls a condition while idling the main looper,
 * findText searches a view tree depth first, and started drains an activity's recorded intents.
 * started empties the shadow's queue, so a test calls it once before an action to discard older
 * intents and once after it to see only the new ones.
 */
package com.pelvenor.volcano;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: wait for the screen, find a view by its text, see what was started. */
final class TestSupport {

    /** Runs the main looper until the condition holds, while worker threads post to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with 25 ms sleeps allow about five seconds of wall time before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives worker threads time to finish and post their results to the main
            // looper idled next round.
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    static TextView findText(View root, String text) {
        // A hidden view hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by containment, so a short text can hit a longer label that comes earlier in
        // depth-first order.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every intent the activity started, oldest first. */
    static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // getNextStartedActivity removes and returns the newest intent each time; inserting at
            // index 0 restores start order and leaves the queue empty.
            intents.add(0, next);
        }
        return intents;
    }
}
