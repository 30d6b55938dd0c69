package com.obvetix.info.pro.helpers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Houdt de positie bij via de GPS- en de netwerkprovider: eerst de laatst bekende, daarna elke
 * update tot stopUsingGPS(). Zonder context of locatiepermissie houdt hij geen positie, zodat de
 * aanroepers hun eigen standaardpositie houden.
 */
public class AppLocationManager implements LocationListener {

    // Updates hooguit eens per minuut, en pas na 10 meter
    private static final long MIN_TIJD = 60000;
    private static final float MIN_AFSTAND = 10;

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;

    public AppLocationManager(Context context) {
        mContext = context;
        // Een fragment dat nog niet aan zijn activity hangt, geeft een null context
        if (context == null) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS vraagt de fijne locatiepermissie, het netwerk ook de grove
        boolean fijn = heeftPermissie(Manifest.permission.ACCESS_FINE_LOCATION);
        if (fijn) {
            volg(LocationManager.GPS_PROVIDER);
        }
        if (fijn || heeftPermissie(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            volg(LocationManager.NETWORK_PROVIDER);
        }
    }

    private boolean heeftPermissie(String permissie) {
        return ContextCompat.checkSelfPermission(mContext, permissie) == PackageManager.PERMISSION_GRANTED;
    }

    private void volg(String provider) {
        if (locationManager.isProviderEnabled(provider)) {
            locationManager.requestLocationUpdates(provider, MIN_TIJD, MIN_AFSTAND, this);
            // De GPS-positie gaat voor die van het netwerk
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    //Vraag de gebruiker de locatie-instellingen te openen
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Locatie onbekend");
        alertDialog.setMessage("Uw locatie is niet bekend. Wilt u de locatiebepaling aanzetten in de instellingen?");
        alertDialog.setPositiveButton("Instellingen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Nu niet", null);
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
