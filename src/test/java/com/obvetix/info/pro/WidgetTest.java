/*
 * Places the app's three home-screen widgets and checks what their views show for the chosen
 * roads, the Pro state, the screen width and the network. The LauncherWidgets shadow lets a
 * provider-wide update reach each placed widget. verstuur() sends the update broadcast for a
 * single widget id and returns that widget's current view. herbouwd() recreates a widget from its
 * last views, so clicks can be checked after a rebuild.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetix.info.pro.widgets.VerkeerProWidget;
import com.obvetix.info.pro.widgets.VerkeerProWidgetFlitsers;
import com.obvetix.info.pro.widgets.WeerWidgetRadar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Config(shadows = LauncherWidgets.class)
public class WidgetTest extends AppTest {

    /** Places the widget, then runs it as the launcher does: by its update broadcast. Robolectric
     * would hand that broadcast to every widget, so verstuur() delivers it. */
    private static View plaats(Class<? extends AppWidgetProvider> widget, int layout) throws Exception {
        // nieuw() must run first, because verstuur() needs the id that placement returns.
        return verstuur(widget, nieuw(widget, layout));
    }

    /** Places the widget, which runs its onUpdate, as the launcher does. */
    private static int nieuw(Class<? extends AppWidgetProvider> widget, int layout) {
        // Returns the new widget id, which later checks use to read that widget's views.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(widget, layout);
    }

    /** The widget as the launcher builds it anew from its last views, after a rotation. */
    private static View herbouwd(int id) {
        ShadowAppWidgetManager beheer = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The view is recreated from the last views applied to this id, so a click checked on it
        // must come from that update.
        beheer.reconstructWidgetViewAsIfPhoneWasRotated(id);
        return beheer.getViewFor(id);
    }

    /** Delivers the update broadcast as Android does: to a new receiver of that widget alone. */
    private static View verstuur(Class<? extends AppWidgetProvider> widget, int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh provider instance receives the broadcast with only this id in
        // EXTRA_APPWIDGET_IDS, so other placed widgets are left alone.
        widget.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, widget).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        rustig();
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static String tekst(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static void kiesWegen(String... wegen) {
        for (String weg : wegen) {
            // Each road is a boolean preference set to true, and commit() stores it before the
            // widget reads it.
            prefs().edit().putBoolean(weg, true).commit();
        }
    }

    @Test
    public void fileswidgetToontDeGekozenWegenMetFiles() throws Exception {
        kiesWegen("A2", "A12", "A15");
        int id = nieuw(VerkeerProWidget.class, R.layout.widget);
        View widget = verstuur(VerkeerProWidget.class, id);
        // Roads are joined with a bar between spaces, and tekst3 holds their count.
        assertEquals(" A2 | A12 | A15 ", tekst(widget, R.id.tekst2));
        assertEquals("3", tekst(widget, R.id.tekst3));
        widget.performClick();
        assertEquals(Arrays.asList(".MainActivity"), gestart());

        // a resize sends the widget its options; rebuilt afterwards, it still opens the app
        Application app = RuntimeEnvironment.getApplication();
        new VerkeerProWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        rustig();
        // The rebuilt view must still open MainActivity, so the views from the options update keep
        // the click.
        herbouwd(id).performClick();
        assertEquals(Arrays.asList(".MainActivity"), gestart());
    }

    @Test
    public void eenKorteWegNaEenLangereStaatInBeideLijstwidgets() throws Exception {
        // The feed lists A12 before A1, and both widgets are expected to show both roads in that
        // order.
        eigenFeed("file;A12;richting Arnhem;5.0km;Bij Ede;wegwerkzaamheden;52.050;5.700",
                "file;A1;richting Amersfoort;4.0km;Bij Hoevelaken;ongeval;52.200;5.300",
                "flitser;1;A12;Den Haag;38.1;08:10;1;0;52.080;4.980",
                "flitser;2;A1;Amersfoort;30.2;08:20;1;0;52.200;5.300");
        kiesWegen("A1", "A12");
        assertEquals(" A12 | A1 ", tekst(plaats(VerkeerProWidget.class, R.layout.widget), R.id.tekst2));
        // The Flitsers widget lists roads only once Pro is bought, as the test further down shows.
        koopPro();
        assertEquals(" A12 | A1 ", tekst(plaats(VerkeerProWidgetFlitsers.class, R.layout.widget_flitsers), R.id.tekst2));
    }

    @Test
    public void fileswidgetKortInNaarSchermbreedteEnMeldtGeenNetwerk() throws Exception {
        kiesWegen("A1", "A2", "A4", "A10", "A12", "A13", "A15", "A16", "A20", "A27", "A28", "N");
        String alles = " | A1 | A2 | A4 | A10 | A12 | A13 | A15 | A16 | A20 | A27 | A28 | N11";
        // This is the same placement as nieuw(), written out.
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(VerkeerProWidget.class, R.layout.widget);
        View widget = verstuur(VerkeerProWidget.class, id);
        // Twelve roads do not fit. At the default width, 40 characters of the list are kept, from
        // the space before A1 up to the bar after A15, and the ellipsis text is appended.
        assertEquals(alles.substring(2, 42) + " ...  ", tekst(widget, R.id.tekst2));
        assertEquals("12", tekst(widget, R.id.tekst3));

        RuntimeEnvironment.setQualifiers("w240dp-mdpi");
        // At a width of 240dp only 35 characters remain, which cuts the list after the first
        // letter of A15.
        assertEquals(alles.substring(2, 37) + " ...  ", tekst(verstuur(VerkeerProWidget.class, id), R.id.tekst2));

        // Without an active network, the road list and the count give way to placeholders.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        widget = verstuur(VerkeerProWidget.class, id);
        assertEquals(" Geen gegevens ", tekst(widget, R.id.tekst2));
        assertEquals("-", tekst(widget, R.id.tekst3));
    }

    @Test
    public void flitserswidgetVraagtOmProEnToontDanDeFlitsers() throws Exception {
        kiesWegen("A2", "A12", "N");
        // Without Pro the widget shows an upgrade prompt, and clicking it opens BillingActivity.
        View widget = plaats(VerkeerProWidgetFlitsers.class, R.layout.widget_flitsers);
        assertEquals(" Upgrade Het Verkeer Pro (klik hier) ", tekst(widget, R.id.tekst2));
        assertEquals("!", tekst(widget, R.id.tekst3));
        widget.performClick();
        assertEquals(Arrays.asList(".BillingActivity"), gestart());

        koopPro();
        // nieuw() and verstuur() are called separately here because herbouwd() below needs the id.
        int id = nieuw(VerkeerProWidgetFlitsers.class, R.layout.widget_flitsers);
        widget = verstuur(VerkeerProWidgetFlitsers.class, id);
        // The N preference shows up as N11 in the list.
        assertEquals(" A2 | A12 | N11 ", tekst(widget, R.id.tekst2));
        assertEquals("3", tekst(widget, R.id.tekst3));
        herbouwd(id).performClick();
        assertEquals(Arrays.asList(".MainActivity"), gestart());
    }

    @Test
    public void radarwidgetToontHetRadarbeeldEnDeTijd() throws Exception {
        int id = nieuw(WeerWidgetRadar.class, R.layout.widget_radar);
        // placing it does not wait for the download: the progress indicator shows meanwhile
        assertEquals(View.VISIBLE, shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .getViewFor(id).findViewById(R.id.progressie).getVisibility());
        View widget = verstuur(WeerWidgetRadar.class, id);
        ImageView beeld = widget.findViewById(R.id.image);
        // the stand-in's radar image is 120 x 140
        assertEquals(140, ((BitmapDrawable) beeld.getDrawable()).getBitmap().getHeight());
        // The update time is shown in brackets as two-digit hours and minutes.
        assertTrue(tekst(widget, R.id.bijgewerkt).matches("\\(\\d\\d:\\d\\d\\)"));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.progressie).getVisibility());

        beeld.performClick();
        rustig();
        assertEquals(Arrays.asList(".MainActivity"), gestart());

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Without a network the indicator is hidden as well, and the widget falls back to the
        // geenbeeld drawable.
        widget = verstuur(WeerWidgetRadar.class, id);
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.progressie).getVisibility());
        assertEquals(R.drawable.geenbeeld, shadowOf(((ImageView) widget.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
