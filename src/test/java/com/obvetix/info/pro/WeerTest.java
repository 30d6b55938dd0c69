package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvetix.info.pro.dialog.DialogMeerweer;
import com.obvetix.info.pro.dialog.DialogWaarschuwing;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeerTest extends AppTest {

    private static final String WEER = "http://roadfeed.example/weer/weerimg.php?pagina=";

    private CardFragment weerpagina() throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        rustig();
        return pagina(main, 2);
    }

    @Test
    public void kaartenEnMeerDetailsZonderDeWeerapps() throws Exception {
        CardFragment weer = weerpagina();
        assertEquals(WEER + "Hiresradar&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());
        weer.button11.performClick();
        assertEquals(WEER + "TemperatuurWeb&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());

        weer.button10.performClick();
        assertEquals("Meer details", weer.meerdetailsbutton.getText().toString());
        weer.meerdetailsbutton.performClick();
        DialogMeerweer meerweer = open(DialogMeerweer.class, volgende());
        meerweer.findViewById(R.id.button_goedplan).performClick();
        assertEquals(Arrays.asList("market://details?id=com.surfcheck.weathernow"), gestart());
        assertTrue(meerweer.isFinishing());

        weer.button14.performClick();
        assertEquals(WEER + "WeeralarmWeb&interface=i2", shadowOf(weer.WebView).getLastLoadedUrl());
        assertEquals("Weerwaarschuwingen", weer.meerdetailsbutton.getText().toString());
        weer.meerdetailsbutton.performClick();
        DialogWaarschuwing waarschuwing = open(DialogWaarschuwing.class, volgende());
        waarschuwing.findViewById(R.id.button_nuniet).performClick();
        assertEquals(Arrays.asList(), gestart());
        assertTrue(waarschuwing.isFinishing());
    }

    @Test
    public void laadfoutToontOeps() throws Exception {
        CardFragment weer = weerpagina();
        shadowOf(weer.WebView).getWebViewClient().onReceivedError(weer.WebView, -2, "onbereikbaar", WEER + "WindWeb");
        assertTrue(shadowOf(weer.WebView).getLastLoadData().data.contains("Oeps..."));
        assertEquals(weer.getString(R.string.t2), ShadowToast.getTextOfLatestToast());
    }
}
