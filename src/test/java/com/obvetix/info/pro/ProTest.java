/*
 * Checks the Pro purchase flow: the settings screen's buy button, the purchase screen's result,
 * and the gekocht preference that marks Pro as bought. IabHelper.voorTest sets how billing behaves
 * in the last two tests. The first test runs without that call.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetix.info.pro.util.IabHelper;
import com.obvetix.info.pro.util.PurchasePassportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProTest extends AppTest {

    @Test
    public void koopknopEindigtOnbetaaldInEenGeannuleerdeAankoop() throws Exception {
        BillingActivity scherm = vanuitMenu(R.id.instellingen, BillingActivity.class);
        TextView status = scherm.findViewById(R.id.status);
        assertEquals(scherm.getString(R.string.melding1), status.getText().toString());

        ((ViewGroup) status.getParent()).getChildAt(1).performClick();
        assertTrue(scherm.isFinishing());
        PurchasePassportActivity aankoop = geopend(PurchasePassportActivity.class);
        rustig();
        // Without a successful purchase, the purchase screen finishes with RESULT_CANCELED and
        // leaves gekocht false.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aankoop).getResultCode());
        assertTrue(aankoop.isFinishing());
        assertFalse(prefs().getBoolean("gekocht", false));
    }

    @Test
    public void geenBillingMeldtNietBeschikbaar() throws Exception {
        IabHelper.voorTest(true, false);
        PurchasePassportActivity aankoop = open(PurchasePassportActivity.class, null);
        rustig();
        // With billing unavailable, a toast explains this and the screen still closes as
        // cancelled.
        assertEquals("Sorry buying Wegwijzer Pro is not available at this current time", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aankoop).getResultCode());
        assertTrue(aankoop.isFinishing());
        assertFalse(prefs().getBoolean("gekocht", false));
    }

    @Test
    public void betaaldZetDeProVersieAan() throws Exception {
        IabHelper.voorTest(false, true);
        PurchasePassportActivity aankoop = open(PurchasePassportActivity.class, null);
        rustig();
        // A paid purchase returns RESULT_OK and sets gekocht. After that, the settings screen
        // shows the Pro status text.
        assertEquals(Activity.RESULT_OK, shadowOf(aankoop).getResultCode());
        assertTrue(prefs().getBoolean("gekocht", false));
        BillingActivity scherm = open(BillingActivity.class, null);
        assertEquals("U heeft de pro-versie", ((TextView) scherm.findViewById(R.id.status)).getText().toString());
    }
}
