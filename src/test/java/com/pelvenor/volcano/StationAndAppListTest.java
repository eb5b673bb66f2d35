/*
 * Runs MainActivity's station query and PlayStoreActivity's app list fetch against a local
 * StandInServer. Before each test the server starts on a free port and the JVM's http.proxyHost
 * and http.proxyPort properties route plain-HTTP requests through it; after each test the
 * properties are cleared and the server stopped, so other test classes see no proxy.
 */
package com.pelvenor.volcano;

import static com.pelvenor.volcano.TestSupport.await;
import static com.pelvenor.volcano.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Against the stand-in server: bicycle stations from the open data API, and the app list. */
@RunWith(RobolectricTestRunner.class)
public class StationAndAppListTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address.
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only http.* properties are set, so only plain-HTTP URLs go through the proxy; https
        // would need the https.* properties.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void stationsWithCoordinatesBecomeMarkersThatDial() throws Exception {
        MainActivity main = MapTest.launch();
        int volcanoes = main.mClusterManager.getAlgorithm().getItems().size();
        // The stations are added to the same cluster manager as the volcanoes already loaded.
        main.queryData(main.XML_QUERY);
        // Three stations; the one without coordinates is skipped.
        await(() -> main.mClusterManager.getAlgorithm().getItems().size() == volcanoes + 2);

        MapTest.panTo(main, 37.43, 126.99, "2023-06-15").performClick();
        String snippet = ((TextView) main.findViewById(R.id.textViewName)).getText().toString();
        assertTrue(snippet, snippet.startsWith(" 자전거대여소구분 : 유인 \n 공기주입기여부 : 정보없음 \n"));
        started(main);
        MapTest.tapInfoWindow(main);
        // The number keeps the spaces around it, as in the tel URI from MapTest.
        assertEquals("tel: 02-3677-2000 ", started(main).get(0).getData().toString());
    }

    @Test
    public void appListIsFetchedAndLogged() throws Exception {
        PlayStoreActivity activity = Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
        // Called by hand, after setup has finished.
        activity.getData();
        // The fetch answers later, so the log is polled while the main looper is idled.
        await(() -> ShadowLog.getLogsForTag("volcano").stream().anyMatch(log -> log.msg.startsWith("get data = ")));
        String logged = ShadowLog.getLogsForTag("volcano").stream().filter(log -> log.msg.startsWith("get data = ")).findFirst().get().msg;
        // One line per app: package, a tab, then its display name, each line ending in a newline.
        assertEquals("get data = com.pelvenor.volcano\tVolcano Map\ncom.pelvenor.camp\t캠핑장 정보\ncom.pelvenor.freewifi\t전국 무료 Wi-Fi\n", logged);
    }
}
