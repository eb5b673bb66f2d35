/*
 * Tests of MainActivity's Share and Our apps buttons and of the PlayStoreActivity grid the latter
 * opens. press builds a fresh MainActivity, drains its started intents, clicks the first visible
 * view whose text contains the label and returns the first intent that click started. Robolectric
 * records the Our apps intent without running it, so the intent is replayed into a
 * PlayStoreActivity built directly, whose adapter and recycler are read and whose cells are
 * clicked through the parent of a found text view.
 */
package com.pelvenor.volcano;

import static com.pelvenor.volcano.TestSupport.findText;
import static com.pelvenor.volcano.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The main screen's Share and Our apps buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndAppsTest {

    private static Intent press(String button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the launch's intents, the splash among them, so get(0) below is the button's own
        // intent.
        started(main);
        // Matching by containment under the content root: the first visible view whose text
        // includes the label is clicked.
        findText(main.findViewById(android.R.id.content), button).performClick();
        return started(main).get(0);
    }

    @Test
    public void shareOffersThePlayStoreLinkInAChooser() {
        Intent chooser = press("Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvenor.volcano", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Volcano Map", send.getStringExtra(Intent.EXTRA_TITLE));
    }

    private static PlayStoreActivity openOurApps() {
        Intent intent = press("Our apps");
        assertEquals(PlayStoreActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, since Robolectric only records started activities.
        return Robolectric.buildActivity(PlayStoreActivity.class, intent).setup().get();
    }

    @Test
    public void ourAppsShowsTheProductsInTwoColumnsAndOpensTheTappedOneInThePlayStore() {
        PlayStoreActivity apps = openOurApps();
        assertEquals(2, ((GridLayoutManager) apps.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(36, apps.adapter.getItemCount());
        Set<Integer> images = new HashSet<>();
        Set<String> links = new HashSet<>();
        // Sets collapse duplicates, so one repeated image resource or link would leave a size
        // below 36.
        for (int i = 0; i < 36; i++) {
            images.add(apps.adapter.getItem(i).getImageRes());
            links.add(apps.adapter.getItem(i).getplayLink());
        }
        assertEquals(36, images.size());
        assertEquals(36, links.size());
        // The name view's parent is the cell root, which holds the ViewHolder's click listener.
        TextView name = findText(apps.recyclerView, "카카오택시 고속화");
        assertEquals("카카오 택시의 알림을 핸드폰에 빠르게 수신하도록 도와주는 앱니다.",
                findText(apps.recyclerView, "카카오 택시의 알림").getText().toString());

        ((android.view.View) name.getParent()).performClick();
        assertEquals("선택된 앱 : 카카오택시 고속화", ShadowToast.getTextOfLatestToast());
        // The tap must start a VIEW intent for the product's store link, pinned to the Play Store
        // package.
        Intent open = started(apps).get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvenor.taxipicker", open.getDataString());
        assertEquals("com.android.vending", open.getPackage());
    }

    @Test
    public void withoutThePlayStoreAppTheLinkOpensUnpinned() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // A browser activity with a VIEW filter for https gives an unpinned link somewhere to
        // resolve.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, https);
        PlayStoreActivity apps = openOurApps();
        // From here starting an intent no activity resolves throws, as on a device; the pinned
        // intent fails and the link is expected to be started again without a package.
        shadowOf(app).checkActivities(true);
        ((android.view.View) findText(apps.recyclerView, "캠핑장 정보").getParent()).performClick();
        Intent open = started(apps).get(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvenor.camp", open.getDataString());
        assertNull(open.getPackage());
    }
}
