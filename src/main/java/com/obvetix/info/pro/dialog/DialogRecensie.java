package com.obvetix.info.pro.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.R;

/**
 * Review dialog with three buttons. The review and email buttons each start another activity and
 * then close this one.
 */
public class DialogRecensie extends Activity {

    @BindView(R.id.button_ok)
    Button button_ok;
    @BindView(R.id.button_recensie)
    Button button_recensie;
    @BindView(R.id.button_email)
    Button button_email;


    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DialogRecensie.this.finish();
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
            DialogRecensie.this.finish();

        }
    };

    View.OnClickListener buttonEmailOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //Open applicatie voor het verzenden van een mail
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:?to=support@app.example&subject=Het Verkeer Pro voor Android - vraag of opmerking"));
            // The chooser lets the user pick the mail app, and the recipient and subject come from
            // the mailto: query string.
            startActivity(Intent.createChooser(intent, "Verstuur via..."));
            //afsluiten dialoogvenster
            DialogRecensie.this.finish();

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialogrecensie);
        // The layout must be set before binding, because the lookups search the window's views.
        ButterKnife.setDebug(true);

        ButterKnife.bind(this);

        button_ok.setOnClickListener(buttonOKOnClickListener);

        button_recensie.setOnClickListener(buttonRecensieOnClickListener);

        button_email.setOnClickListener(buttonEmailOnClickListener);

    }

    //achtergrond helemaal op transparant zetten
    public void finish() {
        // All three buttons end here, so the hoofdlayout background is always set to transparent.
        super.finish();

        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }
}
