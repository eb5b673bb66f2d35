/*
 * Robolectric tests of MainActivity's map: volcano CSV rows as cluster items, marker info windows
 * and their tap actions, the location permission flow, the GeoJSON Wi-Fi layer and recreation.
 * launch waits until the map is ready and items exist, and panTo moves the camera and waits until
 * a marker title is drawn as a view. Views are found by their text with TestSupport.findText, and
 * started is called before an action to drain older intents, so the list after it holds only what
 * that action started.
 */
package com.pelvenor.volcano;

import static com.pelvenor.volcano.TestSupport.await;
import static com.pelvenor.volcano.TestSupport.findText;
import static com.pelvenor.volcano.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Volcano markers, info window tap, location, Wi-Fi layer, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The one permission these tests grant, deny or expect to be requested.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** Launches the app and waits until the map is ready and the volcano CSV has loaded. */
    static MainActivity launch(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity main = controller.setup().get();
        // mClusterManager stays null until the map is ready, and its item set is empty until the
        // rows are added, so both are checked before a test uses the map.
        await(() -> main.mClusterManager != null && !main.mClusterManager.getAlgorithm().getItems().isEmpty());
        return main;
    }

    static MainActivity launch() throws InterruptedException {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    /** Moves the map as a user pans there, then waits for the named marker. */
    static TextView panTo(MainActivity main, double latitude, double longitude, String title) throws InterruptedException {
        // Keeps the activity's zoomLevel so only the position changes; markers off screen are not
        // drawn, which is why titles appear only after panning.
        main.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), main.zoomLevel));
        await(() -> findText(main.mapFragment.getView(), title) != null);
        // await reports nothing, so the view is looked up again once the condition holds.
        return findText(main.mapFragment.getView(), title);
    }

    /** A tap on the info window reaches its root view, the one the map listens on. */
    static void tapInfoWindow(MainActivity main) {
        ((View) main.findViewById(R.id.textViewTitle).getParent()).performClick();
    }

    @Test
    public void volcanoRowsBecomeMarkersWithInfoWindows() throws Exception {
        MainActivity main = launch();
        // Twelve rows; the one without coordinates is skipped.
        assertEquals(11, main.mClusterManager.getAlgorithm().getItems().size());
        View map = main.mapFragment.getView();
        // Before panning, no marker with this title is drawn yet.
        assertNull(findText(map, "Kilauea"));

        // Clicking the marker's title view opens its info window, which fills textViewTitle and
        // textViewName from the item.
        panTo(main, 19.45, -155.45, "Mauna Loa").performClick();
        assertNotNull(findText(map, "Kilauea"));
        assertNull(findText(map, "Fuji"));
        assertEquals("Mauna Loa", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
        // Each snippet field is written as a space, label, value and a space before a newline; a
        // field with no value reads No Data.
        assertEquals(" Location: Hawaii-USA \n Elevation: 4169 \n Morphology: No Data \n Status: Historical \n Country: United States \n",
                ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void infoWindowTapToastsTitleAndVolcanoDialsNothing() throws Exception {
        MainActivity main = launch();
        panTo(main, 35.36, 138.73, "Fuji").performClick();
        // Drains intents from the launch, the splash among them, so the list checked after the tap
        // holds only what the tap started.
        started(main);
        tapInfoWindow(main);
        assertEquals("Fuji selected", ShadowToast.getTextOfLatestToast());
        // A volcano snippet has no phone line, so the tap only toasts and starts nothing.
        assertTrue(started(main).isEmpty());
    }

    @Test
    public void phoneLineDialsOnlyWhenLongerThanSixCharacters() throws Exception {
        MainActivity main = launch();
        // Station A carries a phone line whose value is expected to become the tel URI with its
        // spaces kept; Station B's value is shorter and must dial nothing.
        main.mClusterManager.addItem(new House(37.56, 126.97, "Station A", " 요금구분 : 무료 \n 전화번호 : 02-1234 \n 데이터기준일자 : 2024"));
        main.mClusterManager.addItem(new House(37.57, 126.98, "Station B", " \n Phone Number : 12345"));
        panTo(main, 37.56, 126.97, "Station A").performClick();
        started(main);
        tapInfoWindow(main);
        Intent dial = started(main).get(0);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel: 02-1234 ", dial.getData().toString());

        // Station B lies close enough to Station A to be drawn already, so no second pan is
        // needed.
        findText(main.mapFragment.getView(), "Station B").performClick();
        tapInfoWindow(main);
        // The earlier started call drained Station A's dial intent, so an empty list means Station
        // B's tap started nothing.
        assertTrue(started(main).isEmpty());
    }

    @Test
    public void grantedLocationMovesCameraThereWithMyLocationOn() throws Exception {
        // Granted before launch, so MainActivity can read the last location at start without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Stored in the shadow LocationManager, where the stub FusedLocationProviderClient reads
        // it.
        setLastKnownLocation(35.36, 138.73);
        MainActivity main = launch();
        // Compared exactly: the camera is expected to move to the stored coordinates unchanged.
        await(() -> main.map.getCameraPosition().target.latitude == 35.36);
        assertEquals(138.73, main.map.getCameraPosition().target.longitude, 1e-9);
        assertTrue(main.map.isMyLocationEnabled());
        assertTrue(main.map.getUiSettings().isMyLocationButtonEnabled());
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantMovesTheCamera() throws Exception {
        setLastKnownLocation(19.42, -155.29);
        MainActivity main = launch();
        // Without a grant, MainActivity asks for fine location once the map is ready.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The result is delivered by calling the callback directly; after a denial the camera
        // stays on defaultLocation and my-location stays off.
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        // A condition that always holds just idles the main looper once, running any work posted
        // by the denial.
        await(() -> true);
        assertEquals(main.defaultLocation, main.map.getCameraPosition().target);
        assertFalse(main.map.isMyLocationEnabled());

        // The grant is recorded before the callback because the stub location client throws
        // SecurityException without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> main.map.getCameraPosition().target.latitude == 19.42);
        assertTrue(main.map.isMyLocationEnabled());
    }

    /**
     * The stub client returns the newest last known location over all providers, so a current
     * timestamp makes this GPS fix the one used.
     */
    private static void setLastKnownLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void wifiLayerMarkersToastTheirFeatureTitle() throws Exception {
        MainActivity main = launch();
        // The Wi-Fi layer's point markers are drawn as views showing the filled circle character,
        // which is how the await finds one.
        main.queryData(main.GEOJSON_FILE_QUERY);
        await(() -> findText(main.mapFragment.getView(), "\u25CF") != null);
        findText(main.mapFragment.getView(), "\u25CF").performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // Whichever feature is found first gets clicked, so the toast may name any of the three.
        assertTrue(toast, toast.matches("Feature clicked: (Seoul Station|City Hall|Gwanghwamun) Wi-Fi"));
    }

    @Test
    public void recreatedActivityComesBackWithItsMap() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Drains the first activity's intents so the loop below sees only those of the recreated
        // one.
        started(launch(controller));
        controller.recreate();
        MainActivity again = controller.get();
        // Only intents without an explicit component pass; SplashActivity started again would
        // carry one.
        for (Intent intent : started(again)) {
            assertNull("no splash on recreation", intent.getComponent());
        }
        await(() -> again.map != null);
        // The recreated activity must center on defaultLocation again.
        assertEquals(again.defaultLocation, again.map.getCameraPosition().target);
    }
}
