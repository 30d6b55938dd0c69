/*
 * Sends a report to the flitsermelderpro.php service, either as the typed Wegnummer, Hmp and
 * Richting fields or as the position alone. On create it reads a location, falling back to preset
 * coordinates. When the suggestion box is on, it asks hmp-locatie.php for the road and Hmp nearest
 * that position and fills the fields with the answer. Both requests run in AsyncTasks that read
 * the shared myLat and myLong strings. A successful report shows a toast and closes the screen,
 * and closing clears the dimmed background and calls MainActivity.selectieLadenStatic(1) half a
 * second later.
 */
package com.obvetix.info.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.helpers.AppLocationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlitserMelden extends Activity {
    /**
     * These are the fallback coordinates, kept whenever no location can be read; String.valueOf
     * turns them into "52.1" and "4.5".
     */
    double latitude = 52.10;
    double longitude = 4.50;
    String myLat;
    String myLong;
    AppLocationManager appLocationManager;
    private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    private boolean blnNetworkAccess = false;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @BindView(R.id.button12) Button button12;
    @BindView(R.id.button10) Button button10;
    @BindView(R.id.WegnummerDoorgeven) EditText WegnummerDoorgeven;
    @BindView(R.id.HmpDoorgeven) EditText HmpDoorgeven;
    @BindView(R.id.RichtingDoorgeven) EditText RichtingDoorgeven;
    @BindView(R.id.suggestiecheckbox) CheckBox suggestiecheckbox;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.flitsermelden);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        appLocationManager = new AppLocationManager(FlitserMelden.this);
        // Without a location the settings alert is shown, and the fallback coordinates stay in
        // use.
        if(appLocationManager.canGetLocation())
        {
            latitude = appLocationManager.getLatitude();
            longitude = appLocationManager.getLongitude();
        }
        else
        {
            appLocationManager.showSettingsAlert();
        }

        // Every request URL reads these strings, so they must be set before any request starts.
        myLat = String.valueOf(latitude);
        myLong = String.valueOf(longitude);

        // After 200 ms the root layout is dimmed; finish() resets it to transparent.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
                hoofdlayout.setBackgroundColor(getResources().getColor(R.color.semitransparant));
            }
        }, 200);


        button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Method 0 sends the typed fields together with the position.
                StringDoorgeven(0);
            }
        });

       	button12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
           		// The GPS report is only queued here, and the screen closes at once without
           		// waiting for the reply.
           		gpsMeldingDoorgeven();
				finish();
			}
        });

        suggestiecheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In Checkboxklik, 0 means suggestions are on and 1 means off; unchecking also
                // empties the road and Hmp fields.
                if (((CheckBox) v).isChecked()) {
                    editor.putInt("Checkboxklik",0);
                    editor.commit();
                    locatieOpvragen();
                } else {
                    editor.putInt("Checkboxklik",1);
                    editor.commit();
                    WegnummerDoorgeven.setText("");
                    HmpDoorgeven.setText("");
                }
            }
        });

        // A missing key reads as 0, so on first launch the box is checked and a lookup starts.
        if(prefs.getInt("Checkboxklik", 0) == 0) {
            suggestiecheckbox.setChecked(true);
            locatieOpvragen();
        } else {
            suggestiecheckbox.setChecked(false);
        }
	}

    /**
     * Re-reads the location when possible, refreshes myLat and myLong, and starts the lookup; with
     * the fallback values it requests hmp-locatie.php?lat=52.1&lon=4.5.
     */
    private void locatieOpvragen() {
        if(appLocationManager.canGetLocation())
        {
            latitude = appLocationManager.getLatitude();
            longitude = appLocationManager.getLongitude();
        }

        myLat = String.valueOf(latitude);
        myLong = String.valueOf(longitude);

        String uri = "http://roadinfo.example/hmp-locatie.php?lat=" + myLat + "&lon=" + myLong;
        Log.i("dus ", uri);

        new readJSONAsync().execute(uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        appLocationManager.stopUsingGPS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appLocationManager.stopUsingGPS();
    }

	/**
	 * Fetches the lookup JSON off the UI thread and fills the road and Hmp fields from it in
	 * onPostExecute.
	 */
	private class readJSONAsync extends AsyncTask<String, Void, String> {
        @Override protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... uri) {
            InputStream inputStream;
            try {
                // For a non-200 reply or a connection error this returns null rather than
                // throwing.
                inputStream = OpenHttpConnection(uri[0]);
            } catch (IOException e1) {
                return "";
            }

            try {
                try {
                    // Connectivity is checked only after the request has been tried, and any error
                    // here leaves network_info unchanged.
                    connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    network_info = connMgr.getActiveNetworkInfo();
                } catch (Exception e) {}

                if (network_info != null && network_info.isConnected()) {
                    blnNetworkAccess = true;
                }

                // doInBackground runs off the UI thread, so the toast is posted to it; an empty
                // string is then returned.
                if(!blnNetworkAccess){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.t3, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // inputStream may be null here, so a failed close is ignored.
                    try { inputStream.close(); } catch (Exception e) {}
                    return "";
                }

                // If the stream is null while a network is connected, this throws, and the outer
                // catch returns the fallback text.
                InputStreamReader isr = new InputStreamReader(inputStream);
                int charRead;
                char[] inputBuffer = new char[1000];
                String dbresult = "";
                try {
                    // Each read takes up to 1000 characters and appends them, so a 2500-character
                    // reply arrives as 1000, 1000 and 500.
                    while ((charRead = isr.read(inputBuffer)) > 0){
                        String readString = String.copyValueOf(inputBuffer, 0, charRead);
                        dbresult += readString;
                        inputBuffer = new char[1000];
                    }
                    inputStream.close();
                } catch (IOException e) {
                    try { inputStream.close(); } catch (IOException e2) {}
                    return "";
                }
                return dbresult;
            } catch (Exception e) {
                return "Geen tekst beschikbaar (Internetverbinding?)";
            }
        }

        /**
         * The result must look like {"hmplocatie":[{"wegdb":..,"hmpdb":..}]}, and only the first
         * element is used. An empty string, the fallback text or an empty array raises
         * JSONException, and the fields keep their contents.
         */
        @Override protected void onPostExecute(final String result) {
            String wegdb = "", hmpdb = "";
            try {
                JSONObject jsonResult = new JSONObject(result);
                JSONArray jsonArray = jsonResult.getJSONArray("hmplocatie");
                JSONObject jsonResults = jsonArray.getJSONObject(0);
                wegdb = jsonResults.getString("wegdb");
                hmpdb = jsonResults.getString("hmpdb");
                WegnummerDoorgeven.setText(wegdb);
                HmpDoorgeven.setText(hmpdb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Methode 1 sends only the position, with leeg in the other three parameters; any other value
     * sends the Uri-encoded typed fields plus the position.
     */
    private void StringDoorgeven(int methode) {
        String uri = "";
        if(methode == 1) {
            uri = "http://roadinfo.example/flitsermelderpro.php?methode=gps&wegnr=leeg&hmp=leeg&richting=leeg&lat=" + myLat + "&long=" + myLong;
        } else {
            uri = "http://roadinfo.example/flitsermelderpro.php?wegnr=" + Uri.encode(WegnummerDoorgeven.getText().toString()) + "&hmp=" + Uri.encode(HmpDoorgeven.getText().toString())
                    + "&richting=" + Uri.encode(RichtingDoorgeven.getText().toString()) + "&lat=" + myLat + "&long=" + myLong;
            uri = uri.replace(" ","%20");
        }
        new FlitserMeldenAsync().execute(uri);
    }

    private class FlitserMeldenAsync extends AsyncTask<String, String, String> {
        @Override protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... args) {
            return postData(args[0]);
        }

        /**
         * Sends a POST whose data travels in the query string, with an empty User-Agent. The reply
         * lines are joined without separators, and any failure returns null.
         */
        public String postData(String doorgegeven) {
            StringBuilder s1 = new StringBuilder();
            HttpURLConnection conn = null;
            try {
                URL url = new URL(doorgegeven);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream(); //input stream
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    s1.append(line);
                }
                return s1.toString();
            } catch (Exception e) {
                Log.i("HvP Locatiestring3 = ", String.valueOf(e));
                return null;
            } finally {
                // The connection is released both on success and on failure.
                if (conn != null) conn.disconnect();
            }
        }

        @Override protected void onPostExecute(final String result) {
            // A null result means the send failed; the screen then stays open.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Uw flitsermelding kon niet worden doorgegeven.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-null reply, even an empty one, counts as success and closes the screen.
            Toast.makeText(getApplicationContext(), "Bedankt! Uw flitsermelding is doorgegeven.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void gpsMeldingDoorgeven(){
        StringDoorgeven(1);
    }

    /**
     * Every way of closing passes through here, so the background reset and the delayed call with
     * 1 also follow a successful report.
     */
    @Override
    public void finish() {
        super.finish();
        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.selectieLadenStatic(1);
            }
        }, 500);
    }

    /**
     * Issues a GET and returns the body stream only for HTTP 200. Every exception is caught
     * inside, so failures and other status codes all give null.
     */
    private InputStream OpenHttpConnection(String strURL) throws IOException{
        InputStream inputStream = null;
        int response;
        try{
            URL url = new URL(strURL);
            URLConnection conn = url.openConnection();

            try{
                HttpURLConnection httpConn = (HttpURLConnection)conn;
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                response = httpConn.getResponseCode();
                if(response == HttpURLConnection.HTTP_OK){
                    inputStream = httpConn.getInputStream();
                }
            }
            catch (Exception ex) {}
        }
        catch (Exception ex){}
        return inputStream;
    }
}
