/*
 * Shows a list of roads with speed cameras in a home-screen widget, fetched as JSON for the roads
 * the user ticked in preferences. Each broadcast reaches onReceive, which, when the "gekocht"
 * preference is set, builds a query from Wegselectie and starts readJSONAsync. That task downloads
 * the text off the main thread, and its onPostExecute hands the "flitsers" array to
 * UpdateJSONFlitsers, which writes the road list and count into the static remoteViews and pushes
 * them to every instance. Without the preference, the widget shows an upgrade prompt and opens
 * BillingActivity when tapped. The static remoteViews, mContext and blnNetworkAccess are shared
 * between onReceive and the task, so onReceive must set mContext before starting it.
 */
package com.obvetix.info.pro.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obvetix.info.pro.BillingActivity;
import com.obvetix.info.pro.MainActivity;
import com.obvetix.info.pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerkeerProWidgetFlitsers extends AppWidgetProvider {

	/**
	 * Widget showing speed cameras (flitsers) via JSON.
	 */
	
	public static ComponentName thisWidget;
	/**
	 * Static, so the task's onPostExecute writes into the views that onReceive built last. Those
	 * views already carry the click intents.
	 */
	public static RemoteViews remoteViews;
	SharedPreferences prefs;
	private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    /**
     * Set by onUpdate and onReceive. Wegselectie, the background task and UpdateJSONFlitsers read
     * it, so one of those two must have run first.
     */
    Context mContext;
    String streamTitle = "";
    String streamTitle2 =  " Geen gegevens ";
    /**
     * Holds the row count last written to the count view.
     */
    String aantalTekst = "-";
    /**
     * Set true by onReceive or by the background task when a network is up; onReceive resets it to
     * false before its own check.
     */
    private boolean blnNetworkAccess  = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
	  	mContext = context;
	  	remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_flitsers);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The purchase flag reads false when missing, so a widget with no stored flag gets the
		// billing click target.
		boolean gekocht = prefs.getBoolean("gekocht", false);
		
		if (gekocht == false) {
			Intent intent2 = new Intent(context, BillingActivity.class);
			PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);

			remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent2);
			remoteViews.setOnClickPendingIntent(R.id.tekst2, pendingIntent2);
			remoteViews.setOnClickPendingIntent(R.id.tekst1, pendingIntent2);
		} else {		
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

			remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst2, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst1, pendingIntent);
		}
		thisWidget = new ComponentName(context, VerkeerProWidgetFlitsers.class);
		try {
	        // The ComponentName updates every instance of this provider at once, not only the ids
	        // passed in.
	        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
		} catch (Exception e) {
			
		}
  	}
	
	public PendingIntent getRefreshPendingIntent(Context context, int appWidgetId) {
		Intent intent = new Intent("com.obvetix.info.pro.ACTION_UPDATE_WIDGET");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Request code 0 with FLAG_UPDATE_CURRENT means all widget ids share one PendingIntent,
		// and its extra is replaced by the id from the latest call.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private class readJSONAsync extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... params) {
			String json="";
			InputStream stream=null;
			
			try {
				// Gets null rather than an exception on a failed connection or a non-200 reply,
				// because OpenHttpConnection catches its own errors.
				stream = OpenHttpConnection(params[0]);
			} catch (IOException e1) {
				json="";
				return json;
			}
			
			try {
	        	connMgr = (ConnectivityManager)  mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	            network_info = connMgr.getActiveNetworkInfo();
			} 
			catch (Exception e) {
			}

			if (network_info != null && network_info.isConnected()) {
	        	blnNetworkAccess = true;
	        }

			if(blnNetworkAccess != true) {
				// Closes the stream when no network is seen; with a null stream the resulting
				// NullPointerException is caught here.
				try { stream.close(); } catch (Exception e) {}
				json = "";
				return json;
			}
			
			try{
				// With a null stream this constructor throws, which lands in the outer catch. That
				// catch returns a message that is not JSON, so onPostExecute only logs the parse
				// error and the widget keeps its text.
				InputStreamReader reader = new InputStreamReader(stream);
				int i=0;
				char[] buffer = new char[1000];
				json = "";
				
				try {
					// Reads up to 1000 characters at a time and appends them until read returns
					// -1. For example, 2500 characters take reads of 1000, 1000 and 500.
					while((i=reader.read(buffer))>0){
						json = json + String.copyValueOf(buffer, 0, i);
						buffer = new char[1000];
					}
					stream.close();
					return json;
				} catch (IOException e) {
					try { stream.close(); } catch (IOException e2) {}
					json = "";
					return json;
				}
			}
			catch (Exception e)
			{
				json = "Geen tekst beschikbaar (Internetverbinding?)";
				return json;
			}
		}
		
		@Override
		protected void onPostExecute(final String result){
			try {
				// An empty result, as returned on a read failure or without a network, throws
				// JSONException here, so nothing is updated. The reply must be an object holding a
				// "flitsers" array.
				JSONObject obj = new JSONObject(result);
				JSONArray flitsers = obj.getJSONArray("flitsers");
				UpdateJSONFlitsers(flitsers);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins the unique "weg" values with " | ", shortens the list to fit the screen width, and
	 * pushes it with the row count to all instances.
	 */
	public void UpdateJSONFlitsers(JSONArray rijen) {	
		try {
            String Inhoud = "";
            String weg;
            JSONObject row;
			for (int i = 0; i < rijen.length(); i++) {
				row = rijen.getJSONObject(i);
                // The count is the array length, so a road that appears in several rows counts
                // once per row. It is rewritten on every pass with the same value.
                aantalTekst = String.valueOf(rijen.length());
                remoteViews.setTextViewText(R.id.tekst3, aantalTekst);
				weg = row.getString("weg");
                // The whole name counts, so A1 after A12 is still listed.
                if(!(Inhoud + " | ").contains(" | " + weg + " | ")) {
                    // A row whose "weg" is "info" stands for no cameras: its text becomes "Geen
                    // flitsers" and the count is forced to 0.
                    if (weg.equals("info")) {
                        weg = "Geen flitsers";
                        remoteViews.setTextViewText(R.id.tekst3,"0");
                    }
                    // Inhoud keeps a leading separator; for example, rows A2, A2, A4 give " | A2 |
                    // A4".
                    Inhoud += " | " + weg;
                }
			}

            /* Maximale tekstlengte afhankelijk van schermbreedte */
            int maxTekstlengte = 42;
            // 481 is just above the narrow limit, so if the width can't be read the wider limit of
            // 42 stays.
            int breedte = 481;
            try {
                breedte = mContext.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
            }
            if (breedte <= 480) {
                maxTekstlengte = 37;
            }
            // Cutting from index 2 drops the leading " |". At width 480 the limit is 37, so a
            // 50-character list keeps characters 2 to 36 plus " ... ", while " | A2 | A4" becomes
            // " A2 | A4". An empty array leaves Inhoud empty, so substring(2) throws and the outer
            // catch skips the whole update.
            if (Inhoud.length() > maxTekstlengte){
                Inhoud = Inhoud.substring(2, maxTekstlengte) + " ... ";
            } else {
                Inhoud = Inhoud.substring(2);
            }

            remoteViews.setTextViewText(R.id.tekst2, Inhoud + " ");

            /* Indien resultaat, widgettext overschrijven */
            ComponentName cn;

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
            cn = new ComponentName(mContext, VerkeerProWidgetFlitsers.class);

            widgetManager.updateAppWidget(cn, remoteViews);

        } catch (Exception e){

        }
    }
	
    /**
     * Returns the reply body only for HTTP 200. Any other code, or any exception including a
     * malformed URL, gives null.
     */
    private InputStream OpenHttpConnection(String strURL) throws IOException{
        InputStream inputStream = null;
        
        try{
            URL url = new URL(strURL);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection)conn;
            httpConn.setRequestMethod("GET");
            httpConn.connect();
 
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {      	
            	inputStream = httpConn.getInputStream();
            }              
        }
        catch (Exception ex){
       }
        return inputStream;
    }
	
	@Override
	public void onReceive(Context context, Intent intent){	
		
		// Dispatches standard widget actions, such as update, to onUpdate and onDeleted.
		super.onReceive(context, intent);

		// Fresh views, so text from earlier broadcasts doesn't carry over.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_flitsers);
		mContext = context;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean gekocht = prefs.getBoolean("gekocht", false);
		if (gekocht == false) {
            try {
                remoteViews.setTextViewText(R.id.tekst2, " Upgrade Het Verkeer Pro (klik hier) ");
                remoteViews.setTextViewText(R.id.tekst3, "!");
            } catch (Exception e) {

            }
        } else {
            try {
                // The road list goes in the pagina parameter: for example "-A2-N" when A2 and N
                // are ticked, or nothing when none are.
                String pagina = "http://traffic.example/json-live-flitsers.php?interface=json&pagina=" + Wegselectie();

                // The task's result is applied only after this method returns, because
                // onPostExecute runs on the main thread that is busy here.
                new readJSONAsync().execute(pagina);
            } catch (Exception e) {

            }

            /* Bij verwijderen, notificatie geven */
            if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
                // Only delete broadcasts lead to onDeleted and its toast; every other action is
                // passed to super.onReceive once more.
                final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    this.onDeleted(context, new int[]{appWidgetId});
                }
            } else super.onReceive(context, intent);

            // These views replace the static field, so both the status text below and the later
            // result of the task land in this object.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_flitsers);

            blnNetworkAccess = false;
            /* Geen netwerkverbinding */
            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            network_info = connMgr.getActiveNetworkInfo();

            // isConnectedOrConnecting also counts a network that is still coming up, unlike the
            // task's isConnected check.
            if (network_info != null && network_info.isConnectedOrConnecting()) {
                blnNetworkAccess = true;
            }

            if (blnNetworkAccess != true) {
                remoteViews.setTextViewText(R.id.tekst2, " Geen netwerkverbinding ");
                remoteViews.setTextViewText(R.id.tekst3, "X");
            }
            // This is set after the pair above, so without a network the widget ends up showing "
            // Geen gegevens " and "-".
            if (blnNetworkAccess != true) {
                remoteViews.setTextViewText(R.id.tekst2, " Geen gegevens ");
                remoteViews.setTextViewText(R.id.tekst3, "-");
            }
        }
		// These views replace the ones set in onUpdate, so they get the same click intents.
		Intent klik = new Intent(context, gekocht == false ? BillingActivity.class : MainActivity.class);
		PendingIntent klikIntent = PendingIntent.getActivity(context, 0, klik, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget, klikIntent);
		remoteViews.setOnClickPendingIntent(R.id.tekst2, klikIntent);
		remoteViews.setOnClickPendingIntent(R.id.tekst1, klikIntent);
		ComponentName cn;
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		cn = new ComponentName(context, VerkeerProWidgetFlitsers.class);
     		// Pushes the status text and click intents now; the task's later update reuses these
     		// same views.
     		widgetManager.updateAppWidget(cn, remoteViews);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Toast.makeText(context, "Het Verkeer Pro flitserwidget is verwijderd", Toast.LENGTH_SHORT).show();
		super.onDeleted(context, appWidgetIds);
	}
	
	/**
	 * Builds the road filter from one boolean preference per road, with a missing key counting as
	 * false. It appends "-" plus the key in a fixed order, so A1, A28 and N ticked give
	 * "-A1-A28-N". mContext must be set first.
	 */
	public String Wegselectie(){
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean A1 = prefs.getBoolean("A1", false);
		boolean A2 = prefs.getBoolean("A2", false);
		boolean A4 = prefs.getBoolean("A4", false);
		boolean A5 = prefs.getBoolean("A5", false);
		boolean A6 = prefs.getBoolean("A6", false);
		boolean A7 = prefs.getBoolean("A7", false);
		boolean A8 = prefs.getBoolean("A8", false);
		boolean A9 = prefs.getBoolean("A9", false);
		boolean A10 = prefs.getBoolean("A10", false);
		boolean A12 = prefs.getBoolean("A12", false);
		boolean A13 = prefs.getBoolean("A13", false);
		boolean A15 = prefs.getBoolean("A15", false);
		boolean A16 = prefs.getBoolean("A16", false);
		boolean A17 = prefs.getBoolean("A17", false);
		boolean A18 = prefs.getBoolean("A18", false);
		boolean A20 = prefs.getBoolean("A20", false);
		boolean A22 = prefs.getBoolean("A22", false);
		boolean A27 = prefs.getBoolean("A27", false);
		boolean A28 = prefs.getBoolean("A28", false);
		boolean A29 = prefs.getBoolean("A29", false);
		boolean A30 = prefs.getBoolean("A30", false);
		boolean A31 = prefs.getBoolean("A31", false);
		boolean A32 = prefs.getBoolean("A32", false);
		boolean A35 = prefs.getBoolean("A35", false);
		boolean A37 = prefs.getBoolean("A37", false);
		boolean A44 = prefs.getBoolean("A44", false);
		boolean A50 = prefs.getBoolean("A50", false);
		boolean A58 = prefs.getBoolean("A58", false);
		boolean A59 = prefs.getBoolean("A59", false);
		boolean A65 = prefs.getBoolean("A65", false);
		boolean A67 = prefs.getBoolean("A67", false);
		boolean A73 = prefs.getBoolean("A73", false);
		boolean A74 = prefs.getBoolean("A74", false);
		boolean A76 = prefs.getBoolean("A76", false);
		boolean A77 = prefs.getBoolean("A77", false);
		boolean A79 = prefs.getBoolean("A79", false);
		boolean A200 = prefs.getBoolean("A200", false);
		boolean A208 = prefs.getBoolean("A208", false);
		boolean A256 = prefs.getBoolean("A256", false);
		boolean A261 = prefs.getBoolean("A261", false);
        boolean A270 = prefs.getBoolean("A270", false);
        boolean A325 = prefs.getBoolean("A325", false);
        boolean A326 = prefs.getBoolean("A326", false);
        boolean A348 = prefs.getBoolean("A348", false);
        boolean N = prefs.getBoolean("N", false);

		StringBuilder list = new StringBuilder();
		
		if (A1 == true) {
			list.append("-A1");
		}
		if (A2 == true) {
			list.append("-A2");
		}
		if (A4 == true) {
			list.append("-A4");
		}
		if (A5 == true) {
			list.append("-A5");
		}
		if (A6 == true) {
			list.append("-A6");
		}
		if (A7 == true) {
			list.append("-A7");
			}
		if (A8 == true) {
			list.append("-A8");
		}
		if (A9 == true) {
			list.append("-A9");
		}
		if (A10 == true) {
			list.append("-A10");
		}
		if (A12 == true) {
			list.append("-A12");
		}
		if (A13 == true) {
			list.append("-A13");
		}
		if (A15 == true) {
			list.append("-A15");
		}
		if (A16 == true) {
			list.append("-A16");
		}
		if (A17 == true) {
			list.append("-A17");
		}
		if (A18 == true) {
			list.append("-A18");
		}
		if (A20 == true) {
			list.append("-A20");
		}
		if (A22 == true) {
			list.append("-A22");
		}
		if (A27 == true) {
			list.append("-A27");
		}
		if (A28 == true) {
			list.append("-A28");
		}
		if (A29 == true) {
			list.append("-A29");
		}
		if (A30 == true) {
			list.append("-A30");
		}
		if (A31 == true) {
			list.append("-A31");
		}
		if (A32 == true) {
			list.append("-A32");
		}
        if (A35 == true) {
            list.append("-A35");
        }
        if (A37 == true) {
            list.append("-A37");
        }
		if (A44 == true) {
			list.append("-A44");
		}
		if (A50 == true) {
			list.append("-A50");
		}
		if (A58 == true) {
			list.append("-A58");
		}
		if (A59 == true) {
			list.append("-A59");
		}
		if (A65 == true) {
			list.append("-A65");
		}
		if (A67 == true) {
			list.append("-A67");
		}
		if (A73 == true) {
			list.append("-A73");
		}
		if (A74 == true) {
			list.append("-A74");
		}
		if (A76 == true) {
			list.append("-A76");
		}
		if (A77 == true) {
			list.append("-A77");
		}
		if (A79 == true) {
			list.append("-A79");
		}
		if (A200 == true) {
			list.append("-A200");
		}
		if (A208 == true) {
			list.append("-A208");
		}
		if (A256 == true) {
			list.append("-A256");
		}
		if (A261 == true) {
			list.append("-A261");
		}
        if (A270 == true) {
            list.append("-A270");
        }
        if (A325 == true) {
            list.append("-A325");
        }
        if (A326 == true) {
            list.append("-A326");
        }
        if (A348 == true) {
            list.append("-A348");
        }
        if (N == true) {
            list.append("-N");
        }
		
		return list.toString();
	}
}
