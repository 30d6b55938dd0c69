/*
 * Exercises the files page, the pager's first page, against the feed's data file or lines a test
 * supplies. The tests cover the full list, the nearby filter by radius and position, the road
 * selection, hiding short files, a narrow screen, pull-to-refresh, the no-network toast and the
 * map button. Rows are compared as the bracketed texts that rijen() collects, so any change in a
 * row's visible texts or their order changes these strings.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.obvetix.info.pro.dialog.DialogGeoFence;
import com.obvetix.info.pro.helpers.SetAppPreference;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FilesTest extends AppTest {

    @Test
    public void allesDichtbijEnSelectie() throws Exception {
        FragmentActivity main = starten();
        rustig();
        CardFragment files = pagina(main, 0);
        List<String> alles = rijen(files);
        // Twelve rows come from the default data file.
        assertEquals(12, alles.size());
        assertEquals("[A1] [→ Amersfoort] [Tussen Bunschoten en Hoevelaken] [langzaam rijdend verkeer] [4.0 km] [Kaart]",
                alles.get(0));

        // Without a position the fallback 52.1, 4.5 counts, within the default 50 km
        files.button11.performClick();
        rustig();
        assertEquals(9, rijen(files).size());
        assertEquals(main.getString(R.string.glpm8), ShadowToast.getTextOfLatestToast());

        // No road chosen yet
        files.button12.performClick();
        rustig();
        assertEquals(Arrays.asList("[info] [Geen files]"), rijen(files));
    }

    @Test
    public void kaartknopVanEenFileZonderPlekVerdwijntInDieRij() throws Exception {
        // The two lines differ in that the first leaves both coordinate fields empty, while the
        // second gives 52.050 and 5.700.
        eigenFeed("file;A2;richting Utrecht;3.0km;Bij Vianen;ongeval;;",
                "file;A12;richting Arnhem;5.0km;Bij Ede;wegwerkzaamheden;52.050;5.700");
        FragmentActivity main = starten();
        rustig();
        View zonder = rij(pagina(main, 0), 0);
        View met = rij(pagina(main, 0), 1);
        zonder.findViewById(R.id.kaartknop).performClick();
        assertEquals(View.GONE, zonder.findViewById(R.id.kaartknop).getVisibility());
        assertEquals(View.VISIBLE, met.findViewById(R.id.kaartknop).getVisibility());
    }

    @Test
    public void zonderNetwerkMeldtDePaginaGeenVerbinding() throws Exception {
        // Clearing the active network info makes the device look offline before the app starts, so
        // the first load ends in the t3 toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FragmentActivity main = starten();
        rustig();
        assertEquals(main.getString(R.string.t3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vernieuwenLaadtDePaginaOpnieuw() throws Exception {
        FragmentActivity main = starten();
        rustig();
        CardFragment files = pagina(main, 0);
        ListAdapter voor = files.getListAdapter();
        // setRefreshing(true) alone does not call the listener. The test therefore reads the
        // layout's private mListener and calls onRefresh() itself. A reload shows as a new adapter
        // holding the same 12 rows, with refreshing turned off.
        files.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) veld(files.mSwipeRefreshLayout, "mListener")).onRefresh();
        rustig();
        assertNotSame(voor, files.getListAdapter());
        assertEquals(12, rijen(files).size());
        assertFalse(files.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void dichtbijFiltertOpDeStraalRondDePositie() throws Exception {
        prefs().edit().putInt("Fileklik", 1).commit();
        FragmentActivity main = starten();
        rustig();
        CardFragment files = pagina(main, 0);
        // Each pair is a radius index and the row count expected for it. Without a position the
        // fallback point counts, so index 0 gives 4 rows, 1 gives 9 and 2 gives 10.
        int[][] straalEnRijen = {{0, 4}, {1, 9}, {2, 10}};
        for (int[] geval : straalEnRijen) {
            prefs().edit().putInt("geofencer", geval[0]).commit();
            files.button11.performClick();
            rustig();
            assertEquals(geval[1], rijen(files).size());
        }

        // By Zwolle only the A28 lies within 25 km; in Belgium nothing does
        prefs().edit().putInt("geofencer", 0).commit();
        // plek() grants fine location and sets a GPS fix, which the next nearby load uses instead
        // of the fallback point.
        plek(52.5, 6.1);
        files.button11.performClick();
        rustig();
        assertEquals(1, rijen(files).size());
        assertTrue(rijen(files).get(0).startsWith("[A28]"));
        plek(50.8, 3.4);
        files.button11.performClick();
        rustig();
        assertEquals(Arrays.asList("[Info] [Geen files] [Binnen de vastgelegde afstand]"), rijen(files));
    }

    @Test
    public void korteFilesVerborgen() throws Exception {
        // langerdanKlik 0, stored before the start, drops six of the 12 rows; the first remaining
        // row is 4.0 km long.
        prefs().edit().putInt("langerdanKlik", 0).commit();
        FragmentActivity main = starten();
        rustig();
        List<String> rijen = rijen(pagina(main, 0));
        assertEquals(6, rijen.size());
        assertTrue(rijen.get(0).contains("[4.0 km]"));
    }

    @Test
    @Config(qualifiers = "w240dp-mdpi")
    public void smalScherm() throws Exception {
        FragmentActivity main = starten();
        rustig();
        View rij = rij(pagina(main, 0), 0);
        float twaalfSp = main.getResources().getDisplayMetrics().scaledDensity * 12;
        assertEquals(twaalfSp, ((TextView) rij.findViewById(R.id.weg)).getTextSize(), 0.01);
        assertTrue(rijen(pagina(main, 0)).get(0).contains("[4.0km]"));
    }

    @Test
    public void straalKiezenLaadtOpnieuwEnRijenOpenenHunKaart() throws Exception {
        FragmentActivity main = starten();
        rustig();
        // Draining the started list here lets geopend() read the dialog that the fab starts.
        gestart();
        CardFragment files = pagina(main, 0);
        files.button11.performClick();
        rustig();
        files.fab.performClick();
        // The spinner stores geofencer 0 as soon as its selection settles, before OK is pressed.
        // OK then reloads the nearby view with 4 rows.
        DialogGeoFence straal = geopend(DialogGeoFence.class);
        ((Spinner) straal.findViewById(R.id.keuzespinner)).setSelection(0);
        rustig();
        assertEquals(0, prefs().getInt("geofencer", -1));
        straal.findViewById(R.id.button_ok).performClick();
        rustig();

        List<String> rijen = rijen(files);
        assertEquals(4, rijen.size());
        assertTrue(rijen.get(0).startsWith("[A4]"));
        rij(files, 0).findViewById(R.id.kaartknop).performClick();
        // The map intent carries the row's coordinates as a LatLng inside a bundle extra, both
        // named positie. Delta 0 demands exact values.
        LatLng positie = volgende().getBundleExtra("positie").getParcelable("positie");
        assertEquals(52.158, positie.latitude, 0);
        assertEquals(4.523, positie.longitude, 0);
    }

    @Test
    public void wegselectieKiestDeWegenVanDePagina() throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        CardFragment files = pagina(main, 0);
        files.button12.performClick();
        rustig();
        files.fab.performClick();
        SetAppPreference selectie = geopend(SetAppPreference.class);
        rustig();
        ListView wegen = selectie.getListView();
        // The road list holds 45 entries. Items 1 and 44 store A2 and N as true, and button_pref
        // reloads the page with only the A2 and N11 rows.
        assertEquals(45, wegen.getAdapter().getCount());
        wegen.performItemClick(null, 1, 1);
        wegen.performItemClick(null, 44, 44);
        assertTrue(prefs().getBoolean("A2", false) && prefs().getBoolean("N", false));
        selectie.findViewById(R.id.button_pref).performClick();
        rustig();

        List<String> rijen = rijen(files);
        assertEquals(2, rijen.size());
        assertTrue(rijen.get(0).startsWith("[A2]") && rijen.get(1).startsWith("[N11]"));
    }
}
