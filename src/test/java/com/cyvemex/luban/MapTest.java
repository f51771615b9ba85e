/*
 * Tests the nearby-bikes map: centring on the first fix, markers and icons by bike status,
 * reloading after pans and refreshes, the type filter, the info window, periodic location reports
 * and leaving with two back presses. Bikes are identified by comparing marker coordinates with the
 * BIKES table, since the map's overlays expose a position and an icon. The helpers log in and read
 * the MapView's BaiduMap. Interaction goes through pan, advance and taps on the screen's views,
 * each followed by device time so replies land. The ShadowKilledProcess shadow makes process death
 * throw ProcessKilled, so the exit test can catch it instead of losing the JVM.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.mvp.bean.BikeData;
import com.cyvemex.luban.mvp.bean.BikeTypeData;
import com.cyvemex.luban.mvp.view.MainActivity;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.OperatorServer;
import stubs.shadows.ShadowKilledProcess;

/** The nearby-bikes map, its type filter, the info window, location reports, exit. */
@Config(shadows = ShadowKilledProcess.class)
public class MapTest extends AppTest {
    /** Seeded bikes: id, latitude, longitude. */
    private static final String[][] BIKES = {
            {"8600001", "30.265120", "120.162310"}, {"8600002", "30.267480", "120.158950"},
            {"8600003", "30.261930", "120.166840"}, {"8600004", "30.270260", "120.169410"},
            {"8600005", "30.258640", "120.155720"}, {"8600006", "30.318750", "120.211470"}};

    /** Launches the app and logs in; the map opens and takes the device's fix. */
    private MainActivity logIn() {
        // Opens the login screen first, then logs in as the operator.
        return logIn(loginScreen());
    }

    private MainActivity logIn(Activity login) {
        submitOperatorLogin(login);
        device.run(2000);
        // Fails with a ClassCastException if login did not leave the map in front.
        return (MainActivity) device.front();
    }

    private static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.baiDu_mapView)).getMap();
    }

    private static List<Marker> markers(MainActivity main) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map(main).getOverlays()) {
            // Every overlay is cast to Marker, so the map must hold only bike markers; the
            // operator's own position is read separately through getLocationData.
            markers.add((Marker) overlay);
        }
        return markers;
    }

    /** The ids of the bikes the markers stand at, sorted. */
    private static List<String> shownBikes(MainActivity main) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers(main)) {
            for (String[] bike : BIKES) {
                // Exact double equality: a marker matches only if its coordinates parse to the
                // same values as the table's strings. A marker matching no row adds nothing, so
                // this list can be shorter than the marker list.
                if (marker.getPosition().latitude == Double.parseDouble(bike[1])
                        && marker.getPosition().longitude == Double.parseDouble(bike[2])) {
                    ids.add(bike[0]);
                }
            }
        }
        Collections.sort(ids);
        return ids;
    }

    private static int icon(MainActivity main, String bikeId) {
        for (Marker marker : markers(main)) {
            for (String[] bike : BIKES) {
                // Matches on the id and the latitude only, which is enough because no two seeded
                // bikes share a latitude.
                if (bike[0].equals(bikeId) && marker.getPosition().latitude == Double.parseDouble(bike[1])) {
                    return marker.getIcon().getResourceId();
                }
            }
        }
        // Zero means no marker for that bike; no real resource id is zero, so an icon check
        // against it fails.
        return 0;
    }

    /** The operator pans the map: the renderer sets the new status and tells the listeners. */
    private void pan(MainActivity main, double lat, double lng) {
        // Setting the status goes through the same listeners as a drag; the 1.5 s lets any reload
        // finish.
        map(main).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat, lng)).build()));
        device.run(1500);
    }

    /** Moves the device clock, then lets network replies in. */
    private void advance(Duration time) {
        // Idling moves the looper clock, firing timed work such as the interval report, before
        // device.run lets the replies in.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        device.run(1000);
    }

    private static boolean spinning(MainActivity main) {
        // Spinning needs both an attached animation and the visible refresh layout.
        return main.findViewById(R.id.rotate_imageView).getAnimation() != null
                && main.findViewById(R.id.refresh_relativeLayout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstFixCentresMapAndShowsNearbyBikesByStatus() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();

        MapStatus status = map(main).getMapStatus();
        assertEquals(LAT, status.target.latitude, 1e-9);
        assertEquals(LNG, status.target.longitude, 1e-9);
        // The first fix centres the map at zoom 16.
        assertEquals(16f, status.zoom, 0);
        assertEquals(Arrays.asList("8600001", "8600002", "8600003", "8600004", "8600005"), shownBikes(main));
        assertEquals(R.mipmap.index_img_bubble_noorder, icon(main, "8600001"));
        assertEquals(R.mipmap.index_img_bubble_malfun, icon(main, "8600002"));
        assertEquals(R.mipmap.index_img_bubble_lowbattery, icon(main, "8600003"));
        assertEquals(R.mipmap.index_img_bubble_offshelf, icon(main, "8600004"));
        // fault and low battery: fault comes first
        assertEquals(R.mipmap.index_img_bubble_malfun, icon(main, "8600005"));
        // The toast reports the count found within 3000 metres, here all five near bikes.
        assertEquals("附近3000米内有5辆车", ShadowToast.getTextOfLatestToast());

        // A later fix far away moves only the location mark.
        device.setLocation(30.3180, 120.2110);
        // Restarting the client delivers the new fix to the map.
        BaseApplication.getInstance().mLocationClient.start();
        device.run(1500);
        assertEquals(30.3180, map(main).getLocationData().latitude, 1e-9);
        // The centre stays at the first fix and the five markers are kept.
        assertEquals(LAT, map(main).getMapStatus().target.latitude, 1e-9);
        assertEquals(5, markers(main).size());
    }

    @Test
    public void settledMoveOf100mOrMoreLoadsAroundNewCentre() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        Marker before = markers(main).get(0);

        // 0.0006 degrees of latitude is about 0.0006 × 111 km ≈ 67 m, under the 100 m threshold,
        // so the same Marker object remains.
        pan(main, LAT + 0.0006, LNG); // about 67 m
        assertSame(before, markers(main).get(0));
        // This pan lands near 8600006, far from the other five, so only it is shown.
        pan(main, 30.3180, 120.2110);
        assertEquals(Collections.singletonList("8600006"), shownBikes(main));
    }

    @Test
    public void refreshButtonReloadsAndSpins() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        Overlay before = markers(main).get(0);
        assertFalse(spinning(main));

        main.findViewById(R.id.rotate_imageView).performClick();
        assertTrue(spinning(main));
        device.run(2000);
        assertEquals(5, markers(main).size());
        // A different Marker object shows the refresh rebuilt the markers even though the count is
        // unchanged.
        assertNotSame(before, markers(main).get(0));
        assertFalse(spinning(main));
    }

    @Test
    public void locationButtonRecentresOnOperatorAndReloads() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        pan(main, 30.3180, 120.2110);
        assertEquals(1, markers(main).size());

        // The location button returns the centre to the operator's fix, which brings the five near
        // bikes back.
        main.findViewById(R.id.init_location_imageView).performClick();
        device.run(1500);
        assertEquals(LAT, map(main).getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, map(main).getMapStatus().target.longitude, 1e-9);
        assertEquals(5, markers(main).size());
    }

    @Test
    public void invalidFixLoadsNothingAndAsksForGps() {
        // No location is set, so the map gets no valid fix.
        MainActivity main = logIn();

        assertTrue(markers(main).isEmpty());
        // no tips from the server after the login's toast
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a fix the map asks for GPS in a dialog instead of loading bikes.
        assertEquals(app.getString(R.string.gps_open_tip), dialog.getContentView().getText().toString());
    }

    @Test
    public void offlineFixLoadsNothingAndSaysNoInternet() {
        device.setLocation(LAT, LNG);
        // Any stored token skips the login screen; the offline network then stops the load before
        // a request.
        SharedPreferenceUtils.put(app, "user_token", "any");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.launch();
        device.run(3000);
        MainActivity main = (MainActivity) device.front();

        assertTrue(markers(main).isEmpty());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoadThatFailedIsFetchedAgainOnRefresh() {
        device.setLocation(LAT, LNG);
        SharedPreferenceUtils.put(app, "user_token", "any");
        // With the server stopped, the first load fails with a network error.
        server.stop();
        device.launch();
        device.run(3000);
        MainActivity main = (MainActivity) device.front();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // Still at the same spot, a refresh asks the server again rather than showing nothing.
        ShadowToast.reset();
        // The refresh reaches the server again, giving a second network error instead of an empty
        // result.
        main.findViewById(R.id.rotate_imageView).performClick();
        device.run(1500);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordWithoutTypesIsFilteredOutAndAPointIsZeroMetresFromItself() {
        BikeData bare = AppUtils.fromJson("{\"bikeId\":\"8600009\"}", BikeData.class);
        // A record with no types matches none of the four type ids and is filtered out.
        assertFalse(bare.contains(new ArrayList<>(Arrays.asList(1, 2, 3, 4))));
        // At this latitude the cosine of the angle rounds to just above 1.
        assertEquals(0, AppUtils.getDistance(30.0008, LNG, 30.0008, LNG), 0);
        // The LatLng overload must agree with the four-number form and give exactly zero.
        assertEquals(0, AppUtils.getDistance(new LatLng(30.0008, LNG), new LatLng(30.0008, LNG)), 0);
    }

    @Test
    public void markerTapShowsBikeInfoWithAddressAndMapTapHidesIt() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        Marker marker = null;
        for (Marker m : markers(main)) {
            // 30.26748 is the latitude of 8600002, the faulty bike.
            if (m.getPosition().latitude == 30.26748) {
                marker = m;
            }
        }

        // The window opens at once with the status label, the bike number and a loading
        // placeholder, before the address is known.
        main.onMarkerClick(marker);
        List<String> texts = map(main).getInfoWindow().getBitmapDescriptor().getTexts();
        assertEquals(Arrays.asList("故障", "车辆编号：8600002", app.getString(R.string.loading)), texts);
        device.run(200);
        InfoWindow window = map(main).getInfoWindow();
        String address = window.getBitmapDescriptor().getTexts().get(2);
        // After the address lookup, the third text starts with the latitude and contains the
        // longitude.
        assertTrue(address, address.startsWith("30.26748") && address.contains("120.15895"));

        // Any tap on the map closes the window.
        main.onMapClick(new LatLng(LAT, LNG));
        assertNull(map(main).getInfoWindow());
    }

    private static void tapType(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.my_gridView);
        // GridView children are only the cells on screen, so the position is offset by the first
        // visible one.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
    }

    /** The types whose cells show as checked. */
    private static List<Integer> checkedTypes(MainActivity main) {
        GridView grid = main.findViewById(R.id.my_gridView);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_gridview_name).isSelected()) {
                // The adapter position is the first visible index plus the child index.
                ids.add(((BikeTypeData) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).getId());
            }
        }
        return ids;
    }

    @Test
    public void typePanelShowsOnlyBikesOfConfirmedTypes() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        View panel = main.findViewById(R.id.ll_checkType);

        // The right title button opens the type panel with all four types checked.
        main.getTitleView().getDtRight().performClick();
        device.run(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Arrays.asList(1, 2, 3, 4), checkedTypes(main));
        // Taps toggle; unchecking positions 0, 1 and 3 leaves one type, and the two bikes shown
        // are the low-battery ones.
        tapType(main, 0);
        tapType(main, 1);
        tapType(main, 3);
        main.findViewById(R.id.tv_confirm).performClick();
        device.run(1500);

        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Arrays.asList("8600003", "8600005"), shownBikes(main));
        // 8600005 is also faulty, but only low battery is selected
        assertEquals(R.mipmap.index_img_bubble_lowbattery, icon(main, "8600005"));
    }

    @Test
    public void typePanelRefusesNoTypeAndCancelKeepsApplied() {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        View panel = main.findViewById(R.id.ll_checkType);
        main.getTitleView().getDtRight().performClick();
        device.run(100);

        // Unchecking all four types leaves nothing selected, which confirm refuses with a tip
        // while the panel stays open.
        for (int i = 0; i < 4; i++) {
            tapType(main, i);
        }
        main.findViewById(R.id.tv_confirm).performClick();
        device.run(100);
        assertEquals(app.getString(R.string.bike_type_choose_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Cancel hides the panel and keeps the five markers of the applied filter.
        main.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(5, markers(main).size());

        // Offline, a confirmed choice says so and stops the spinner it started.
        main.getTitleView().getDtRight().performClick();
        device.run(100);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.tv_confirm).performClick();
        device.run(100);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The progress dialog opened by confirm is closed again after the offline refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reopened, the panel shows the types still applied, not the cancelled edits.
        main.getTitleView().getDtRight().performClick();
        device.run(100);
        assertEquals(Arrays.asList(1, 2, 3, 4), checkedTypes(main));
    }

    @Test
    public void lastFixIsReportedEveryIntervalUntilLogout() throws ReflectiveOperationException {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        String token = BaseApplication.getInstance().getToken();
        List<OperatorServer.Fix> fixes = server.locations();
        // One report is sent at once after login, carrying the session token and the first fix.
        assertEquals(1, fixes.size());
        assertEquals(token, fixes.get(0).token);
        assertEquals(String.valueOf(LAT), fixes.get(0).latitude);
        assertEquals(String.valueOf(LNG), fixes.get(0).longitude);

        device.setLocation(30.2660, 120.1630);
        BaseApplication.getInstance().mLocationClient.start();
        // Half a minute brings no new report; a full minute sends the latest fix.
        advance(Duration.ofSeconds(30));
        assertEquals(1, server.locations().size());
        advance(Duration.ofSeconds(30));
        fixes = server.locations();
        assertEquals(2, fixes.size());
        // The double 30.2660 is reported as the text 30.266.
        assertEquals("30.266", fixes.get(1).latitude);

        main.getTitleView().getDtLeft().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_logout).performClick();
        device.run(1500);
        assertEquals("LoginActivity", front());
        // Logged in again, only the new map's service reports: one at once, one a minute later.
        logIn(device.front());
        advance(Duration.ofSeconds(60));
        assertEquals(4, server.locations().size());
        // and only the new map takes the fixes
        Field listeners = LocationClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(BaseApplication.getInstance().mLocationClient)).size());
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheApp() throws InterruptedException {
        device.setLocation(LAT, LNG);
        MainActivity main = logIn();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.dispatchKeyEvent(back);
        // The first back only shows the press-again tip.
        assertEquals(app.getString(R.string.logout_press_again_tips), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The app times the presses by the wall clock, which the device clock does not move.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.logout_press_again_tips), ShadowToast.getTextOfLatestToast());
        // A press after more than two seconds counts as a new first press, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        try {
            // The third press comes within two seconds of the second, so the app sends the user
            // home and ends the process.
            main.dispatchKeyEvent(back);
            fail("the second back did not end the process");
        } catch (ShadowKilledProcess.ProcessKilled expected) {
            // The home intent was started before the process was ended.
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        }
    }
}
