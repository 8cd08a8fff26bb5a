/*
 * Robolectric tests of the map section, opened at drawer position 8. With coarse location granted
 * and a simulated fix, the camera centres on the user at zoom 11 and markers titled by city are
 * shown. They also check that the sign-in button leads through the cabinet to LoginActivity and
 * that the map stops following location once another section is chosen. Two quick identical camera
 * moves must give one marker per city, and a city found through the toolbar search is moved to and
 * shown. map() waits for the fragment's mGoogleMap to exist and hold markers before any test reads
 * it.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.LoginActivity;
import ru.eltalin.molitva.activities.MainActivity;

/** Job 20: the map of people praying. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * Drawer position of the map section passed to AppRun.section.
     */
    private static final int MAP = 8;

    private static MapFragment map(MainActivity main) {
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Waits both for the map to be ready and for at least one marker, so cities() reads loaded
        // data.
        AppRun.waitFor(() -> map.mGoogleMap != null && !map.mGoogleMap.getMarkers().isEmpty());
        return map;
    }

    private static List<String> cities(MapFragment map) {
        List<String> cities = new ArrayList<>();
        // Collects marker titles in marker order and keeps duplicates, which
        // twoQuickCameraMovesShowACityOnce relies on to count a city.
        for (Marker marker : map.mGoogleMap.getMarkers()) cities.add(marker.getTitle());
        return cities;
    }

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theMapCentresOnTheUserWithThePeoplePrayingNearby() {
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted before the section opens; the simulated Kazan fix at 55.79,
        // 49.12 is then expected as the camera target.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location kazan = new Location(LocationManager.GPS_PROVIDER);
        kazan.setLatitude(55.79);
        kazan.setLongitude(49.12);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(kazan);

        MainActivity main = AppRun.section(MAP);
        MapFragment map = map(main);
        CameraPosition camera = map.mGoogleMap.getCameraPosition();
        assertEquals(55.79, camera.target.latitude, 1e-9);
        assertEquals(49.12, camera.target.longitude, 1e-9);
        // Zoom is compared exactly, and the only marker near Kazan is titled Казань.
        assertEquals(11, camera.zoom, 0);
        assertEquals(List.of("Казань"), cities(map));
        assertEquals(main.getString(R.string.data_of_last_month), ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // without Play services the code offers them
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View signIn = main.findViewById(R.id.btnAsk);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // With no signIn call in this test, the button opens the cabinet as a new MainActivity,
        // and that cabinet is expected to start LoginActivity.
        AppRun.click(signIn);
        MainActivity cabinet = AppRun.next(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(cabinet).getNextStartedActivity().getComponent().getClassName());

        // once the user has left the map for another section, it follows the location no more
        shadowOf((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(7);
        AppRun.waitFor(() -> true);
        // Clears earlier log lines so that only analytics logged after the section switch are
        // checked; the Moscow fix must log no mapWillDoLocationMove event.
        ShadowLog.clear();
        Location moscow = new Location(LocationManager.GPS_PROVIDER);
        moscow.setLatitude(55.75);
        moscow.setLongitude(37.62);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moscow);
        AppRun.waitFor(() -> true);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().noneMatch(l -> l.msg.startsWith("mapWillDoLocationMove")));
    }

    @Test
    public void twoQuickCameraMovesShowACityOnce() throws Exception {
        AppRun.server();
        MapFragment map = map(AppRun.section(MAP));
        // The same camera move is made twice in a row, so two marker loads for one area can
        // overlap.
        map.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.0084, 82.9357), 11));
        map.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.0084, 82.9357), 11));
        // Thread.sleep waits 300 ms of real time, not of the Robolectric clock, before the wait
        // for the marker.
        Thread.sleep(300);
        AppRun.waitFor(() -> cities(map).contains("Новосибирск"));
        // Novosibirsk at 55.0084, 82.9357 must appear as exactly one marker despite the two moves.
        assertEquals(1, Collections.frequency(cities(map), "Новосибирск"));
    }

    @Test
    public void aCityFoundBySearchIsShown() {
        AppRun.server();
        MainActivity main = AppRun.section(MAP);
        MapFragment map = map(main);
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the search item shows its SearchView; before the query, Novosibirsk has no
        // marker near the starting position.
        search.expandActionView();
        assertFalse(cities(map).contains("Новосибирск"));
        ((SearchView) search.getActionView()).setQuery("нов", false);
        RecyclerView found = main.findViewById(R.id.rv);
        AppRun.waitFor(() -> found.getChildCount() == 1);
        assertEquals("Новосибирск", ((TextView) found.getChildAt(0)).getText().toString());

        AppRun.click(found.getChildAt(0));
        // Tapping a result hides the list and moves the camera to the city's coordinates, after
        // which its marker loads.
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(55.0084, map.mGoogleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(82.9357, map.mGoogleMap.getCameraPosition().target.longitude, 1e-9);
        AppRun.waitFor(() -> cities(map).contains("Новосибирск"));
    }
}
