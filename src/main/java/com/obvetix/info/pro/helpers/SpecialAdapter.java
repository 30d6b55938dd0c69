/*
 * Restyles each row of a SimpleAdapter list and wires its buttons for reporting whether a listed
 * item is still there. getView lets the base class fill the row from its item map, binds the row's
 * views to the annotated fields through ButterKnife, then reads the bound texts to choose the road
 * label style, hide buttons on placeholder rows and set up the map button. The two report buttons
 * call WaarnemingDoorgeven, which puts the row id and the device position into a request URL and
 * sends it on a background StringdoorGevenAsync task. That task's result shows a toast and, on
 * success, calls FragmentHerladen(1) on MainActivity.
 */
package com.obvetix.info.pro.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.obvetix.info.pro.MainActivity;
import com.obvetix.info.pro.R;
import com.obvetix.info.pro.dialog.DialogGMapje;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class SpecialAdapter extends SimpleAdapter {
    /**
     * Starts the map dialog, shows toasts and is cast to MainActivity after a successful report,
     * so the adapter must be built with a MainActivity as context.
     */
    Context mContext;
    /**
     * These fields are rebound on every getView call to the row just built, so they only point at
     * the latest row; the listeners therefore capture that row's values in locals.
     */
    @BindView(R.id.kaartknop)
    Button kaartknop;
    @BindView(R.id.verdwenen)
    Button verdwenen;
    @BindView(R.id.aanwezig)
    Button aanwezig;
    @BindView(R.id.weg)
    TextView weg;
    @BindView(R.id.listnaarplaats)
    TextView listnaarplaats;
    @BindView(R.id.richting)
    TextView richting;
    @BindView(R.id.aanmeldingstijd)
    TextView aanmeldingstijd;
    @BindView(R.id.hmptxt)
    TextView hmptxt;
    @BindView(R.id.lijstid)
    TextView lijstid;
    @BindView(R.id.lat)
    TextView lat;
    @BindView(R.id.lon)
    TextView lon;

    public SpecialAdapter(Context context, List<HashMap<String, Object>> items, int resource, String[] from,
                          int[] to) {
        super(context, items, resource, from, to);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base class copies the map values named in from into the views with the ids in to, so
        // the texts read below are this row's data.
        View view = super.getView(position, convertView, parent);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this, view);
        ViewGroup.MarginLayoutParams mps = (ViewGroup.MarginLayoutParams) weg.getLayoutParams();
        String wegtekst = weg.getText().toString();
        String naarplaatstekst = listnaarplaats.getText().toString();
        String richtingtekst = richting.getText().toString();
        final String lats = lat.getText().toString();
        final String lons = lon.getText().toString();
        String idstring = lijstid.getText().toString();
        // A road text containing an uppercase N, such as "N201", gets the yellow style, black text
        // and no margins; one such as "A2" gets the plain style, white text and 2-pixel margins.
        // Both branches set every value because a recycled row keeps the previous row's style.
        if (wegtekst.contains("N")) {
            weg.setBackgroundResource(R.drawable.verloop_geel);
            weg.setTextColor(Color.BLACK);
            mps.leftMargin = 0;
            mps.topMargin = 0;
            mps.rightMargin = 0;
            mps.bottomMargin = 0;
        } else {
            weg.setBackgroundResource(R.drawable.verloop);
            weg.setTextColor(Color.WHITE);
            mps.leftMargin =2;
            mps.topMargin = 2;
            mps.rightMargin = 2;
            mps.bottomMargin = 2;
        }
        weg.setLayoutParams(mps);

        // Reports the item as gone, sent as "min".
        verdwenen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaarnemingDoorgeven(0, idstring);
            }
        });

        // Reports the item as present, sent as "plus".
        aanwezig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WaarnemingDoorgeven(1, idstring);

            }
        });




        kaartknop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Coordinates of three characters or fewer count as absent; the button then hides
                // itself instead of opening the map.
                if (lats.length() > 3) {
                    double lat = Double.parseDouble(lats);
                    double lon = Double.parseDouble(lons);
                    LatLng thislatlng = new LatLng(lat, lon);
                    // The LatLng sits in a Bundle under "positie", and that Bundle goes into the
                    // intent under the same key, so the dialog has to unwrap both levels.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("positie", thislatlng);
                    Intent i = new Intent(mContext, DialogGMapje.class);
                    i.putExtra("positie", bundle);
                    mContext.startActivity(i);
                }
                else{
                    v.setVisibility(View.GONE);
                }
            }
        });

        // Placeholder row for an empty list: the report buttons are hidden and the texts become a
        // no-items message and a prompt.
        if (naarplaatstekst.contains("Geen flitsers")) {
            aanwezig.setVisibility(View.GONE);
            verdwenen.setVisibility(View.GONE);
            listnaarplaats.setText("Geen flitsers gemeld");
            hmptxt.setText("");
            aanmeldingstijd.setText("Ziet u er een? Geef deze door met de knop hieronder.");

        }

        // The empty traffic-jam row has no position, so its map button is hidden.
        if (richtingtekst.contains("Geen files")) {
            kaartknop.setVisibility(View.GONE);
        }

        return view;
    }

 /**
  * plusmin 0 sends "min" and any other value sends "plus". The device position is used when
  * AppLocationManager can supply one; otherwise the settings prompt is shown and the fallback
  * coordinates are sent. Any exception during the lookup is swallowed and also leaves the fallback
  * values.
  */
 private void WaarnemingDoorgeven(int plusmin, String idstring){

     // Fallback position used when no location is available
     double lat = 52.1;
     double lon = 4.5;
     try {

         AppLocationManager alm = new AppLocationManager(mContext);
         if (alm.canGetLocation()) {


             lat = alm.getLatitude();
             lon = alm.getLongitude();
         } else {
             alm.showSettingsAlert();
         }
     } catch (Exception e) {
     }

     String la = String.valueOf(lat);
     String lg = String.valueOf(lon);
     String dataString;

     if (plusmin == 0) {
         dataString = "http://meldingen.example/flitserwaarderen.php?idnummer=" + idstring + "&plusmin=min&lat=" + la + "&long=" + lg;

         // The request runs off the main thread, so this method returns before any answer arrives.
         new StringdoorGevenAsync().execute(dataString);
     } else {
         dataString = "http://meldingen.example/flitserwaarderen.php?idnummer=" + idstring + "&plusmin=plus&lat=" + la + "&long=" + lg;

         new StringdoorGevenAsync().execute(dataString);
     }

     Log.i("de string is", dataString);


 }


    /**
     * Sends one report URL on a background thread and reports the outcome to the user on the main
     * thread.
     */
    private class StringdoorGevenAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... doorgegeven) {

            // Only the first URL passed to execute is used.
            return postData(doorgegeven[0]);

        }

        /**
         * Sends a bodyless POST to the full URL, with all parameters in its query string and an
         * empty User-Agent header, and returns the response lines joined without separators: lines
         * "ok" and "1" give "ok1".
         */
        public String postData(String doorgegeven) {
            StringBuilder lResult = new StringBuilder();
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(doorgegeven);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", "");
                urlConnection.setRequestMethod("POST");


                urlConnection.setDoInput(true);
                urlConnection.connect();

                InputStream in = urlConnection.getInputStream();

                BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = bufReader.readLine()) != null) {
                    lResult.append(line);
                }
                return lResult.toString();
            } catch (Exception e) {

                // A failure is logged and returns null, so onPostExecute does not thank the user.
                Log.i("HvP Locatiestring3 = ", String.valueOf(e));
                return null;
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(final String result) {

            // Runs on the main thread, which is what allows the toasts and the MainActivity call.
            if (result == null) {
                Toast.makeText(mContext, "Uw waarneming kon niet worden doorgegeven.", Toast.LENGTH_SHORT).show();
                return;
            }


            Toast toast = Toast.makeText(mContext,
                   "Bedankt! Uw waarneming is doorgegeven.", Toast.LENGTH_SHORT);
            toast.show();

            ((MainActivity) mContext).FragmentHerladen(1);

        }


    }
}
