/*
 * Shows the app's preference list inside a layout with a close button, and reloads a selection in
 * MainActivity when the screen closes. onCreate stores the caller's integer extra, loads the
 * preferences and layout, and tints the root layout semi-transparent 200 ms later; finish removes
 * the tint and passes the stored value to MainActivity.selectieLadenStatic.
 */
package com.obvetix.info.pro.helpers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obvetix.info.pro.MainActivity;
import com.obvetix.info.pro.R;

@SuppressWarnings("ALL")
public class SetAppPreference extends PreferenceActivity {
    int welkeheeftgestart;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent caller = getIntent();
        // Defaults to 0 when the caller sent no "fileofflits" extra.
        welkeheeftgestart = caller.getIntExtra("fileofflits", 0);
        Handler handler = new Handler();
        // The posted task runs after onCreate has returned, so setContentView has already run and
        // the root layout can be found.
        handler.postDelayed(new Runnable() {
            public void run() {
                RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
                hoofdlayout.setBackgroundColor(getResources().getColor(R.color.semitransparant));
            }
        }, 200);

        addPreferencesFromResource(R.xml.preferences_app_lijst);
        setContentView(R.layout.preferences_app_root);

        Button buttonPref = findViewById(R.id.button_pref);
        buttonPref.setOnClickListener(buttonPrefOnClickListener);

        // Below Honeycomb the close button loses its layout-defined background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            buttonPref.setBackgroundResource(android.R.color.transparent);
        }


    }

    View.OnClickListener buttonPrefOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Reached from the close button as well as any other finish call, so every way out clears the
     * tint and triggers the reload.
     */
    public void finish() {
        super.finish();
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);

        MainActivity.selectieLadenStatic(welkeheeftgestart);

    }


}
