/*
 * Exercises the flitsers page, the pager's second page, and its report screen against the running
 * feed. The tests cover the listed rows, the empty selection, confirming a row, and sending a
 * report with typed fields or from the own position. Each send is followed by rustig(), after
 * which the page has reloaded, as the changed count text or row count shows.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FlitsersTest extends AppTest {

    /**
     * The fab opens FlitserMelden, whose road and hmp fields are prefilled once its load settles.
     */
    private static FlitserMelden meldscherm(CardFragment flitsers) throws Exception {
        flitsers.fab.performClick();
        FlitserMelden melden = geopend(FlitserMelden.class);
        rustig();
        return melden;
    }

    @Test
    public void allesEnSelectie() throws Exception {
        CardFragment flitsers = toonPagina(1);
        List<String> rijen = rijen(flitsers);
        assertEquals(3, rijen.size());
        assertEquals("[A2] [Richting Amsterdam] [hmp ] [45.3] [update: 07:45] [gespot: 3x] [Weg]", rijen.get(0));

        // button11 leaves no rows here, so the page shows a single info row.
        flitsers.button11.performClick();
        rustig();
        assertEquals(Arrays.asList("[info] [Geen flitsers gemeld] [Ziet u er een? Geef deze door met de knop hieronder.]"),
                rijen(flitsers));
    }

    @Test
    public void waarderenTeltEnLaadtOpnieuw() throws Exception {
        CardFragment flitsers = toonPagina(1);
        // The aanwezig button of the first row raises its gespot count from 3 to 4 once the page
        // reloads.
        rij(flitsers, 0).findViewById(R.id.aanwezig).performClick();
        rustig();
        assertEquals("Bedankt! Uw waarneming is doorgegeven.", ShadowToast.getTextOfLatestToast());
        assertTrue(rijen(flitsers).get(0).contains("[gespot: 4x]"));
    }

    @Test
    public void meldenMetSuggestieVanDeHectometerpaal() throws Exception {
        CardFragment flitsers = toonPagina(1);
        FlitserMelden melden = meldscherm(flitsers);
        assertEquals("A4", melden.WegnummerDoorgeven.getText().toString());
        assertEquals("20.5", melden.HmpDoorgeven.getText().toString());

        melden.RichtingDoorgeven.setText("Den Haag");
        // button10 sends the fields; a sent report closes the screen and adds a fourth row at the
        // end of the list.
        melden.button10.performClick();
        rustig();
        assertEquals("Bedankt! Uw flitsermelding is doorgegeven.", ShadowToast.getTextOfLatestToast());
        assertTrue(melden.isFinishing());
        List<String> rijen = rijen(flitsers);
        assertEquals(4, rijen.size());
        assertTrue(rijen.get(3).startsWith("[A4] [Richting Den Haag] [hmp ] [20.5]"));
    }

    @Test
    public void mislukteMeldingBlijftStaan() throws Exception {
        FlitserMelden melden = meldscherm(toonPagina(1));
        // With the feed stopped the send fails, which shows an error toast and leaves the screen
        // open.
        feed.stop();
        melden.button10.performClick();
        rustig();
        assertEquals("Uw flitsermelding kon niet worden doorgegeven.", ShadowToast.getTextOfLatestToast());
        assertFalse(melden.isFinishing());
    }

    @Test
    public void meldenOpMijnLocatie() throws Exception {
        CardFragment flitsers = toonPagina(1);
        FlitserMelden melden = meldscherm(flitsers);
        // button12 sends with the direction left empty, so the new row reads Richting onbekend,
        // with the prefilled A4 and 20.5.
        melden.button12.performClick();
        rustig();
        assertTrue(melden.isFinishing());
        List<String> rijen = rijen(flitsers);
        assertEquals(4, rijen.size());
        assertTrue(rijen.get(3).startsWith("[A4] [Richting onbekend] [hmp ] [20.5]"));
    }
}
