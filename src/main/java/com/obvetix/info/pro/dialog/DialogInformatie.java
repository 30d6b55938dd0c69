/*
 * Runs an information dialog with close, store-review and email buttons, plus three settings that
 * only take effect once the "gekocht" preference flag is true. onCreate reads that flag from the
 * default shared preferences and restores the checkbox and spinner state from stored ints. It then
 * wires listeners that write changes back through one shared editor. Without the flag, a checkbox
 * click reverts the box and opens BillingActivity, and so does choosing any spinner entry except
 * the first.
 */
package com.obvetix.info.pro.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.BillingActivity;
import com.obvetix.info.pro.R;

public class DialogInformatie extends Activity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.keuzespinner)
    Spinner keuzespinner;
    @BindView(R.id.button_ok)
    Button button_ok;
    @BindView(R.id.button_recensie)
    Button button_recensie;
    @BindView(R.id.button_email)
    Button button_email;
    @BindView(R.id.zoomcheckbox)
    CheckBox zoomcheckbox;
    @BindView(R.id.langerdancheckbox)
    CheckBox langerdancheckbox;

    /**
     * Created once in onCreate and reused by every listener; each write is followed by commit, so
     * the values are stored synchronously before the handler returns.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DialogInformatie.this.finish();
        }
    };

    View.OnClickListener buttonRecensieOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //Open de Google Play Store om te zoeken naar recensie voor deze app
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.obvetix.info.pro"));
            // Without an app store nothing handles the market link, and the dialog just closes.
            try { startActivity(intent); } catch (ActivityNotFoundException e) {}
            //afsluiten dialoogvenster
            DialogInformatie.this.finish();
        }
    };

    /**
     * Wrapping the intent in a chooser lets the user pick the mail app each time.
     */
    View.OnClickListener buttonEmailOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //Open applicatie voor het verzenden van een mail
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:?to=support@app.example&subject=Het Verkeer Pro voor Android - vraag of opmerking"));
            startActivity(Intent.createChooser(intent, "Verstuur via..."));
            //afsluiten dialoogvenster
            DialogInformatie.this.finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoginformatie);
        ButterKnife.setDebug(true);
        // Binding must follow setContentView because the generated binding looks the views up in
        // the window's decor view; until this call all bound fields are null.
        ButterKnife.bind(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Captured once as final, so the checkbox listeners keep this value for the life of the
        // activity, while onItemSelected reads the preference again on each selection.
        final boolean gekocht = prefs.getBoolean("gekocht", false);

        editor = prefs.edit();

        button_ok.setOnClickListener(buttonOKOnClickListener);

        button_recensie.setOnClickListener(buttonRecensieOnClickListener);

        button_email.setOnClickListener(buttonEmailOnClickListener);

        // Stores the box state inverted: checked writes 0 to "langerdanKlik", unchecked writes 1.
        langerdancheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gekocht) {
                    CheckBox box = (CheckBox) v;
                    if (box.isChecked()) {
                        editor.putInt("langerdanKlik", 0);
                        editor.commit();
                    } else {
                        editor.putInt("langerdanKlik", 1);
                        editor.commit();
                    }
                } else {
                    // Reverts the tick the click just made, so an unbought user never sees the
                    // option enabled.
                    langerdancheckbox.setChecked(false);
                    //open payments
                    Intent intent = new Intent(DialogInformatie.this, BillingActivity.class);
                    startActivity(intent);
                }
            }

        });
        // With no stored value, the default 1 means unchecked. The box shows checked only when
        // bought and the value is 0, so a stored 0 is ignored while the flag reads false.
        Integer ldk= prefs.getInt("langerdanKlik", 1);
        if (gekocht && ldk == 0) {
            langerdancheckbox.setChecked(true);

        } else {
            langerdancheckbox.setChecked(false);
        }

        zoomcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gekocht) {
                    CheckBox zoomcheckbox = (CheckBox) v;
                    if (zoomcheckbox.isChecked()) {
                        Log.i("zoomniveaubewaren0", "Kees");
                        // Checked writes 1 to both "zoomlangerdanKlik" and "zoomniveaubewaren";
                        // only the first is read back here to restore the box.
                        editor.putInt("zoomlangerdanKlik", 1);
                        editor.putInt("zoomniveaubewaren", 1);
                        editor.commit();
                    } else {
                        Log.i("zoomniveaubewaren1", "Kees");
                        editor.putInt("zoomlangerdanKlik", 0);
                        editor.putInt("zoomniveaubewaren", 0);
                        editor.commit();
                    }
                } else {
                    zoomcheckbox.setChecked(false);
                    //open payments
                    Intent intent = new Intent(DialogInformatie.this, BillingActivity.class);
                    startActivity(intent);
                }
            }

        });
        // Default 0 leaves zoom unchecked; for example, a stored 1 with the flag false still shows
        // the box unchecked.
        Integer zldk= prefs.getInt("zoomlangerdanKlik", 0);
        if (gekocht && zldk == 1) {
            zoomcheckbox.setChecked(true);

        } else {
            zoomcheckbox.setChecked(false);
        }

        // The spinner position, not the label, is what gets stored, so reordering these three
        // entries changes the meaning of stored "flitsipfileKlik" values.
        String[] flitsipfile = { "Files", "Flitsers", "Verkeerskaart" };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, flitsipfile);
        keuzespinner.setAdapter(adapter);

            // Only a bought user gets the stored position back; otherwise the spinner starts at
            // index 0. Any exception from reading or applying the value, such as a non-int stored
            // under that key, is swallowed.
            if (gekocht) {
                try {
                    int flitsipfileClick = prefs.getInt("flitsipfileKlik", 0);
                    keuzespinner.setSelection(flitsipfileClick);
                } catch (Exception ex) {

                }
            }
        keuzespinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Re-read here rather than taken from onCreate, so a flag changed after the dialog opened
        // is seen on the next selection.
        boolean gekocht = prefs.getBoolean("gekocht", false);
        keuzespinner.setSelection(pos);
        if (gekocht) {
            editor.putInt("flitsipfileKlik", pos);
            editor.commit();
        } else {
            // Index 0 is free: an unbought user choosing it stays there, while index 1 or 2 opens
            // BillingActivity; the position is not stored in either case.
            if (pos != 0) {
            Intent intent1 = new Intent(DialogInformatie.this, BillingActivity.class);
            startActivity(intent1);
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Every button path ends here, so the hoofdlayout background is always set to transparent.
     */
    public void finish() {
        // super.finish only requests closing, so the views are still reachable and the background
        // can be cleared afterwards.
        super.finish();

        //achtergrond transparant zetten
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }
}
