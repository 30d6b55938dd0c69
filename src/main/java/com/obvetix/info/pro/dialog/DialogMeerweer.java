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
 * Shown when the weather app is not installed. The first button opens its store page, the second
 * only closes; both close this dialog.
 */
public class DialogMeerweer extends Activity {

    @BindView(R.id.button_goedplan)
    Button button_goedplan;
    @BindView(R.id.button_nuniet)
    Button button_nuniet;


    View.OnClickListener buttonGoedplanOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //Open de Google Play Store op de pagina van de app
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPakket()));
            // Without an app store nothing handles the market link, and the dialog just closes.
            try { startActivity(intent); } catch (ActivityNotFoundException e) {}
            //afsluiten dialoogvenster
            DialogMeerweer.this.finish();
        }
    };

    View.OnClickListener buttonNunietOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DialogMeerweer.this.finish();
        }
    };

    //De app die deze dialoog aanbiedt
    protected String appPakket() {
        return "com.surfcheck.weathernow";
    }

    protected int layout() {
        return R.layout.dialogmeerweer;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout());
        ButterKnife.setDebug(true);

        ButterKnife.bind(this);

        button_goedplan.setOnClickListener(buttonGoedplanOnClickListener);

        button_nuniet.setOnClickListener(buttonNunietOnClickListener);

    }

    //achtergrond helemaal op transparant zetten
    public void finish() {
        super.finish();

        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }
}
