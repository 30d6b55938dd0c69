/*
 * Shows a home-screen widget with traffic jams on the roads the user switched on in the
 * preferences. Each broadcast goes to onReceive. It rebuilds the static RemoteViews with click
 * targets: the billing page when "gekocht" is false, otherwise the main screen. It then builds the
 * feed URL from Wegselectie, starts readJSONAsync and pushes a status text. The task downloads the
 * feed through OpenHttpConnection, reads its "files" array and passes it to UpdateJSONFiles. That
 * method writes the jam count and a shortened road list into the same shared views and pushes them
 * again. mContext, connMgr, network_info and blnNetworkAccess are shared between the provider and
 * the task.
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
import android.util.DisplayMetrics;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerkeerProWidget extends AppWidgetProvider {
	
	/**
	 * Shared by all instances of this class. Both onUpdate and onReceive replace it, and
	 * UpdateJSONFiles writes into whichever views are current when the task finishes.
	 */
	public static RemoteViews remoteViews;
	public static ComponentName thisWidget;
	private ConnectivityManager connMgr;
	private NetworkInfo network_info;
	String streamTitle = "";
	String streamTitle2 = " Geen gegevenss ";
	String aantalTekst = "-";
	/**
	 * onReceive resets this to false before its own check. The background task only ever sets it
	 * to true.
	 */
	private boolean blnNetworkAccess = false;
	SharedPreferences.Editor editor;
	
	// Instellingen	
	SharedPreferences prefs;
	/**
	 * Set in onUpdate and onReceive. Wegselectie and the background task read it, so they only
	 * work after one of those has run.
	 */
	Context mContext;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

	
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.mContext = context;
			
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		// Niet gekocht: naar de aankooppagina
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gekocht", true) == false){

			Intent klik = new Intent(context, BillingActivity.class);
			PendingIntent klikPIntent = PendingIntent.getActivity(context, 0, klik, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget, klikPIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst2, klikPIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst1, klikPIntent);
				
		} else {
			
			// Startpagina begeleiden
			Intent klik = new Intent(context, MainActivity.class);
			PendingIntent klikPIntent = PendingIntent.getActivity(context, 0, klik, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget,klikPIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst2, klikPIntent);
			remoteViews.setOnClickPendingIntent(R.id.tekst1, klikPIntent);

		}
				
		// Names the provider rather than one widget id, so every placed instance gets the same
		// views.
		thisWidget = new ComponentName(context, VerkeerProWidget.class);
				
		try {         
			appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	    } catch(Exception e){
	      // Dan nu niet ...
	    }	
		


	}
			
	/**
	 * Expects each array element to have a "weg" field. Fills tekst3 with the count and tekst2
	 * with a " | "-joined road list, then pushes the views to all instances. Any exception skips
	 * the rest silently.
	 */
	public void UpdateJSONFiles(JSONArray JS_Array) {
	
		try {
			String strWegen = "";
			
			// Doorloop de json array
			for(int i = 0; i < JS_Array.length(); i++) {
			   
				JSONObject vFiles = JS_Array.getJSONObject(i);
			
				//Het aantal files weer geven
				int count = JS_Array.length();
				// Set on every pass to the full array length, so duplicate roads and an "info"
				// entry are counted too.
				aantalTekst = String.valueOf(count);
				remoteViews.setTextViewText(R.id.tekst3, aantalTekst);
				
				// Selecteer op weg			
		    	String weg = vFiles.getString("weg");	
		    	// Controleer of deze al gebruikt is? Dan overslaan (de hele naam, dus A1 na A12 niet)
                if(!(strWegen + " | ").contains(" | " + weg + " | ")){
                	
                	// An "info" entry means there are no jams: it shows "Geen files" and sets the
                	// count to "0".
                	if (weg.equals("info")) {
                		weg = "Geen files";
                    	// Het aantal files weer geven
                		remoteViews.setTextViewText(R.id.tekst3, "0");
                	}

                	strWegen = strWegen + " | " + weg;
                	
                }
				
			}
			
			// Maximum characters for the road line. Screens 480 pixels wide or narrower get 37.
			int intMaxTekstlengte = 42;
			
			try {
		        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		        int width = metrics.widthPixels;
		        		        
		        if (width <= 480) {
		        	intMaxTekstlengte = 37;
		        }
		        
			} catch (Exception e) {
			}
			
			// Als de lengte langer is dan intMaxTekstlengte
			if (strWegen.length() > intMaxTekstlengte) {
				
				// Index 2 drops the leading " |" but keeps a space before the first road. A
				// 50-character list with a limit of 42 keeps characters 2 to 41, then adds " ...
				// ".
				strWegen = strWegen.substring(2, intMaxTekstlengte) + " ... ";
			}
			else {
				
				// Example: " | A2 | A4" becomes " A2 | A4". An empty array leaves strWegen empty,
				// so substring(2) throws and the outer catch skips the display update.
				strWegen = strWegen.substring(2);
			}
			
			// Geef ze weer
			remoteViews.setTextViewText(R.id.tekst2, strWegen + " ");
			
			// Update alle widgets
		    ComponentName cn = new ComponentName(mContext, VerkeerProWidget.class);
		    AppWidgetManager.getInstance(mContext).updateAppWidget(cn, remoteViews);
			
			
			
	    } catch (Exception e) {

	    }
		
	}
	
	// Controleer of er een netwerkverbinding is ?
	@Override
	public void onReceive(Context context, Intent intent) {
	    
		// The base class handles the standard widget actions, so onUpdate may run here before this
		// method replaces its views.
		super.onReceive(context, intent);
	
		// These new views replace the ones from onUpdate, so the click targets must be set again
		// below.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		this.mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Deze views vervangen die van onUpdate, dus de klik gaat mee
		Intent klik = new Intent(context, prefs.getBoolean("gekocht", true) == false ? BillingActivity.class : MainActivity.class);
		PendingIntent klikPIntent = PendingIntent.getActivity(context, 0, klik, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget, klikPIntent);
		remoteViews.setOnClickPendingIntent(R.id.tekst2, klikPIntent);
		remoteViews.setOnClickPendingIntent(R.id.tekst1, klikPIntent);

		// Haal de gegevens van de server op
		String strJSONbron = "http://traffic-feed.example/json-live-info.php?interface=json&pagina=";
		
		try {
			// Adds the selected roads as the pagina parameter, for example "-A2-A4". If
			// Wegselectie throws, the URL without a selection is kept.
			strJSONbron = "http://traffic-feed.example/json-live-info.php?interface=json&pagina=" + Wegselectie();
		} catch (Exception e) {

		}
		
		// Haal wat files op...
		new readJSONAsync().execute(strJSONbron);
		
		// Reads the widget id from the extras and passes it to onDeleted only when it is valid.
		if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
	        final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
	            this.onDeleted(context, new int[]{ appWidgetId });
	        }
	    } else {
	        super.onReceive(context, intent);
	    }
		
		blnNetworkAccess = false;

		connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		network_info = connMgr.getActiveNetworkInfo();
		// A network that is still connecting also counts as available.
		if (network_info != null && network_info.isConnectedOrConnecting()) {
			blnNetworkAccess = true;
		}
		
		// Controleer op internet
		if (blnNetworkAccess == false) {
    		try {
    			remoteViews.setTextViewText(R.id.tekst2, " Geen netwerkverbinding ");
    			remoteViews.setTextViewText(R.id.tekst3, "X");
    		} catch (Exception e) {

    		}
		}
		
		// With a network and no purchase, an upgrade prompt is shown. With a network and a
		// purchase, the texts stay as in the layout until the task answers.
		if (blnNetworkAccess) {
			if (prefs.getBoolean("gekocht", true) == false) {
				remoteViews.setTextViewText(R.id.tekst2, " Upgrade Het Verkeer Pro ");
				remoteViews.setTextViewText(R.id.tekst3, "!");
			}
		}
		else {
			// Without a network this runs after the block above, so the widget ends up showing
			// these values instead of the "no network" ones.
			remoteViews.setTextViewText(R.id.tekst2, " Geen gegevens ");
			remoteViews.setTextViewText(R.id.tekst3, "-");
		}
		
		
	    // update widgets
	    ComponentName cn = new ComponentName(context, VerkeerProWidget.class);
	    AppWidgetManager.getInstance(context).updateAppWidget(cn, remoteViews);
	  
	    
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		Toast toast = Toast.makeText(context, "Het Verkeer Pro filewidget is verwijderd", Toast.LENGTH_SHORT);
        toast.show();

		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * Returns "-" plus the key for each road preference that is on, in this fixed order, whatever
	 * order the user chose them in. For example, A2 and A12 on gives "-A2-A12". Every key defaults
	 * to false, so with nothing selected the result is an empty string. Needs mContext to be set.
	 */
	public String Wegselectie() {
		
		
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				
		// Aan of uit?
		boolean blnA1 = prefs.getBoolean("A1", false);
		boolean blnA2 = prefs.getBoolean("A2", false);
		boolean blnA4 = prefs.getBoolean("A4", false);
		boolean blnA5 = prefs.getBoolean("A5", false);
		boolean blnA6 = prefs.getBoolean("A6", false);
		boolean blnA7 = prefs.getBoolean("A7", false);
		boolean blnA8 = prefs.getBoolean("A8", false);
		boolean blnA9 = prefs.getBoolean("A9", false);
		boolean blnA10 = prefs.getBoolean("A10", false);
		boolean blnA12 = prefs.getBoolean("A12", false);
		boolean blnA13 = prefs.getBoolean("A13", false);
		boolean blnA15 = prefs.getBoolean("A15", false);
		boolean blnA16 = prefs.getBoolean("A16", false);
		boolean blnA17 = prefs.getBoolean("A17", false);
		boolean blnA18 = prefs.getBoolean("A18", false);
		boolean blnA20 = prefs.getBoolean("A20", false);
		boolean blnA22 = prefs.getBoolean("A22", false);
		boolean blnA27 = prefs.getBoolean("A27", false);
		boolean blnA28 = prefs.getBoolean("A28", false);
		boolean blnA29 = prefs.getBoolean("A29", false);
		boolean blnA30 = prefs.getBoolean("A30", false);
		boolean blnA31 = prefs.getBoolean("A31", false);
		boolean blnA32 = prefs.getBoolean("A32", false);
		boolean blnA35 = prefs.getBoolean("A35", false);
		boolean blnA37 = prefs.getBoolean("A37", false);
		boolean blnA44 = prefs.getBoolean("A44", false);
		boolean blnA50 = prefs.getBoolean("A50", false);
		boolean blnA58 = prefs.getBoolean("A58", false);
		boolean blnA59 = prefs.getBoolean("A59", false);
		boolean blnA65 = prefs.getBoolean("A65", false);
		boolean blnA67 = prefs.getBoolean("A67", false);
		boolean blnA73 = prefs.getBoolean("A73", false);
		boolean blnA74 = prefs.getBoolean("A74", false);
		boolean blnA76 = prefs.getBoolean("A76", false);
		boolean blnA77 = prefs.getBoolean("A77", false);
		boolean blnA79 = prefs.getBoolean("A79", false);
		boolean blnA200 = prefs.getBoolean("A200", false);
		boolean blnA208 = prefs.getBoolean("A208", false);
		boolean blnA256 = prefs.getBoolean("A256", false);
		boolean blnA261 = prefs.getBoolean("A261", false);
		boolean blnA270 = prefs.getBoolean("A270", false);
		boolean blnA325 = prefs.getBoolean("A325", false);
		boolean blnA326 = prefs.getBoolean("A326", false);
		boolean blnA348 = prefs.getBoolean("A348", false);
		boolean blnN = prefs.getBoolean("N", false);

	
		StringBuilder strBWegselectie = new StringBuilder();
	
		if (blnA1) {
			strBWegselectie.append("-A1");
		}
		if (blnA2) {
			strBWegselectie.append("-A2");
		}
		if (blnA4) {
			strBWegselectie.append("-A4");
		}
		if (blnA5) {
			strBWegselectie.append("-A5");
		}
		if (blnA6) {
			strBWegselectie.append("-A6");
		}
		if (blnA7) {
			strBWegselectie.append("-A7");
		}
		if (blnA8) {
			strBWegselectie.append("-A8");
		}
		if (blnA9) {
			strBWegselectie.append("-A9");
		}
		if (blnA10) {
			strBWegselectie.append("-A10");
		}
		if (blnA12) {
			strBWegselectie.append("-A12");
		}
		if (blnA13) {
			strBWegselectie.append("-A13");
		}
		if (blnA15) {
			strBWegselectie.append("-A15");
		}
		if (blnA16) {
			strBWegselectie.append("-A16");
		}
		if (blnA17) {
			strBWegselectie.append("-A17");
		}
		if (blnA18) {
			strBWegselectie.append("-A18");
		}
		if (blnA20) {
			strBWegselectie.append("-A20");
		}
		if (blnA22) {
			strBWegselectie.append("-A22");
		}
		if (blnA27) {
			strBWegselectie.append("-A27");
		}
		if (blnA28) {
			strBWegselectie.append("-A28");
		}
		if (blnA29) {
			strBWegselectie.append("-A29");
		}
		if (blnA30) {
			strBWegselectie.append("-A30");
		}
		if (blnA31) {
			strBWegselectie.append("-A31");
		}
		if (blnA32) {
			strBWegselectie.append("-A32");
		}
		if (blnA35) {
			strBWegselectie.append("-A35");
		}
		if (blnA37) {
			strBWegselectie.append("-A37");
		}
		if (blnA44) {
			strBWegselectie.append("-A44");
		}
		if (blnA50) {
			strBWegselectie.append("-A50");
		}
		if (blnA58) {
			strBWegselectie.append("-A58");
		}
		if (blnA59) {
			strBWegselectie.append("-A59");
		}
		if (blnA65) {
			strBWegselectie.append("-A65");
		}
		if (blnA67) {
			strBWegselectie.append("-A67");
		}
		if (blnA73) {
			strBWegselectie.append("-A73");
		}
		if (blnA74) {
			strBWegselectie.append("-A74");
		}
		if (blnA76) {
			strBWegselectie.append("-A76");
		}
		if (blnA77) {
			strBWegselectie.append("-A77");
		}
		if (blnA79) {
			strBWegselectie.append("-A79");
		}
		if (blnA200) {
			strBWegselectie.append("-A200");
		}
		if (blnA208) {
			strBWegselectie.append("-A208");
		}
		if (blnA256) {
			strBWegselectie.append("-A256");
		}
		if (blnA261) {
			strBWegselectie.append("-A261");
		}
		if (blnA270) {
			strBWegselectie.append("-A270");
		}
		if (blnA325) {
			strBWegselectie.append("-A325");
		}
		if (blnA326) {
			strBWegselectie.append("-A326");
		}
		if (blnA348) {
			strBWegselectie.append("-A348");
		}
		// The "N" preference adds "-N" at the end.
		if (blnN) {
			strBWegselectie.append("-N");
		}

		return strBWegselectie.toString();
	
	}
	
	// Read the JSON data asynchronously
	private class readJSONAsync extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute(){

			
		}

		/**
		 * Returns the response body, an empty string on read failure or no network, or a Dutch
		 * message when there is no stream. onPostExecute then parses the result.
		 */
		@Override
		protected String doInBackground(String... strURL) {
						
			InputStream objInputStream;
			
			try {
	  		    // OpenHttpConnection returns null rather than throwing for a non-200 status or an
	  		    // error, so this catch handles only a declared IOException.
	  		    objInputStream = OpenHttpConnection(strURL[0]);
		    } catch (IOException e) {
				return "";
			} 
			
			try {
				// Checks the network a second time from the background thread. If this fails,
				// network_info keeps its earlier value from onReceive.
				connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				network_info = connMgr.getActiveNetworkInfo();
			} catch (Exception e) {

			}
			if (network_info != null && network_info.isConnected()) {
				blnNetworkAccess = true;
			}

			if (blnNetworkAccess == false) {
				// The stream may be null here. Any error from close is ignored.
				try { objInputStream.close(); } catch (Exception e) {}
				return "";
			}
			
			InputStreamReader objJSON;
			
			try {
				// A null stream makes the reader constructor throw, so this path returns the
				// message text. onPostExecute then fails to parse it as JSON.
				objJSON = new InputStreamReader(objInputStream);
			} catch (Exception e) {
				return "Geen tekst beschikbaar (Internetverbinding?)";
			}
		    		    
			char[] charArray = new char[1000];
			int i = -1;
			String strJSONTAlles = "";

		    try {
				// Reads up to 1000 characters at a time until read returns -1. A 2500-character
				// body arrives in chunks of 1000, 1000 and 500.
				while ((i = objJSON.read(charArray)) > 0) {
					strJSONTAlles += String.copyValueOf(charArray, 0, i);
					charArray = new char[1000];
				}
				objInputStream.close();
			} catch (IOException e) {
				try { objInputStream.close(); } catch (IOException e2) {}
				return "";
			}
		    			
			return strJSONTAlles;
		}
		
		
		/**
		 * Runs on the main thread. Text without a top-level "files" array, including the empty
		 * string and the message text, throws a JSONException. The exception is printed and the
		 * views are left unchanged.
		 */
		@Override
		protected void onPostExecute(final String jsonText) {
			
			// JSONtext lezen
			try {
				JSONObject json = new JSONObject(jsonText);
				JSONArray  files = json.getJSONArray("files");
				
				// Lees de juiste gegevens
				UpdateJSONFiles(files);
            } catch (JSONException e) {
				e.printStackTrace();
			}
					
		}		
		
	}
	
	/**
	 * Sends a GET request and returns the body stream only for status 200. Any other status or any
	 * exception gives null.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException{
		InputStream objInputStream = null;
		try{
			URL url = new URL(strURL);
			HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection ();
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				objInputStream = httpConnection.getInputStream();
			}
		}catch (Exception e){}
		return objInputStream;
	}
}
