/*
 * Opens the traffic map and the small map dialog through the app and checks what their map holds.
 * The map is fetched with getMapAsync. Its markers, traffic flag and map type are read from
 * private fields by name, because the map class has no getters for them. Camera moves are only
 * posted to the main looper, so rustig() runs before each check.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.obvetix.info.pro.dialog.DialogGMapje;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class KaartTest extends AppTest {

    /**
     * A one-element array lets the lambda store the map. Null comes back if the callback has not
     * fired by the time rustig() returns.
     */
    private static GoogleMap kaart(SupportMapFragment fragment) throws Exception {
        GoogleMap[] kaart = new GoogleMap[1];
        fragment.getMapAsync(map -> kaart[0] = map);
        rustig();
        return kaart[0];
    }

    /**
     * Titles come in the order of the addMarker calls, and a cleared map gives an empty list.
     */
    private static List<String> markers(GoogleMap kaart) throws Exception {
        List<String> titels = new ArrayList<>();
        for (Object marker : (List<?>) veld(kaart, "markers")) {
            titels.add((String) veld(veld(marker, "options"), "title"));
        }
        return titels;
    }

    @Test
    public void verkeerskaartMetFlitsersTrajectenEnWeer() throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        kiesMenu(main, R.id.gmap);
        rustig();
        GmapFragment verkeer = (GmapFragment) main.getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment");
        GoogleMap kaart = kaart(verkeer.getFragment());

        List<String> markers = markers(kaart);
        // Hiding the weather below leaves five of these nine markers, so four of them belong to
        // the weather layer.
        assertEquals(9, markers.size());
        assertTrue(markers.containsAll(Arrays.asList("A2, hmp 45.3 richting Amsterdam", "Trajectcontrole: A2, hmp 78.9",
                "De Bilt - halfbewolkt, 8°C")));
        assertEquals(true, veld(kaart, "trafficEnabled"));
        CameraPosition camera = kaart.getCameraPosition();
        assertEquals(52.1, camera.target.latitude, 0);
        assertEquals(5.0, camera.target.longitude, 0);
        assertEquals(10, camera.zoom, 0);
        // No preference is set beforehand, so the start zoom of 10 is also stored as zoomniveau.
        assertEquals(10, prefs().getFloat("zoomniveau", 0), 0);

        verkeer.button_weer.performClick();
        rustig();
        assertEquals(5, markers(kaart).size());
        assertEquals("Toon weerinfo", verkeer.button_weer.getText().toString());
        verkeer.button_sat.performClick();
        rustig();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, veld(kaart, "mapType"));
        // The refresh keeps the weather layer hidden, since the count stays at five.
        verkeer.button_kaartupdate.performClick();
        rustig();
        assertEquals(5, markers(kaart).size());
        verkeer.button_stop.performClick();
        rustig();
        // Stopping follow mode is stored as mapvolg 1, and the button then offers to start
        // following again.
        assertEquals(1, prefs().getInt("mapvolg", 0));
        assertEquals("Start volgen", verkeer.button_stop.getText().toString());

        verkeer.meldbutton.performClick();
        // Because gestart() was already called near the top, only the report screen opened by this
        // button is expected here.
        assertEquals(Arrays.asList(".FlitserMelden"), gestart());
        verkeer.sluitbutton.performClick();
        rustig();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment"));
    }

    @Test
    public void startcameraOpDeLaatstePositieMetBewaardZoomniveau() throws Exception {
        // Zoom saving is on with 13.6 stored. The camera is expected at the given latitude with
        // zoom 14, which is the stored value rounded.
        plek(52.5, 6.1);
        prefs().edit().putInt("zoomniveaubewaren", 1).putFloat("zoomniveau", 13.6f).commit();
        FragmentActivity main = starten();
        rustig();
        kiesMenu(main, R.id.gmap);
        rustig();
        GmapFragment verkeer = (GmapFragment) main.getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment");
        CameraPosition camera = kaart(verkeer.getFragment()).getCameraPosition();
        assertEquals(52.5, camera.target.latitude, 0);
        assertEquals(14, camera.zoom, 0);
    }

    /** The map's own GPS listeners among those that the device's location manager holds. */
    private static long volgers() {
        // Matching on the enclosing class counts only listeners whose classes are nested in
        // GmapFragment.
        LocationManager locatie = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        return shadowOf(locatie).getRequestLocationUpdateListeners().stream()
                .filter(luisteraar -> luisteraar.getClass().getEnclosingClass() == GmapFragment.class).count();
    }

    @Test
    public void volgenHoudtEenLuisteraarTotStopVolgen() throws Exception {
        plek(52.5, 6.1);
        // Only coarse location is granted, and the count below shows that this is enough for the
        // map to register its listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity main = starten();
        rustig();
        kiesMenu(main, R.id.gmap);
        rustig();
        GmapFragment verkeer = (GmapFragment) main.getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment");
        assertEquals(1, volgers());
        // Switching to satellite view must not add a second listener.
        verkeer.button_sat.performClick();
        rustig();
        assertEquals(1, volgers());
        verkeer.button_stop.performClick();
        rustig();
        assertEquals(0, volgers());
    }

    @Test
    public void rijkaartCentreertOpDeFile() throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        // The map button on the first row of the first page opens the dialog. The dialog is
        // expected to centre on that row's location at zoom 11.
        rij(pagina(main, 0), 0).findViewById(R.id.kaartknop).performClick();
        DialogGMapje kaartje = geopend(DialogGMapje.class);
        GoogleMap kaart = kaart((SupportMapFragment) kaartje.getSupportFragmentManager().findFragmentById(R.id.map));
        assertEquals(true, veld(kaart, "trafficEnabled"));
        assertEquals(52.2, kaart.getCameraPosition().target.latitude, 0);
        assertEquals(5.3, kaart.getCameraPosition().target.longitude, 0);
        assertEquals(11, kaart.getCameraPosition().zoom, 0);
    }
}
