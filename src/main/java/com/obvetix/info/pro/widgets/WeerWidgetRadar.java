/*
 * Shows a weather radar image in a home-screen widget and opens the main screen when the image is
 * tapped. onUpdate picks a small or normal layout from the screen size, shows a progress view and
 * wires the tap to a broadcast back to this provider. When a network is up and the "widget"
 * preference is 0, it also starts DownloadImageTask. That task fetches and decodes the image off
 * the main thread, and its onPostExecute then writes into the static remoteViews and thisWidget,
 * so it uses the views from the last onUpdate pass. onReceive turns the tap broadcast into
 * starting MainActivity.
 */
package com.obvetix.info.pro.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.obvetix.info.pro.MainActivity;
import com.obvetix.info.pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeerWidgetRadar extends AppWidgetProvider {
    
    /**
     * Widget showing the weather radar image.
     */
    
	public static ComponentName thisWidget;
	public static RemoteViews remoteViews;
	private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    private boolean blnNetworkAccess  = false;
    int counter = 0;
    Context mContext;
    /**
     * MAIN is the action of the tap broadcast; onReceive starts MainActivity when it sees it.
     */
    public static String MAIN = "Main",
    		VORIGE = "Vorige",
    		VOLGENDE = "Volgende";
    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        final int N = appWidgetIds.length;
     
        for (int i = 0; i < N; ++i) {
            final int appWidgetId = appWidgetIds[i];

    		// Screens 480 pixels wide or less always start with the small layout.
    		if (context.getResources().getDisplayMetrics().widthPixels <= 480){
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_radar_klein);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_radar);
            }

			/* Zonder compatibiliteitsmodus: kleine layout bij lage hoogte of grote breedte */
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    		// This defaults to true, so the extra size check runs only when the mode is turned
    		// off. For example, a 720x1280 screen keeps the normal layout, while 1200x1920 gets
    		// the small one because its width is over 1100.
    		boolean compatmodus = prefs.getBoolean("compatmodus", true);
    		if (compatmodus == false){
    			try {
    				DisplayMetrics metrics = new DisplayMetrics();
    		        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    		        
    		        int height = metrics.heightPixels;
    		        int width = metrics.widthPixels;
    		        
    		    	if (height < 721 || width > 1100) {
    		    		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_radar_klein);
    		    	}
        		} catch (Exception e) {
        			
        		}
    		}
            
            /* = Direct zichtbare knop = */
            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
    		Intent configIntent1 = new Intent(context, WeerWidgetRadar.class);
    		configIntent1.setAction(MAIN);
    		// Using the widget id as request code keeps one PendingIntent per instance, and
    		// FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
    		PendingIntent btn1_pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, configIntent1, PendingIntent.FLAG_CANCEL_CURRENT);
    		remoteViews.setOnClickPendingIntent(R.id.image, btn1_pendingIntent);
    		// Pushes the visible progress indicator before the download below.
    		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

    		thisWidget = new ComponentName(context, WeerWidgetRadar.class);
    		
    		// The preference is stored as a string and must parse as an integer; only 0 starts the
    		// download.
    		int widgetKeuze = Integer.parseInt(prefs.getString("widget", "0"));

    		try {
	            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            network_info = connMgr.getActiveNetworkInfo();
        
		        if (network_info != null && network_info.isConnectedOrConnecting()) {
		        	blnNetworkAccess = true;

		            if (widgetKeuze == 0) {
			            // The download runs off the main thread; onPostExecute shows the image.
			            mContext = context;
			            new DownloadImageTask().execute("http://www.traffic.example/weer/weerimg.php?pagina=RadarWidgets");
			     	}
		        }

			        // Without a network, the progress view is hidden and the placeholder shown
			        // right away, since no task will run.
			        if(blnNetworkAccess != true) {
			        	remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
			        	remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
		            }	     	
			} catch (Exception e) {}

			try {
				appWidgetManager.updateAppWidget(thisWidget, remoteViews);
			} catch (Exception e) {
				
			}
        }
	}
    
    @Override
	public void onReceive(Context context, Intent intent){
    	// Any other action goes straight to the default handling below, which calls onUpdate for
    	// update broadcasts.
    	if(intent.getAction().equals(MAIN)){
    		// NEW_TASK is needed because a receiver's context is not an activity.
    		Intent hoofdscherm = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(hoofdscherm);
    	}
    	
    	super.onReceive(context, intent);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;

            InputStream in = null;
            Bitmap bmp = null;

            try {
                in = OpenHttpConnection(urls[0]);

                // A null stream from a non-200 reply gives a null bitmap. The close call then
                // throws and is caught, so onPostExecute takes the placeholder path.
                bmp = BitmapFactory.decodeStream(in, null, options);

                in.close();
            } catch (Exception e) {
            }
            
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
            // A failed download shows the placeholder and keeps the last update time.
            if (bitmap == null) {
                remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
            } else {
                remoteViews.setImageViewBitmap(R.id.image, bitmap);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String currentDateandTime = sdf.format(new Date());
                remoteViews.setTextViewText(R.id.bijgewerkt, "(" + currentDateandTime + ")");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                // Stores 6 under "voorwaarts", and only after a successful download.
                editor.putInt("voorwaarts", 6);
                editor.commit();
            }
            // Updates all instances through thisWidget, which onUpdate set before starting the
            // task.
            AppWidgetManager.getInstance(mContext).updateAppWidget(thisWidget, remoteViews);
        }
    }
    
    /**
     * URL parsing and openConnection sit outside the try, so their exceptions reach the caller. A
     * non-200 reply, or a failure while connecting, returns null.
     */
    private InputStream OpenHttpConnection(String strURL) throws IOException{
        InputStream inputStream = null;
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();
        
        try{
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

    public static boolean isInternetReachable(){
        return true;
    }
}
