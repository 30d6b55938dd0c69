package com.obvetix.info.pro.dialog;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.obvetix.info.pro.R;

/**
 * Shows a map with the traffic layer, centred on a position passed in through the intent.
 */
public class DialogGMapje extends FragmentActivity implements OnMapReadyCallback{

    LatLng positie;
    LocationManager locationManager;
    Location location;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @BindView(R.id.button_ok) Button button_ok;

    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View aView) {finish();}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gmapje);

        ButterKnife.setDebug(true);
        ButterKnife.bind(this);
        button_ok.setOnClickListener(buttonOKOnClickListener);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The "positie" extra must be a Bundle that itself holds a LatLng under "positie".
        // onMapReady centres the camera on that value.
        Bundle receivedBundle = this.getIntent().getParcelableExtra("positie");
        positie = receivedBundle.getParcelable("positie");
    }


    @Override
    public void onMapReady(GoogleMap map) {
        map.setTrafficEnabled(true);

        // Zoom level 11 around the received position.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(positie, 11));

        UiSettings mapSettings;

        mapSettings = map.getUiSettings();
        mapSettings.setAllGesturesEnabled(true);
        mapSettings.setCompassEnabled(true);
        mapSettings.setZoomControlsEnabled(true);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        String bestProvider;
        Criteria criteria = new Criteria();
        // Only enabled providers are considered. The result is null when none is enabled.
        bestProvider = locationManager.getBestProvider(criteria, true);

        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(bestProvider);
            }
            // Without location permission this throws a SecurityException. It is caught below and
            // only logged.
            map.setMyLocationEnabled(true);
        } catch(Exception e) {
            Log.i("laatste locatie", "niet bekend");
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). The layout must contain a RelativeLayout with id hoofdlayout.
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
