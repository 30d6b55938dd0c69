/*
 * Shows a frameless dialog holding a Google map that overlays road markers from two JSON feeds
 * and, optionally, weather observations, and can keep the camera on the device's GPS position. The
 * map fragment is created shortly after the view is inflated; onResume then schedules initMap,
 * which requests the map and keeps rescheduling itself until onMapReady has stored it, after which
 * it applies the saved settings, starts the downloads and moves the camera. The toggle buttons
 * flip integer flags in the default shared preferences (satellietint, mapvolg, weertonen) and
 * rerun initMap, which reads those flags back, so the preferences are the state shared between
 * clicks and map setup. Background tasks download each feed and add one marker per JSON entry on
 * the UI thread.
 */
package com.obvetix.info.pro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvetix.info.pro.dialog.DialogGeenLocatiePermissie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in initMap can hand the map back to
 * onMapReady.
 */
public class GmapFragment extends DialogFragment implements OnMapReadyCallback {

    public static GmapFragment newInstance() {
        return new GmapFragment();
    }

    /**
     * These view fields are filled in by ButterKnife.bind in onCreateView, so they are null before
     * that call and after the binding is cleared.
     */
    @BindView(R.id.button_stop)
    Button button_stop;
    @BindView(R.id.button_weer)
    Button button_weer;
    @BindView(R.id.button_kaartupdate)
    Button button_kaartupdate;
    @BindView(R.id.button_sat)
    Button button_sat;
    @BindView(R.id.sluitbutton)
    Button sluitbutton;
    @BindView(R.id.meldbutton)
    ImageButton meldbutton;


    /**
     * Created by the delayed runnable in onCreateView; initMap calls getMapAsync on it, so it has
     * to exist before the first initMap run.
     */
    private SupportMapFragment fragment;
    private Context ctx;

    /**
     * Keys are the road markers and values their hmp strings; it is emptied together with
     * mMap.clear() at each initMap run.
     */
    private Map<Marker, String> allMarkersMap = new HashMap<>();


    /**
     * Reassigned from ctx in initMap; the click listeners look up their own copy instead of using
     * this field.
     */
    SharedPreferences app_preferences;
    private GoogleMap mMap;
    /**
     * Last known location read in initMap; when it is null the camera step falls back to a fixed
     * centre.
     */
    Location location;
    /**
     * Non-null only while following: initMap creates it when mapvolg is 0, and the stop button,
     * onPause and onDestroy set it back to null.
     */
    LocationListener locationListener;
    /**
     * Fetched again in each initMap run; onPause sets it to null.
     */
    LocationManager locationManager;
    /**
     * Scratch value that every addmarkers and addweer call overwrites.
     */
    private LatLng markerpositie;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog's own frame and title, so the inflated layout alone
        // decides what is shown.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
               app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_gmap, container, false);

        // bind must run before any of the button fields below are touched; debug mode logs how
        // each binding resolves.
        ButterKnife.setDebug(true);
        ButterKnife.bind(this, view);


        // Kept for initMap, which builds its preferences from it later, inside posted runnables
        // and click handlers.
        ctx = getActivity();


        // Each toggle ends in initMap, so a click takes effect on the map straight away.
        button_stop.setOnClickListener(buttonStopOnClickListener);
        button_weer.setOnClickListener(buttonWeerOnClickListener);
        button_kaartupdate.setOnClickListener(buttonKaartUpdateOnClickListener);
        button_sat.setOnClickListener(buttonSatOnClickListener);


        button_stop.setTextColor(Color.WHITE);
        button_weer.setTextColor(Color.WHITE);
        button_kaartupdate.setTextColor(Color.WHITE);
        button_sat.setTextColor(Color.WHITE);


        sluitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// removeUpdates throws when locationManager or locationListener is null, for example with
// following off; the empty catch lets the dialog still close.
try {
    locationManager.removeUpdates(locationListener);

}catch (Exception e){}
                    // Dismisses whichever dialog fragment the activity holds under this tag; if
                    // none is found the click only stops the location updates.
                    Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("VerkeerskaartFragment");
                    if (f != null)
                        ((DialogFragment) f).dismiss();
            }
        });

        // The cast ties this dialog to MainActivity as its host; with any other activity the click
        // throws ClassCastException.
        meldbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).flitsermeldenLaden(1);
            }
        });

        //MapsFragment maakt kaart aan
        Handler handler = new Handler();
        // Runs 25 ms later on the main thread, before the 200 ms initMap that onResume posts
        // afterwards, so fragment is set when getMapAsync is first called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            try {



                fragment = SupportMapFragment.newInstance();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Added through the child fragment manager so the map fragment lives and is
                // destroyed together with this dialog.
                ft.replace(R.id.map, fragment);
                ft.commit();

            }catch (Exception e){}
            }
        }, 25);

        return view;

    }
    /**
     * Toggles satellietint between 0 and 1. The value is read before saving, so exactly one branch
     * runs for 0 or 1, and any other stored value matches neither and is left as it is; initMap
     * then shows satellite for 1 and the normal map for everything else.
     */
    View.OnClickListener buttonSatOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(GmapFragment.this.getActivity());

            int satellietint = app_preferences.getInt("satellietint", 0);
            SharedPreferences.Editor saveIt = app_preferences.edit();

            if (satellietint == 0)
            {button_sat.setText("Satelliet");
                saveIt.putInt("satellietint", 1);
                saveIt.commit();}
            if (satellietint == 1){
                saveIt.putInt("satellietint", 0);
                button_sat.setText("Kaart");
                saveIt.commit();}

            initMap();



        }};




    /**
     * Toggles mapvolg, where 0 means the camera follows the device and 1 means it does not.
     * Stopping removes the GPS listener when coarse permission is held; the else belongs to the
     * outer null check, so when no manager exists the my-location layer is switched on instead.
     * Starting only saves 0, and initMap then registers a new listener.
     */
    View.OnClickListener buttonStopOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(GmapFragment.this.getActivity());

            int mapvolg = app_preferences.getInt("mapvolg", 0);
            SharedPreferences.Editor saveIt = app_preferences.edit();

                if (mapvolg == 0) {
                   try {

                       if (locationManager != null ) {
                           if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                   == PackageManager.PERMISSION_GRANTED) {

                              locationManager.removeUpdates(locationListener);

                       }
                       }else
                       mMap.setMyLocationEnabled(true);

                   }catch (Exception e){}


                    // With the listener null, onPause and onDestroy skip their teardown, and a
                    // later start in initMap finds nothing old to remove.
                    locationListener = null;
                    button_stop.setText("Volg mij");
                    saveIt.putInt("mapvolg", 1);
                    saveIt.commit();
                }
                if (mapvolg == 1) {
                    saveIt.putInt("mapvolg", 0);
                    button_stop.setText("Stop volgen");
                    saveIt.commit();

                }

            // initMap sets the button text again from the saved flag, so the label chosen above
            // lasts only while the map is not ready yet.
            initMap();
        }

    };

    /**
     * Toggles weertonen, where 0 means weather markers are requested. Both branches end in
     * initMap, which clears the map and redraws the road markers, plus the weather ones when the
     * saved flag is 0.
     */
    View.OnClickListener buttonWeerOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(GmapFragment.this.getActivity());
            int weertonen = app_preferences.getInt("weertonen", 0);
            SharedPreferences.Editor saveIt = app_preferences.edit();

            // The flag is read once before either branch, so a single click flips it only one way.
            if (weertonen == 0)
            {
                saveIt.putInt("weertonen", 1);
                saveIt.commit();
mMap.clear();
                initMap();
            }
            if (weertonen ==1){

                saveIt.putInt("weertonen", 0);
                saveIt.commit();
                initMap();

            }

           }
        };


    /**
     * Clears all markers and the traffic layer; initMap then switches traffic back on and
     * downloads the feeds again, redrawing everything from the new responses.
     */
    View.OnClickListener buttonKaartUpdateOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            mMap.setTrafficEnabled(false);
            mMap.clear();
            initMap();



        }};



    /**
     * All teardown sits inside the locationListener check, so it runs only while following is
     * active; afterwards the map is empty and locationManager is null until the next initMap.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (locationListener != null) {
            // This first removal runs only when coarse permission is missing; the removal in the
            // try below runs in every case and ignores its failure.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){

            locationManager.removeUpdates(locationListener);
            }



        try {
            locationManager.removeUpdates(locationListener);

        }catch (Exception e){}
        // The my-location layer stays off while paused; initMap turns it on again when fine
        // permission is granted.
        mMap.setMyLocationEnabled(false);


        locationListener = null;
        mMap.clear();
        locationManager = null;
        }
    }



    /**
     * Same teardown as onPause except that locationManager is kept; it runs only when a listener
     * still exists, which after an onPause that did its teardown is no longer the case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (locationListener != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){

            locationManager.removeUpdates(locationListener);
            }



        try {
            locationManager.removeUpdates(locationListener);

        }catch (Exception e){}
        mMap.setMyLocationEnabled(false);

        locationListener = null;
        mMap.clear();
        }
    }




    /**
     * Besides the lifecycle, initMap calls this method while the map is not ready, so each call
     * schedules one more attempt 200 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();

        //MapsFragment maakt kaart aan
        try {
       Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {

                                // Once the dialog is closed the fragment is detached, and the
                                // retries stop.
                                if (isAdded()) initMap();


                }
            }, 200);}
catch (Exception e){}

    }

    /**
     * Only stores the map; the setup happens in the next scheduled initMap, which then finds mMap
     * set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;




    }

    /**
     * Rerun after every toggle and on resume. Without a map it requests one and reschedules itself
     * through onResume; with a map it applies traffic, map type and gestures, sets up following
     * according to mapvolg, clears the map and downloads the feeds again, and finally moves the
     * camera.
     */
    private void initMap() {



        try {
            // If ctx is still null the lookup throws and the field keeps its earlier value.
            app_preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        } catch (Exception e) { }


        if (mMap == null) {


            // getMapAsync delivers the map later through onMapReady, so mMap is still null in the
            // check below and the else at the end reschedules another attempt.
            fragment.getMapAsync(this);



        }

        if (mMap != null) {

            // Each camera move persists the zoom, which the camera step at the end reuses when
            // zoomniveaubewaren is not 0.
            mMap.setOnCameraChangeListener(getCameraChangeListener());
mMap.setTrafficEnabled(true);


           

          try {
                int satellietint = app_preferences.getInt("satellietint", 0);
                if (satellietint == 1) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else { mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); }
            } catch (Exception e) { }



            UiSettings mUiSettings = mMap.getUiSettings();
            mUiSettings.setAllGesturesEnabled(true);
            mUiSettings.setCompassEnabled(true);

            mUiSettings.setZoomControlsEnabled(true);


try{

            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            // getBestProvider with enabledOnly true chooses among enabled providers; if this
            // lookup throws, for example without permission, the catch leaves location as it was.
            String provider = locationManager.getBestProvider(criteria, true);
            location = locationManager.getLastKnownLocation(provider);
}catch (Exception e){}



            // Both values are checked separately, so a stored value other than 0 or 1 leaves the
            // button text and the location listener untouched.
            int mapvolg = app_preferences.getInt("mapvolg", 0);
            if (mapvolg == 1) {
                button_stop.setText("Start volgen");

            }

            if (mapvolg == 0) {
                button_stop.setText("Stop volgen");
                // The map's own my-location button is hidden while the camera follows the device.
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                // The listener of an earlier run is replaced, not kept beside the new one.
                if (locationListener != null) locationManager.removeUpdates(locationListener);
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        drawMarker(location);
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
                };


                // Centres on the last known location at once instead of waiting for the first GPS
                // update.
                if (location != null) {
                    drawMarker(location);
                }
               
// Only fine permission enables the layer and GPS updates, every 20000 ms with no minimum distance.
// Without it the permission dialog activity is started once; geoboxgezien records that it was
// shown, so later runs stay silent.
if (ContextCompat.checkSelfPermission(GmapFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {

    mMap.setMyLocationEnabled(true);
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, locationListener);
    
    } else {
    app_preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

    boolean geobox = app_preferences.getBoolean("geoboxgezien", false);
    if (!geobox) {
    getActivity().startActivity(new Intent(getContext(), DialogGeenLocatiePermissie.class));

        SharedPreferences.Editor saveIt = app_preferences.edit();
        saveIt.putBoolean("geoboxgezien", true);
        saveIt.commit();

    }

}   

            }


            // Both camera feeds are fetched in parallel. The same task class parses either
            // response by its top-level array name. The markers of an earlier run go first.
            mMap.clear();
            allMarkersMap.clear();
            new readJSONAsync().execute("http://traffic-feed.example/windows/jsonflitsers.php");

           new readJSONAsync().execute("http://traffic-feed.example/windows/jsontraject.php");

            // With weertonen 0 the weather feed is requested next to the road feeds; the button
            // label follows the saved flag.
            int weertonen = app_preferences.getInt("weertonen", 0);
            if (weertonen == 0) {
               
new readJSONAsyncWEER().execute("http://weather-feed.example/windows/weerwaarnemingen.php");

            
           button_weer.setText("Geen weerinfo");
               
               }else {

                button_weer.setText("Toon weerinfo");
            }


            // Any failure in this block, including a null location, lands in the catch, which uses
            // the fixed fallback centre at zoom 10.
            Double lat = null;
            Double lng = null;
            int zoom = 0;
            try {
            lat = this.location.getLatitude();
            lng = this.location.getLongitude();

                int zoomniveaubewaren = app_preferences.getInt("zoomniveaubewaren", 0);
                // zoomniveaubewaren 0 gives a fixed zoom of 12; otherwise the saved float zoom is
                // rounded, so 13.6 becomes 14 and 13.4 becomes 13.
                if (zoomniveaubewaren == 0) {zoom = 12;}
else
{float bewaardeZoom = app_preferences.getFloat("zoomniveau", 12);
    zoom = Math.round(bewaardeZoom);}
            } catch (Exception e) {
                lat = 52.1;
                lng = 5.0;
                zoom = 10;

            }

            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);


            mMap.animateCamera(center);
        }else {onResume();}

    }

    /**
     * Moves the camera to a new location rather than drawing a marker. The current zoom is kept
     * unless it is below 5, so 3.0 becomes 11 while 14.0 stays; when mapvolg is not 0 the location
     * is ignored.
     */
    private void drawMarker(Location location) {

        LatLng positie = new LatLng(location.getLatitude(), location.getLongitude());
        float zoom = mMap.getCameraPosition().zoom;
        if (zoom < 5) {
            zoom = 11;
        }

            int mapvolg = app_preferences.getInt("mapvolg", 0);
            if (mapvolg == 0) {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(positie, zoom);
                mMap.animateCamera(center);
            }
    }


    /**
     * Called once per feed entry from readJSONAsync.onPostExecute on the UI thread. naar equal to
     * "Trajectcontrole" selects the other icon and a title without direction; otherwise weg "W",
     * hmp "12.3" and naar "N" give the title "W, hmp 12.3 richting N".
     */
    public void addmarkers(double lat, double lng, final String weg, final String hmp, String naar) {


        markerpositie = new LatLng(lat, lng);


        if (naar.equals("Trajectcontrole")) {
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(markerpositie)
                    .title("Trajectcontrole: " + weg + ", hmp " + hmp)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.flitsershvmini)));
            // The marker is the key, so several markers with the same hmp are all kept.
            allMarkersMap.put(marker,hmp);
        } else {
            Marker marker =   mMap.addMarker(new MarkerOptions()
                    .position(markerpositie)
                    .title(weg + ", hmp " + hmp + " richting " + naar)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.flitsermini2)));

            allMarkersMap.put(marker,hmp);
        }

        // Each call replaces the map's single info-window click listener with one that does
        // nothing, so tapping an info window has no effect.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                                            }
        });

    }

    /**
     * Adds one marker per weather entry; a null code throws inside the try below and is then
     * treated like an unknown one.
     */
    public void addweer(double lat, double lng, String richting, String waarn, String temp, String zicht, String winds, String windr, String code) {

        // A code that matches no branch leaves icoon null, and the Maps API then draws its default
        // marker. The first matching branch wins.
        BitmapDescriptor icoon = null;
        try {
            if (code.equals("nachtmist")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_nachtmist);
        } else if (code.equals("mist")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_mist);
        } else if (code.equals("helderenacht")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_helderenacht);
        } else if (code.equals("zonnig")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_zonnig);
        } else if (code.equals("wolkennacht")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_wolkennacht);
        } else if (code.equals("geheelbewolkt")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_bewolkt);
        } else if (code.equals("halfbewolkt")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_halfbewolkt);
        } else if (code.equals("bliksem")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_bliksem);
        } else if (code.equals("buien")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_buien);
        } else if (code.equals("hagel")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_hagel);
        } else if (code.equals("regenicoon")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_regen);
        } else if (code.equals("sneeuw")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_sneeuw);
        } else if (code.equals("heiter")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_heiter);
        } else if (code.equals("zwaarbewolkt")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_zwaarbewolkt);
        } else if (code.equals("nachtbewolkt")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_nachtbewolkt);
        } else if (code.equals("bewolkt")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_bewolkt);
        } else if (code.equals("buien")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_buien);
        } else if (code.equals("regen")) {
            icoon = BitmapDescriptorFactory
                    .fromResource(R.drawable.kleine_iconen_regen);
        }
    } catch (Exception e) {}

        markerpositie = new LatLng(lat, lng);

        String titel;

        // Values are shown as received: richting "R", waarn "O" and temp "7" give "R - O, 7°C",
        // and zicht "3000", winds "4", windr "Z" give "Zicht: 3000 meter, Wind: 4 Bft Z".
        titel = richting + " - " + waarn + ", " + temp + "°C";

        String beschrijving = "Zicht: " + zicht + " meter, Wind: " + winds + " Bft " + windr;

            mMap.addMarker(new MarkerOptions()
                    .position(markerpositie)
                    .title(titel)
                    .snippet(beschrijving)

                    .icon(icoon));
    }

    /**
     * Downloads one road feed and draws its entries; initMap creates a new instance per URL, since
     * an AsyncTask can be executed only once.
     */
    private class readJSONAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {



        }


        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            final StringBuilder stringbuilder;
            String line;
            stringbuilder = new StringBuilder();

            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", "");
                // Sends a POST without a request body and reads the reply as text.
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.connect();

                //Receive the response from the server
                InputStream inputStream = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

                // readLine drops the line breaks, so the lines are joined directly; JSON does not
                // need them between tokens.
                while ((line = rd.readLine()) != null) {
                    stringbuilder.append(line);
                }

            } catch (IOException e) {
                // Whatever was read so far is still returned; text that is not a complete JSON
                // object fails to parse in onPostExecute, so no markers are added.
                e.printStackTrace();
            } finally {
                // Runs in finally so the connection is released on success and on error alike.
                if (connection != null) connection.disconnect();
            }

            return stringbuilder.toString();
        }


        @Override
        protected void onPostExecute(final String resultaat) {

            try {
                JSONObject jsonObject = new JSONObject(resultaat);
                JSONArray jsonArray;
                // A response with a flitsers array is read as such; any other must hold traject,
                // and if that is missing too getJSONArray throws and nothing is drawn.
                if (jsonObject.has("flitsers")) {
                    jsonArray = jsonObject.getJSONArray("flitsers");
                } else {
                    jsonArray = jsonObject.getJSONArray("traject");
                }


                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry has its own try, so one entry with a missing or non-numeric field
                    // is skipped while the rest are still drawn.
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        addmarkers(obj.getDouble("lat"), obj.getDouble("lng"), obj.getString("weg"), obj.getString("hmp"), obj.getString("naar"));
                    } catch (JSONException e) {


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same download as readJSONAsync, but the response must contain a liveweer array whose entries
     * go to addweer.
     */
    private class readJSONAsyncWEER extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {



        }


        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            final StringBuilder stringbuilder;
            String line;
            stringbuilder = new StringBuilder();

            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", "");
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.connect();

                //Receive the response from the server
                InputStream inputStream = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

                while ((line = rd.readLine()) != null) {
                    stringbuilder.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }

            return stringbuilder.toString();
        }


        @Override
        protected void onPostExecute(final String resultaat) {

            try {
                JSONObject jsonObject = new JSONObject(resultaat);
                JSONArray jsonArray = jsonObject.getJSONArray("liveweer");


                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // All nine fields are required per entry; an entry lacking one is skipped
                        // without stopping the loop.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        addweer(obj.getDouble("lat"), obj.getDouble("lng"), obj.getString("richting"), obj.getString("waarn"), obj.getString("temp"), obj.getString("zicht"), obj.getString("winds"), obj.getString("windr"), obj.getString("code"));
                    } catch (JSONException e) {


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Saves the zoom after every camera change with a synchronous commit; a failure, such as a
     * detached fragment with no activity, is ignored.
     */
    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
        return new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

                try {
                    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(GmapFragment.this.getActivity());
                    SharedPreferences.Editor saveIt = app_preferences.edit();
                    saveIt.putFloat("zoomniveau", position.zoom);
                    saveIt.commit();
                } catch (Exception e) { }
            }
        };
    }



    /**
     * Null until the delayed runnable in onCreateView has run.
     */
    public SupportMapFragment getFragment() {


        return fragment;

    }



}
