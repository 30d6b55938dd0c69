/*
 * Drives the info, review and location-permission dialogs through their buttons and checks what
 * they store, start and finish. gestart() and volgende() drain the application's list of started
 * intents, so each assertion sees only what began since the previous read. The info dialog is
 * reached from the toolbar menu; the other two are opened directly.
 */
package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.obvetix.info.pro.dialog.DialogGeenLocatiePermissie;
import com.obvetix.info.pro.dialog.DialogInformatie;
import com.obvetix.info.pro.dialog.DialogRecensie;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DialoogTest extends AppTest {

    /**
     * Opens the info dialog from the toolbar's info item and lets its load settle before the test
     * touches it.
     */
    private static DialogInformatie informatie() throws Exception {
        DialogInformatie informatie = vanuitMenu(R.id.info, DialogInformatie.class);
        rustig();
        return informatie;
    }

    @Test
    public void informatieZonderProOpentDeUpgrade() throws Exception {
        // Without a purchase, each of the three option controls refuses the change: a box stays
        // unchecked, BillingActivity starts, and none of the three preference keys is written.
        DialogInformatie informatie = informatie();
        CheckBox korteFiles = informatie.findViewById(R.id.langerdancheckbox);
        korteFiles.performClick();
        assertFalse(korteFiles.isChecked());
        assertEquals(Arrays.asList(".BillingActivity"), gestart());
        CheckBox zoom = informatie.findViewById(R.id.zoomcheckbox);
        zoom.performClick();
        assertFalse(zoom.isChecked());
        assertEquals(Arrays.asList(".BillingActivity"), gestart());
        ((Spinner) informatie.findViewById(R.id.keuzespinner)).setSelection(2);
        // The spinner reports its new selection through the main looper, so rustig() must run
        // before the third upgrade start can be seen.
        rustig();
        assertEquals(Arrays.asList(".BillingActivity"), gestart());
        assertFalse(prefs().contains("langerdanKlik") || prefs().contains("zoomniveaubewaren")
                || prefs().contains("flitsipfileKlik"));

        informatie.findViewById(R.id.button_recensie).performClick();
        assertEquals(Arrays.asList("market://details?id=com.obvetix.info.pro"), gestart());
        assertTrue(informatie.isFinishing());
    }

    @Test
    public void informatieMetProBewaartDeKeuzesEnToontZeWeer() throws Exception {
        // koopPro() stores the purchase flag first, so here the same three controls keep their
        // values.
        koopPro();
        DialogInformatie informatie = informatie();
        informatie.findViewById(R.id.langerdancheckbox).performClick();
        informatie.findViewById(R.id.zoomcheckbox).performClick();
        ((Spinner) informatie.findViewById(R.id.keuzespinner)).setSelection(2);
        rustig();
        informatie.findViewById(R.id.button_ok).performClick();
        assertTrue(informatie.isFinishing());
        // The stored values are ints, not booleans: the checked length box is kept as 0, the
        // checked zoom box as 1, and the spinner as its position 2.
        assertEquals(0, prefs().getInt("langerdanKlik", -1));
        assertEquals(1, prefs().getInt("zoomniveaubewaren", -1));
        assertEquals(2, prefs().getInt("flitsipfileKlik", -1));

        // A fresh dialog, opened without an intent, reads all three values back.
        DialogInformatie opnieuw = open(DialogInformatie.class, null);
        assertTrue(((CheckBox) opnieuw.findViewById(R.id.langerdancheckbox)).isChecked());
        assertTrue(((CheckBox) opnieuw.findViewById(R.id.zoomcheckbox)).isChecked());
        assertEquals(2, ((Spinner) opnieuw.findViewById(R.id.keuzespinner)).getSelectedItemPosition());
    }

    @Test
    public void recensieEnEmail() throws Exception {
        // Every button closes the dialog. The email button starts an intent that carries the mail
        // intent in its EXTRA_INTENT extra, with a mailto URI as its data.
        DialogRecensie recensie = open(DialogRecensie.class, null);
        recensie.findViewById(R.id.button_recensie).performClick();
        assertEquals(Arrays.asList("market://details?id=com.obvetix.info.pro"), gestart());
        assertTrue(recensie.isFinishing());

        open(DialogRecensie.class, null).findViewById(R.id.button_email).performClick();
        Intent mail = volgende().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getData().toString().startsWith("mailto:?to=support@app.example"));

        DialogRecensie ok = open(DialogRecensie.class, null);
        ok.findViewById(R.id.button_ok).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test
    public void locatiepermissieVragenSluitZodraGegeven() throws Exception {
        // On this dialog the button with id button_recensie asks for the permission, and the first
        // permission it requests is coarse location.
        DialogGeenLocatiePermissie permissie = vanuitMenu(R.id.locatie, DialogGeenLocatiePermissie.class);
        permissie.findViewById(R.id.button_recensie).performClick();
        ShadowActivity.PermissionsRequest vraag = shadowOf(permissie).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, vraag.requestedPermissions[0]);

        permissie.onRequestPermissionsResult(vraag.requestCode, vraag.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(permissie.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(vraag.requestedPermissions);
        // The grant is recorded on the application before the granted answer arrives, so the
        // permission state matches what the callback reports. An earlier denied answer kept the
        // dialog open.
        permissie.onRequestPermissionsResult(vraag.requestCode, vraag.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Je hebt 'locatiebepaling bij benadering' toegestaan", ShadowToast.getTextOfLatestToast());
        assertTrue(permissie.isFinishing());
    }
}
