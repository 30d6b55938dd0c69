/*
 * Exercises the weather page, which is pager page 2. Its buttons load different pages into the
 * WebView, and its details button either offers a store link or starts an installed weather app.
 * Each address is WEER plus a page name and the interface parameter. A load error replaces the
 * page with local content and shows a toast.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obvetix.info.pro.dialog.DialogMeerweer;
import com.obvetix.info.pro.dialog.DialogWaarschuwing;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class WeerTest extends AppTest {

    private static final String WEER = "http://roadfeed.example/weer/weerimg.php?pagina=";

    @Test
    public void kaartenEnMeerDetailsZonderDeWeerapps() throws Exception {
        CardFragment weer = toonPagina(2);
        // The page opens on the radar, and button11 switches to the temperature page.
        assertEquals(WEER + "Hiresradar&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());
        weer.button11.performClick();
        assertEquals(WEER + "TemperatuurWeb&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());

        weer.button10.performClick();
        assertEquals("Meer details", weer.meerdetailsbutton.getText().toString());
        weer.meerdetailsbutton.performClick();
        DialogMeerweer meerweer = geopend(DialogMeerweer.class);
        // No weather app is installed, so the dialog's button leads to that app's store page and
        // the dialog closes.
        meerweer.findViewById(R.id.button_goedplan).performClick();
        assertEquals(Arrays.asList("market://details?id=com.surfcheck.weathernow"), gestart());
        assertTrue(meerweer.isFinishing());

        // button14 loads the warnings page and relabels the details button.
        weer.button14.performClick();
        assertEquals(WEER + "WeeralarmWeb&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());
        assertEquals("Weerwaarschuwingen", weer.meerdetailsbutton.getText().toString());
        weer.meerdetailsbutton.performClick();
        DialogWaarschuwing waarschuwing = geopend(DialogWaarschuwing.class);
        // Declining in the warning dialog starts nothing but still closes the dialog.
        waarschuwing.findViewById(R.id.button_nuniet).performClick();
        assertEquals(Arrays.asList(), gestart());
        assertTrue(waarschuwing.isFinishing());
    }

    @Test
    public void meerDetailsOpentDeGeinstalleerdeWeerapps() throws Exception {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each package gets an activity with a MAIN/LAUNCHER filter, so a launch intent for that
        // package resolves to it.
        for (String pakket : new String[]{"com.surfcheck.weathernow", "com.surfcheck.weerwaarschuwer"}) {
            ComponentName start = new ComponentName(pakket, pakket + ".Start");
            PackageInfo app = new PackageInfo();
            app.packageName = pakket;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = pakket;
            apps.installPackage(app);
            apps.addActivityIfNotPresent(start);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            apps.addIntentFilterForActivity(start, launcher);
        }
        CardFragment weer = toonPagina(2);
        // The details button is clicked once on the default page and once after button14. Each
        // click starts one of the two apps, with no dialog in between.
        weer.meerdetailsbutton.performClick();
        weer.button14.performClick();
        weer.meerdetailsbutton.performClick();
        assertEquals(Arrays.asList(".Start", ".Start"), gestart());
    }

    @Test
    public void laadfoutToontOeps() throws Exception {
        CardFragment weer = toonPagina(2);
        // The error callback is called directly, as a failed load would call it. The page then
        // shows the Oeps message and the t2 toast.
        shadowOf(weer.WebView).getWebViewClient().onReceivedError(weer.WebView, -2, "onbereikbaar", WEER + "WindWeb");
        assertTrue(shadowOf(weer.WebView).getLastLoadData().data.contains("Oeps..."));
        assertEquals(weer.getString(R.string.t2), ShadowToast.getTextOfLatestToast());
    }
}
