package com.obvetix.info.pro.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.R;

/**
 * Tells the user that location permission is missing and lets them request it. The activity closes
 * as soon as a request is granted.
 */
public class DialogGeenLocatiePermissie extends Activity {

    @BindView(R.id.button_ok) Button button_ok;
    @BindView(R.id.button_recensie) Button button_recensie;

    /**
     * Separate request codes let onRequestPermissionsResult tell the two requests apart.
     */
    private static final int MY_PERMISSIONS_ACCESS_COARSE_LOCATION = 0;
    private static final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View aView) {finish();}};

    View.OnClickListener buttonPermissieOnClickListener = new View.OnClickListener() { @Override
        public void onClick (final View v){

            //Locatiepermissie aanvragen bij gebruiker
            ActivityCompat.requestPermissions(DialogGeenLocatiePermissie.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            // Each permission is requested with its own code, so the result handler can tell which
            // one was answered.
            ActivityCompat.requestPermissions(DialogGeenLocatiePermissie.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_ACCESS_COARSE_LOCATION);
            } };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoggeenlocatiepermissie);

        ButterKnife.setDebug(true);
        ButterKnife.bind(this);
        button_ok.setOnClickListener(buttonOKOnClickListener);
        button_recensie.setOnClickListener(buttonPermissieOnClickListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). The layout must contain a RelativeLayout with id hoofdlayout.
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case MY_PERMISSIONS_ACCESS_COARSE_LOCATION:
                // Each request carries one permission, so only the first entry is checked. A
                // denial or an empty result keeps the dialog open.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Je hebt 'locatiebepaling bij benadering' toegestaan", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case MY_PERMISSIONS_ACCESS_FINE_LOCATION:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Je hebt de locatiebepaling toegestaan, de app is klaar voor gebruik!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            break;
        }
    }
}
