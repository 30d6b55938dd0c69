/*
 * Starts the main activity under different stored preferences and permissions and checks the first
 * screen: the tabs, the toolbar colour, the chosen page, the dialogs opened on start and the
 * toolbar menu. A second starten() within a test stands for a later app start.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void startOpDeFilespaginaMetTabsEnPermissievraagEenmalig() throws Exception {
        FragmentActivity main = starten();
        rustig();

        // Each tab title appears in brackets after a space, in tab order.
        assertEquals(" [Live files] [Flitsers] [Het Weer]", teksten(main.findViewById(R.id.tabs)));
        Toolbar balk = main.findViewById(R.id.toolbar);
        // The toolbar background is a layer list whose first layer carries the grey colour.
        assertEquals(main.getResources().getColor(R.color.grijs),
                ((ColorDrawable) ((LayerDrawable) balk.getBackground()).getDrawable(0)).getColor());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The files page opens first and shows 12 rows.
        assertEquals(12, rijen(pagina(main, 0)).size());
        assertEquals(Arrays.asList(".dialog.DialogGeenLocatiePermissie"), gestart());

        // A second start no longer asks for the permission, so nothing is started.
        starten();
        assertEquals(Arrays.asList(), gestart());
    }

    @Test
    public void tiendeStartOpentDeRecensiedialoog() throws Exception {
        // A counter of 9 makes the next start the tenth. With geoboxgezien set, the permission
        // dialog stays out, so only the review dialog is expected.
        prefs().edit().putBoolean("geoboxgezien", true).putInt("nieuwecounter", 9).commit();
        starten();
        assertEquals(Arrays.asList(".dialog.DialogRecensie"), gestart());
        starten();
        assertEquals(Arrays.asList(), gestart());
    }

    @Test
    public void startpaginaVolgtDeGekozenPagina() throws Exception {
        // flitsipfileKlik picks the start page. A value of 1 gives page 1 with 3 rows. A value of
        // 2 stays on page 0 but also opens the traffic map fragment.
        prefs().edit().putInt("flitsipfileKlik", 1).commit();
        FragmentActivity flitsers = starten();
        rustig();
        assertEquals(1, ((ViewPager) flitsers.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(3, rijen(pagina(flitsers, 1)).size());

        prefs().edit().putInt("flitsipfileKlik", 2).commit();
        FragmentActivity main = starten();
        rustig();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment"));
    }

    @Test
    public void vierMenusNaarLocatiepermissieEnPro() throws Exception {
        assertEquals(Arrays.asList("Locatie toestaan", "Verkeerskaart", "Informatie", "Upgrade naar Pro"), menu());
        // The Locatie toestaan item shows only while fine location is not granted, and the Pro
        // item disappears once Pro is bought.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Arrays.asList("Verkeerskaart", "Informatie", "Upgrade naar Pro"), menu());
        koopPro();
        assertEquals(Arrays.asList("Verkeerskaart", "Informatie"), menu());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Arrays.asList("Locatie toestaan", "Verkeerskaart", "Informatie"), menu());
    }

    /**
     * Reads the toolbar menu after a fresh starten(), so it reflects the permission and purchase
     * state at that moment. Titles come in menu order.
     */
    private static List<String> menu() throws Exception {
        FragmentActivity main = starten();
        rustig();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        List<String> titels = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titels.add(menu.getItem(i).getTitle().toString());
        }
        return titels;
    }
}
