package com.obvetix.info.pro.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.MainActivity;
import com.obvetix.info.pro.R;

/**
 * Lets the user pick a radius from three options. Only the chosen index is stored, under
 * "geofencer".
 */
public class DialogGeoFence extends Activity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.button_ok) Button button_ok;
    @BindView(R.id.keuzespinner) Spinner keuzespinner;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View aView) {finish();}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoggeofence);

        ButterKnife.setDebug(true);
        ButterKnife.bind(this);
        button_ok.setOnClickListener(buttonOKOnClickListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        //* Vullen van de spinners */
        String[] strs = new String[]{"25 kilometer", "50 kilometer", "75 kilometer"};

        ArrayAdapter adapter = new ArrayAdapter<>(DialogGeoFence.this, R.layout.spinner_item, strs);
        keuzespinner.setAdapter(adapter);

        // getInt throws ClassCastException if "geofencer" holds a non-int value. In that case the
        // spinner keeps its first item.
        try {
            keuzespinner.setSelection(prefs.getInt("geofencer", 1));
        } catch(Exception e) {}

        keuzespinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Each selection is written and committed synchronously.
        keuzespinner.setSelection(i);
        editor.putInt("geofencer", i);
        editor.commit();
    }

    //Niet gebruikt
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void finish() {
        super.finish();
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
        // After closing, the main activity refreshes page 1 with selector 0. A MainActivity must
        // already have been created.
        MainActivity.selectieLadenStatic(0);
    }

}
