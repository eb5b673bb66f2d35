/*
 * Shows a map of volcano records read from a bundled CSV resource, each added as a clustered
 * marker whose info window shows a multi-line description, and dials a phone number from that
 * description when the window is tapped and one is present. onCreate asks for the map
 * asynchronously, and onMapReady then builds the ClusterManager, checks location permission,
 * positions the camera and starts the CSV load, so every loader relies on map and mClusterManager
 * already being set. Each loader fills parallel lists on a worker thread and hands them to the UI
 * thread, which pairs them by index. A banner area is shown unless a stored date equals today. An
 * AdMob load failure falls back to a Vungle banner, and opening an AdMob ad records today's date
 * so later launches that day hide the banner.
 */
package com.pelvenor.volcano;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonPointStyle;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;
import com.opencsv.CSVReader;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; both sides must use
     * the same strings or the restore finds nothing.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private static final String TAG = "volcano";

    private static final double SEOUL_latitude = 37.5449546;
    private static final double SEOUL_longitude = 126.9647997;
    private static final double NEWYORK_latitude = 40.7128;
    private static final double NEWYORK_longitude = -74.0060;
    private static final boolean DBG = false;

    /**
     * Camera target used in onMapReady before any device location is known, and again when the
     * last-location lookup fails.
     */
    final LatLng defaultLocation = new LatLng(NEWYORK_latitude, NEWYORK_longitude);


    /**
     * Created in onCreate; getDeviceLocation asks it for the last known fix.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Restored from and written to the instance-state Bundle, and reset to null by
     * updateLocationUI when permission is missing; getDeviceLocation moves the camera without
     * storing its fix here.
     */
    private Location lastKnownLocation;
    /**
     * Built in onMapReady; both loaders add House items to it from their UI-thread step, so they
     * must not run before onMapReady.
     */
    ClusterManager<House> mClusterManager;

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Set true only by getLocationPermission on an existing grant or by onRequestPermissionsResult
     * on a new one; getDeviceLocation and updateLocationUI do nothing location-related while it is
     * false.
     */
    private boolean locationPermissionGranted;
    SupportMapFragment mapFragment;
    GoogleMap map;

    /**
     * Selector values compared in queryData; a value with no matching branch there starts a thread
     * that returns at once.
     */
    int XML_QUERY = 0;
    int CSV_QUERY = 1;
    int XML_FILE_QUERY = 2;
    int GEOJSON_QUERY = 3;
    int GEOJSON_FILE_QUERY = 4;

    private CameraPosition cameraPosition;
    /**
     * getXmlData animates the camera to this marker's position only when it is non-null.
     */
    MarkerOptions myLocationMarker;

    /**
     * Zoom applied on every camera move in this class.
     */
    float zoomLevel = 5;

    /**
     * Chooses, in getXmlData, whether the numeric tags "11" to "18" are read and which of the two
     * snippet layouts is built.
     */
    boolean longVersionXML = true;
    boolean splashExecuted = false;

    /**
     * bAdmob picks AdMob in onCreate; onAdFailedToLoad sets it false, which is also the only state
     * in which initMoPub goes past its first check.
     */
    boolean bAdvertiseTest = false;
    boolean bAdmob = true;
    boolean bMopub = false;
    boolean bAdfit = false;

    private MoPubView moPubView;
    /**
     * Used both as the SharedPreferences file name and as the key inside it; the stored value is a
     * yyyyMMdd date string.
     */
    final String SPBadActivity = "preventBadActivity";

    boolean bVungle = false;

    /**
     * Assigned in initVungle before the banner load starts, and read back in vungleLoadAdCallback
     * when the load finishes.
     */
    String vunglePlacementId;
    /**
     * One config shared by the load and display calls: initVungle's success callback sets its size
     * before loadBanner, and onAdLoad passes the same object to getBanner.
     */
    final BannerAdConfig bannerAdConfig = new BannerAdConfig();

    /**
     * Restores camera and location state, inflates the layout and requests the map; the
     * map-dependent setup continues in onMapReady once the map is delivered. The ad check must
     * follow setContentView because getAdvertiseEnabled looks up the ad frame view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag belongs to the instance, so the saved state marks a recreated instance, which
        // launches no splash again.
        if (splashExecuted == false && savedInstanceState == null) {
            // Puts the splash screen on top of this activity; this activity's setup continues
            // underneath it.
            startActivity(new Intent(MainActivity.this, SplashActivity.class));
            splashExecuted = true;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        // Must run before findFragmentById and the findViewById calls in the ad code, which search
        // this layout.
        setContentView(R.layout.activity_main);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later on the main thread through onMapReady; until then map stays
        // null.
        mapFragment.getMapAsync(this);

        // getAdvertiseEnabled hides the ad frame itself when it returns false, so this branch only
        // decides whether a network is started.
        if (getAdvertiseEnabled()) {
            if (bAdmob) {
                initAdmobView();
            } else {
                Log.d(TAG, "There's no AD.");
            }
        } else {
            Log.d(TAG, "The AD is not ready.");
        }
    }
    /**
     * Saves state only once the map exists; a recreation before the map is ready therefore saves
     * neither key, and onCreate restores nulls.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (map != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, map.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, lastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps map, sets the default camera, then builds and wires the cluster manager before any
     * data is loaded, because the loaders' UI steps add items to it. Permission, location and the
     * CSV load follow in that order.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "on map ready");
        map = googleMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation,
                zoomLevel));
        mClusterManager = new ClusterManager<House>(getApplicationContext(), map);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The view-based algorithm is sized to the screen in pixels, so it clusters only items in
        // the area around the current viewport.
        mClusterManager.setAlgorithm(new NonHierarchicalViewBasedAlgorithm<House>(displayMetrics.widthPixels, displayMetrics.heightPixels));
        // Lets the cluster manager recompute clusters each time the camera stops moving; without
        // this, markers would not regroup after panning or zooming.
        map.setOnCameraIdleListener(mClusterManager);


        // getInfoWindow returns a complete view, so the map never falls back to getInfoContents. A
        // marker with no title shows "Cluster Item", and the snippet goes into the second text
        // view unchanged.
        mClusterManager.getMarkerCollection().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_info_window, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                textViewTitle.setText(marker.getTitle() != null ? marker.getTitle() : "Cluster Item");

                TextView textViewName = view.findViewById(R.id.textViewName);
                textViewName.setText(marker.getSnippet());
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Splits the snippet on newlines and keeps the last line containing either phone label,
        // with its label prefix removed. The line " Phone Number : 555-0100" becomes " 555-0100"
        // (9 characters), which is longer than 6, so a tel: view intent opens the dialer. The CSV
        // snippet has no phone line, so tapping a volcano marker only shows the toast.
        mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(marker -> {
            Toast.makeText(MainActivity.this, marker.getTitle() + getString(R.string.selected), Toast.LENGTH_SHORT).show();
            String phoneNumber = null;
            String strDesc = marker.getSnippet();
            if ((strDesc != null) && !strDesc.equals("")) {
                String[] listDesc = strDesc.split("\n");
                for (String listElement : listDesc) {
                    if (listElement.contains("전화번호")) {
                        phoneNumber = listElement.replace("전화번호 : ", "");
                    }
                    if (listElement.contains("Phone Number")) {
                        phoneNumber = listElement.replace("Phone Number : ", "");
                    }
                }
                // Values of 6 characters or fewer, or no matching line at all, leave the dialer
                // unopened.
                if ((phoneNumber != null) && (phoneNumber.length() > 6)) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
        });

        // If permission is not granted yet, this starts the system request, and the result arrives
        // later in onRequestPermissionsResult, which repeats the location steps.
        getLocationPermission();
        // Runs after the map is set, so the null-map guard inside it passes here.
        updateLocationUI();


        getDeviceLocation();

        // Starts the background load of the bundled volcano CSV.
        queryData(CSV_QUERY); //Volcanic data
    }

    /**
     * Runs only with permission. A successful lookup can still deliver a null Location, for
     * example when no fix exists yet, and then the camera stays where it is. A failed lookup
     * resets the camera to defaultLocation and hides the my-location button. The SecurityException
     * catch covers permission being withdrawn between the check and the call.
     */
    private void getDeviceLocation() {
        try {
            if (locationPermissionGranted) {
                Task<Location> locationResult = fusedLocationProviderClient.getLastLocation();
                locationResult.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        Log.d(TAG,"addOnSuccessListener: ");
                        if (location != null) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(location.getLatitude(),
                                            location.getLongitude()), zoomLevel));
                        } else {
                            Log.e(TAG, "addOnSuccessListener but location is null.");
                        }
                    }
                });
                locationResult.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "addOnFailureListener: ");
                        Log.d(TAG, "Current location is null. Using defaults.");
                        map.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(defaultLocation, zoomLevel));
                        map.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                });
            }
        } catch(SecurityException e)  {
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }

    /**
     * Sets the flag only when the permission is already held; otherwise it shows the request and
     * leaves the flag false until onRequestPermissionsResult reports a grant.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Does nothing before the map exists. Without permission it turns off the my-location layer
     * and button, clears lastKnownLocation and asks for the permission again. setMyLocationEnabled
     * can throw SecurityException, which is logged.
     */
    private void updateLocationUI() {
        if (map == null) {
            return;
        }
        try {
            if (locationPermissionGranted) {
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                lastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Runs the chosen loader on a new thread; each loader posts its map changes back through the
     * main thread itself. The GeoJSON branch hands work to FileloadGeoJsonFile, whose layer is
     * applied in onPostExecute.
     */
    public void queryData(int param) {
        new Thread(()->{
            if (param == XML_QUERY) {
                getXmlData();
            }
            if (param == CSV_QUERY) {
                try {
                    getCsvDataMap(R.raw.volcano);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (param == GEOJSON_FILE_QUERY) {
                new FileloadGeoJsonFile().execute();
            }
        }).start();
    }

    /**
     * Has the single-View signature used for click handlers, and opens PlayStoreActivity.
     */
    public void clickAboutMe(@SuppressWarnings("unused") View v) {
        startActivity(new Intent(this, PlayStoreActivity.class));
    }

    /**
     * Clears the flag first, so a denial, an empty result array from a cancelled dialog, or any
     * other request code leaves it false. On a grant it fetches the device location and then turns
     * on the my-location UI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onrequest " + requestCode);
        locationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionGranted = true;
                    Log.d(TAG, "onrequest granted");
                    getDeviceLocation();
                }
            }
        }
        if (locationPermissionGranted) {
            updateLocationUI();
        }
    }

    /**
     * Fetches and parses XML over the network on the calling thread, so it must run off the main
     * thread, as queryData does. The field variables are declared once outside the loop, so an
     * item that lacks a tag keeps the value from the previous item. Each closing item tag appends
     * one entry to all four lists, which keeps them index-aligned for the UI step.
     */
    void getXmlData() {
        List<String> station_address = new ArrayList<>();
        List<String> station_latitude = new ArrayList<>();
        List<String> station_longitude = new ArrayList<>();
        List<String> station_info = new ArrayList<>();

        String phoneNumber = "";
        String holiday = "";
        String openTime = "";
        String closeTime = "";
        String bcyclLendSe = "";
        String airInjectorYn = "";
        String repairStandYn = "";
        String rstde = "";
        String chrgeSe = "";
        String bcyclUseCharge = "";
        String bcyclHoldCharge = "";
        String instNm = "";
        String referenceDate = "";
        String Opencode1 = "";
        String Opencode2 = "";
        String Opencode3 = "";
        String data1 = "";
        String data2 = "";
        String data3 = "";
        String data4 = "";
        String rdnmadr = "";
        String lnmadr = "";
        String latitude = "";
        String longitude = "";
        String crtymd = "";


        try {
            // Parameter names are URL-encoded; the query asks for up to 99999 rows on page 0 in a
            // single request.
            String serviceKey = "?" + URLEncoder.encode("serviceKey", "UTF-8") + "=YOUR_SERVICE_KEY";
            String numOfRows = "&" + URLEncoder.encode("numOfRows", "UTF-8") + "=" + URLEncoder.encode("99999", "UTF-8");
            String pageNo = "&" + URLEncoder.encode("pageNo", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
            String requestUrl = "http://api.data.go.kr/openapi/tn_pubr_public_bcycl_lend_api" + serviceKey + numOfRows + pageNo;
            URL url = new URL(requestUrl);
            InputStream is = url.openStream();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new InputStreamReader(is, StandardCharsets.UTF_8));
            // Moves past the start of the document so the loop begins at the first real event.
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag_name = xpp.getName();
                        switch (tag_name) {
                            // Each known tag moves one event ahead to read its text; getText gives
                            // null when that event is not text, as with an empty element, and most
                            // fields then get a placeholder.
                            case "crtymd":
                                xpp.next();
                                crtymd = xpp.getText();
                                break;
                            case "bcyclLendSe":
                                xpp.next();
                                bcyclLendSe = xpp.getText();
                                if (bcyclLendSe == null) bcyclLendSe = "정보없음";
                                break;
                            case "airInjectorYn":
                                xpp.next();
                                airInjectorYn = xpp.getText();
                                if (airInjectorYn == null) airInjectorYn = "정보없음";
                                break;
                            case "repairStandYn":
                                xpp.next();
                                repairStandYn = xpp.getText();
                                if (repairStandYn == null) repairStandYn = "정보없음";
                                break;
                            // The "rstde" tag fills holiday, while tag "18" fills the rstde
                            // variable.
                            case "rstde":
                                xpp.next();
                                holiday = xpp.getText();
                                if (holiday == null) holiday = "정보없음";
                                break;
                            case "chrgeSe":
                                xpp.next();
                                chrgeSe = xpp.getText();
                                if (chrgeSe == null) chrgeSe = "정보없음";
                                break;
                            case "bcyclUseCharge":
                                xpp.next();
                                bcyclUseCharge = xpp.getText();
                                if (bcyclUseCharge == null) bcyclUseCharge = "정보없음";
                                break;
                            case "bcyclHoldCharge":
                                xpp.next();
                                bcyclHoldCharge = xpp.getText();
                                if (bcyclHoldCharge == null) bcyclHoldCharge = "정보없음";
                                break;
                            case "operOpenHm":
                                xpp.next();
                                openTime = xpp.getText();
                                if (openTime == null) openTime = "정보없음";
                                break;
                            case "operCloseHm":
                                xpp.next();
                                closeTime = xpp.getText();
                                if (closeTime == null) closeTime = "정보없음";
                                break;
                            // In the short layout these numeric tags are neither advanced past nor
                            // stored.
                            case "11":
                                if (longVersionXML) {
                                    xpp.next();
                                    Opencode3 = xpp.getText();
                                    if (Opencode3 == null) Opencode3 = "정보없음";
                                }
                                break;
                            case "12":
                                if (longVersionXML) {
                                    xpp.next();
                                    Opencode2 = xpp.getText();
                                    if (Opencode2 == null) Opencode2 = "정보없음";
                                }
                                break;
                            case "13":
                                if (longVersionXML) {
                                    xpp.next();
                                    Opencode1 = xpp.getText();
                                    if (Opencode1 == null) Opencode1 = "정보없음";
                                }
                                break;
                            case "14":
                                if (longVersionXML) {
                                    xpp.next();
                                    data1 = xpp.getText();
                                    if (data1 == null) data1 = "정보없음";
                                }
                                break;
                            case "15":
                                if (longVersionXML) {
                                    xpp.next();
                                    data2 = xpp.getText();
                                    if (data2 == null) data2 = "정보없음";
                                }
                                break;
                            case "16":
                                if (longVersionXML) {
                                    xpp.next();
                                    data3 = xpp.getText();
                                    if (data3 == null) data3 = "정보없음";
                                }
                                break;
                            case "17":
                                if (longVersionXML) {
                                    xpp.next();
                                    data4 = xpp.getText();
                                    if (data4 == null) data4 = "정보없음";
                                }
                                break;
                            case "18":
                                if (longVersionXML) {
                                    xpp.next();
                                    rstde = xpp.getText();
                                    if (rstde == null) rstde = "정보없음";
                                }
                                break;
                            case "institutionNm":
                                xpp.next();
                                instNm = xpp.getText();
                                if (instNm == null) instNm = "정보없음";
                                break;
                            // phoneNumber, rdnmadr and lnmadr use a different placeholder from the
                            // other fields.
                            case "phoneNumber":
                                xpp.next();
                                phoneNumber = xpp.getText();
                                if (phoneNumber == null) phoneNumber = "미제공";
                                break;
                            // referenceDate, latitude and longitude get no placeholder and can
                            // stay null; the UI step skips items with a null coordinate.
                            case "referenceDate":
                                xpp.next();
                                referenceDate = xpp.getText();
                                break;
                            case "rdnmadr":
                                xpp.next();
                                rdnmadr = xpp.getText();
                                if (rdnmadr == null) rdnmadr = "미제공";
                                break;
                            case "lnmadr":
                                xpp.next();
                                lnmadr = xpp.getText();
                                if (lnmadr == null) lnmadr = "미제공";
                                break;
                            case "latitude":
                                xpp.next();
                                latitude = xpp.getText();
                                break;
                            case "longitude":
                                xpp.next();
                                longitude = xpp.getText();
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag_name = xpp.getName();
                        // An item ends here: the snippet is built from the current values and one
                        // entry is appended to each list.
                        if(tag_name.equals("item")) {
                            String snippet;
                            if (longVersionXML == false) {
                                snippet = " 자전거대여소구분 : " + bcyclLendSe
                                        + " \n 공기주입기여부 : " + airInjectorYn
                                        + " \n 수리대설치여부 : " + repairStandYn
                                        + " \n 휴무일 : " + holiday
                                        + " \n 요금구분 : " + chrgeSe
                                        + " \n 자전거이용요금 : " + bcyclUseCharge
                                        + " \n 자전거보유대수 : " + bcyclHoldCharge
                                        + " \n 운영시작시각 : " + openTime
                                        + " \n 운영종료시각 : " + closeTime
                                        + " \n 관리기관명 : " + instNm
                                        + " \n 도로주소 : " + rdnmadr
                                        + " \n 지번주소 : " + lnmadr
                                        + " \n 전화번호 : " + phoneNumber
                                        + " \n 데이터기준일자 : " + referenceDate;
                            } else {
                                snippet = " 자전거대여소구분 : " + bcyclLendSe
                                        + " \n 공기주입기여부 : " + airInjectorYn
                                        + " \n 수리대설치여부 : " + repairStandYn
                                        + " \n 휴무일 : " + holiday
                                        + " \n 요금구분 : " + chrgeSe
                                        + " \n 자전거이용요금 : " + bcyclUseCharge
                                        + " \n 자전거보유대수 : " + bcyclHoldCharge
                                        + " \n 운영시작시각 : " + openTime
                                        + " \n 운영종료시각 : " + closeTime
                                        + " \n 관리기관명 : " + instNm
                                        + " \n  : " + Opencode3
                                        + " \n  : " + Opencode2
                                        + " \n  : " + Opencode1
                                        + " \n  : " + data1
                                        + " \n  : " + data2
                                        + " \n  : " + data3
                                        + " \n  : " + data4
                                        + " \n  : " + rstde
                                        + " \n 도로주소 : " + rdnmadr
                                        + " \n 지번주소 : " + lnmadr
                                        + " \n 전화번호 : " + phoneNumber
                                        + " \n 데이터기준일자 : " + referenceDate
                                        ;
                            }
                            // crtymd becomes the third House argument, where the CSV loader passes
                            // its key column.
                            station_address.add(crtymd);
                            station_latitude.add(latitude);
                            station_longitude.add(longitude);
                            station_info.add(snippet);
                        }
                        break;
                }
                // Advances the parser; the loop ends at END_DOCUMENT.
                eventType = xpp.next();
            }
            is.close();

            Log.d(TAG, "final count = " + station_info.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the map's drawings, then adds one House per item whose coordinates parse; items
        // with null or non-numeric coordinates are skipped.
        runOnUiThread(() -> {
            map.clear();
            int i = 0;
            for (String desc : station_info) {
                if ((station_latitude.get(i) == null) || (station_longitude.get(i) == null)) {
                    //ignore
                } else {
                    double lat, lng;
                    try {
                        lat = Double.parseDouble(station_latitude.get(i));
                        lng = Double.parseDouble(station_longitude.get(i));
                        House newClusterItem = new House(lat, lng, station_address.get(i), desc);
                        mClusterManager.addItem(newClusterItem);
                    } catch (NumberFormatException e) {
                        //NumberFormatException occurred. => Not a number string. ignore it
                    }
                }
                // Advances even for skipped items so the index stays aligned with station_info.
                i++;
            }
            // map was already used by clear above; the check matters for myLocationMarker, which
            // may be null.
            if ((map != null) && (myLocationMarker != null)) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocationMarker.getPosition(), zoomLevel));
            }
        });
    }

    /**
     * Reads the raw CSV resource with OpenCSV, skipping the first row as a header. Columns map by
     * position: 0 longitude, 1 latitude, 2 key, 3 location, 6 elevation, 7 morphology, 8 status,
     * 12 country; every other column is ignored. The row "15.0,37.7,K1,Zone,..." yields longitude
     * "15.0", latitude "37.7" and key "K1". A row with fewer than 13 columns leaves the later
     * fields as initialized.
     */
    void getCsvDataMap(int resId) throws IOException {
        Log.d(TAG, "getCsvDataMap +");
        List<String> station_address = new ArrayList<>();
        List<String> station_latitude = new ArrayList<>();
        List<String> station_longitude = new ArrayList<>();
        List<String> station_info = new ArrayList<>();
        // True while the header row has not yet been skipped.
        boolean firstLineIgnored = true;

        InputStreamReader is = new InputStreamReader(getResources().openRawResource(resId));
        BufferedReader reader = new BufferedReader(is);
        CSVReader csvReader = new CSVReader(reader);
        String[] nextLine;
        while ((nextLine = csvReader.readNext()) != null) {
            // nextLine[] is an array of values from the line
            if (firstLineIgnored) {
                firstLineIgnored = false;
                continue;
            }
            String strLatitude = "";
            String strLongitude = "";
            String strKey = "";
            String strLocation = "";
            String strElevation = "";
            String strMorphology = "";
            String strStatus = "";
            String strCountry = "";

            int i = 0;
            // Position counter i follows the column index because OpenCSV returns values in column
            // order.
            for (String value: nextLine) {
                if (i == 0) {
                    strLongitude = value;
                } else if (i == 1) {
                    strLatitude = value;
                } else if (i == 2) {
                    strKey = value;
                } else if (i == 3) {
                    // Empty descriptive columns show "No Data" in the info window; empty
                    // coordinate or key columns are kept as they are.
                    if (value.equals("")) {
                        strLocation = "No Data";
                    } else {
                        strLocation = value;
                    }
                } else if (i == 6) {
                    if (value.equals("")) {
                        strElevation = "No Data";
                    } else {
                        strElevation  = value;
                    }
                } else if (i == 7) {
                    if (value.equals("")) {
                        strMorphology = "No Data";
                    } else {
                        strMorphology = value;
                    }
                } else if (i == 8) {
                    if (value.equals("")) {
                        strStatus = "No Data";
                    } else {
                        strStatus = value;
                    }
                } else if (i == 12) {
                    if (value.equals("")) {
                        strCountry = "No Data";
                    } else {
                        strCountry = value;
                    }
                }
                i++;
            }
            // Builds one line per field with localized labels; the newlines are what the
            // info-window click handler splits on.
            String volcano_info = " " + getString(R.string.location) + ": " + strLocation + " \n "
                    + getString(R.string.elevation) + ": " + strElevation + " \n "
                    + getString(R.string.morphology) + ": " + strMorphology + " \n "
                    + getString(R.string.status) + ": " + strStatus + " \n "
                    + getString(R.string.country) + ": " + strCountry + " \n";
            // All four lists grow together, one entry per data row, so index idx addresses the
            // same row in each.
            station_address.add(strKey);
            station_latitude.add(strLatitude);
            station_longitude.add(strLongitude);
            station_info.add(volcano_info);
        }
        // Closing the CSVReader also closes the BufferedReader and raw resource stream it wraps.
        csvReader.close();
        // Marker work must run on the main thread because the map and cluster manager are UI
        // objects.
        runOnUiThread(() -> {
            double latitude, longitude;
            map.clear();
            int idx = 0;
            for (String markerData : station_info) {
                if ((station_latitude.get(idx) == null) || (station_longitude.get(idx) == null)) {
                    //ignore
                } else {
                    // Skip entries whose latitude is too short to be a coordinate
                    if (station_latitude.get(idx).length() > 2) {
                        // The length test keeps "0.5" (3 characters) but drops "" or "12"; what
                        // passes must still parse as a double, or the row is logged and skipped.
                        try {
                            latitude = Double.parseDouble(station_latitude.get(idx));
                            longitude = Double.parseDouble(station_longitude.get(idx));
                            House newClusterItem = new House(latitude, longitude, station_address.get(idx), markerData);
                            mClusterManager.addItem(newClusterItem);
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "NumberFormatException occured" + idx);
                            //NumberFormatException occurred. => Not a number string. ignore it
                        }
                    }
                }
                idx++;
            }
        });
    }

    /**
     * Compares today's date, formatted as yyyyMMdd in the default locale, with the date stored
     * when an ad was last opened. On a match it hides the ad frame and returns false. Because
     * whole dates are compared, an ad opened at 23:50 stops hiding the banner at midnight.
     */
    private boolean getAdvertiseEnabled() {
        boolean bPreventOver24Hours = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String todayStr = dateFormat.format(new Date());

        //Prevent hide banner in 24 hours
        SharedPreferences pref = getSharedPreferences(SPBadActivity, MODE_PRIVATE);
        String lastClickDate = pref.getString(SPBadActivity, "");

        if (todayStr.equals(lastClickDate)) {
            bPreventOver24Hours = true;
        }

        if (bPreventOver24Hours) {
            Log.d(TAG, "Already clicked advertisement today. Do not display AD.");
            FrameLayout frameAd = findViewById(R.id.frameAd);
            frameAd.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Initializes the Mobile Ads SDK with an empty completion callback, then requests a banner for
     * the layout's AdView. The listener drives the fallback: a load failure starts Vungle, and
     * opening an ad stores today's date and removes the banner.
     */
    void initAdmobView() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdView admobView = findViewById(R.id.admobView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        admobView.loadAd(adRequest);

        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Marks AdMob as off, pauses and hides its view so it no longer shows, then starts
                // the Vungle fallback.
                Log.d(TAG, "onAdFailedToLoad" + loadAdError.toString());
                bAdmob = false;
                if (admobView != null) {
                    admobView.pause();
                    admobView.setVisibility(View.INVISIBLE);
                }
                Log.d(TAG,"Pause adview and init second.");
                initVungle();
            }

            // Writes today's date only if it is not already stored, then destroys the AdView and
            // hides the whole ad frame. getAdvertiseEnabled reads this date to keep ads hidden for
            // the rest of the day.
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String todayStr = dateFormat.format(new Date());

                SharedPreferences pref = getSharedPreferences(SPBadActivity, MODE_PRIVATE);
                String lastClickDate = pref.getString(SPBadActivity, "");
                if (!todayStr.equals(lastClickDate)) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(SPBadActivity, todayStr);
                    editor.apply();
                    Log.d(TAG, "saveDate value = " + todayStr);
                }

                if (admobView != null) {
                    admobView.destroy();
                    admobView.setVisibility(View.GONE);
                    FrameLayout frameAd = findViewById(R.id.frameAd);
                    frameAd.setVisibility(View.GONE);
                }
                Log.d(TAG,"Pause adview and save today.");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }
        });
    }

    /**
     * Shares the Play Store link built from this app's package name as plain text, with the app
     * name as title, through a chooser.
     */
    public void clickShare(@SuppressWarnings("unused") View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Choose application."));
    }

    static final boolean FEATURE_KOREA = false;

    /**
     * doInBackground reads the whole raw "wifi" resource into one string and builds a GeoJsonLayer
     * bound to map, returning null on a read or JSON error. onPostExecute runs on the main thread
     * and adds the layer only when one was built.
     */
    private class FileloadGeoJsonFile extends AsyncTask<String, Void, GeoJsonLayer> {

        @Override
        protected GeoJsonLayer doInBackground(String... params) {
            try {
                StringBuilder builder = new StringBuilder();

                int lineCount = 0;
                InputStreamReader inputStreamReader = new InputStreamReader(getResources().openRawResource(R.raw.wifi));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;

                // Lines are appended with no separator; the count is used only for the log.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    lineCount++;
                }
                Log.d(TAG, "[GEOJSON] final count = " + lineCount);
                reader.close();

                // The layer is only built here; adding it to the map waits for onPostExecute on
                // the main thread.
                return new GeoJsonLayer(map, new JSONObject(builder.toString()));

            } catch (IOException ex) {
                Log.e(TAG, "GeoJSON file could not be read");
            } catch (JSONException ex) {
                Log.e(TAG, "GeoJSON file could not be converted to a JSONObject");
            }
            return null;
        }

        @Override
        protected void onPostExecute(GeoJsonLayer layer) {
            if (layer != null) {
                addGeoJsonLayerToMap(layer);
            }
        }
    }

    /**
     * Draws every feature of the layer and shows a toast with a clicked feature's "title"
     * property.
     */
    private void addGeoJsonLayerToMap(GeoJsonLayer layer) {
        layer.addLayerToMap();
        layer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
            @Override
            public void onFeatureClick(Feature feature) {
                Toast.makeText(getApplicationContext(),
                        "Feature clicked: " + feature.getProperty("title"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Method to add colors
    private void addColorsToMarkers(GeoJsonLayer layer) {
        // Only features with both a "mag" and a "place" property are styled. The magnitude picks
        // the marker hue and also fills the title, and "place" fills the snippet. A "mag" that is
        // not numeric makes parseDouble throw, which ends the loop.
        for (GeoJsonFeature feature : layer.getFeatures()) {
            if (!(feature.getProperty("mag") == null) && feature.hasProperty("place")) {
                double magnitude = Double.parseDouble(feature.getProperty("mag"));

                BitmapDescriptor pointIcon = BitmapDescriptorFactory
                        .defaultMarker(magnitudeToColor(magnitude));
                GeoJsonPointStyle markerStyle = new GeoJsonPointStyle();
                markerStyle.setIcon(pointIcon);

                markerStyle.setTitle("Magnitude of " + magnitude);

                //Get place value from feature properties.
                markerStyle.setSnippet("Earthquake occured " + feature.getProperty("place"));
                feature.setPointStyle(markerStyle);
            }
        }
    }

    /**
     * Maps a magnitude to a hue by half-open bands: below 1.0 cyan, below 2.5 green, below 4.5
     * yellow, otherwise red. So 0.9 gives cyan, 1.0 green, 3.0 yellow and 4.5 red.
     */
    private static float magnitudeToColor(double magnitude) {
        float hue;
        if (magnitude < 1.0) {
            hue = BitmapDescriptorFactory.HUE_CYAN;
        } else if (magnitude < 2.5) {
            hue = BitmapDescriptorFactory.HUE_GREEN;
        } else if (magnitude < 4.5) {
            hue = BitmapDescriptorFactory.HUE_YELLOW;
        } else {
            hue = BitmapDescriptorFactory.HUE_RED;
        }
        return hue;
    }


    /**
     * Returns at once while bAdmob is true, so MoPub can start only after AdMob has failed. Once
     * the SDK finishes initializing, the listener loads the banner.
     */
    void initMoPub() {
        if (bAdmob) {
            Log.d(TAG,"initMoPub return because of bAdMob true.");
            return;
        }
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.mopubBannerId)).build();
        MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());
        Log.d(TAG, "initMoPub loadAd ");
    }

    /**
     * The listener is what chains SDK initialization to bannerAd; loading before initialization
     * finishes is avoided this way.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                bannerAd();
            }
        };
    }

    /**
     * Stores the view in moPubView so onDestroy can release it, then sets its unit id and starts
     * the load.
     */
    void bannerAd() {
        moPubView = findViewById(R.id.adMoPubView);

        moPubView.setAdUnitId(getString(R.string.mopubBannerId));
        moPubView.loadAd();
    }

    /**
     * moPubView stays null unless bannerAd ran, so the check skips cleanup when MoPub was never
     * used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    /**
     * When a banner load finishes, it checks that the placement can play a banner-sized ad, then
     * builds the banner view with the shared config and adds it to the ad frame. Load errors are
     * only logged.
     */
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceID) {
            if (Banners.canPlayAd(vunglePlacementId, AdConfig.AdSize.BANNER)) {
                VungleBanner vungleBanner = Banners.getBanner(getString(R.string.vungleBannerId), bannerAdConfig, vunglePlayAdCallback);
                FrameLayout frameAd = findViewById(R.id.frameAd);
                frameAd.addView(vungleBanner);
            } else {
                Log.d(TAG, "Vungle can't play ad");
            }
        }

        @Override
        public void onError(String placementReferenceID, VungleException exception) {
            Log.d(TAG, "Vungle can't load ad." + exception.getLocalizedMessage());
        }
    };

    /**
     * Reads the app and placement ids from resources before initializing. On success it sets the
     * banner size and starts loadBanner, whose result arrives in vungleLoadAdCallback.
     * Initialization errors are only logged, and no banner is shown.
     */
    private void initVungle() {
        String vungleAppID = getString(R.string.vungleAppId);
        vunglePlacementId = getString(R.string.vungleBannerId);

        Vungle.init(vungleAppID, getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "init Vungle success");
                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
                Banners.loadBanner(vunglePlacementId, bannerAdConfig, vungleLoadAdCallback);
            }

            @Override
            public void onError(VungleException throwable) {
                Log.d(TAG,"Vungle SDK Init Error : " + throwable.getLocalizedMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    /**
     * Passed to getBanner when the Vungle banner is created; every callback only writes to the
     * log, so playback events do not change any state here.
     */
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(final String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdStart\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void onAdViewed(String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdViewed\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void onAdEnd(final String placementReferenceID, final boolean completed, final boolean isCTAClicked) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdEnd\n\tPlacement Reference ID = " + placementReferenceID + "\n\tView Completed = " + completed + "\n\tDownload Clicked = " + isCTAClicked);
        }

        @Override
        public void onAdEnd(String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdEnd\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void onAdClick(String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdClick\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void onAdRewarded(String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdRewarded\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void onAdLeftApplication(String placementReferenceID) {
            Log.d(TAG, "Vungle PlayAdCallback - onAdLeftApplication\n\tPlacement Reference ID = " + placementReferenceID);
        }

        @Override
        public void creativeId(String creativeId) {
            Log.d(TAG, "Vungle PlayAdCallback - creativeId\n\tCreative ID = " + creativeId);
        }

        @Override
        public void onError(final String placementReferenceID, VungleException vungleException) {
            Log.d(TAG, "Vungle PlayAdCallback - onError\n\tPlacement Reference ID = " + placementReferenceID + "\n\tError = " + vungleException.getLocalizedMessage());
        }
    };

}
