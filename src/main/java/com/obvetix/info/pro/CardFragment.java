/*
 * A ListFragment that shows one of three pages, chosen by the position argument, in a shared
 * layout of five reusable buttons, a list, a WebView and a progress bar. Pages 0 and 1 download
 * JSON through readJSONAsync; onPostExecute then uses position to pick UpdateJSONFiles or
 * UpdateJSONFlitsers, which build rows for a SpecialAdapter. Page 2 loads a page into the WebView
 * through DownloadFromWeb. Each page's current button choice is kept in default shared preferences
 * under Fileklik, Flitsklik or Kaartenklik: click listeners write the key and the matching
 * DeJuiste method reads it back to pick the URL. onCreateView must bind the views and prefs before
 * klikLuisteraars runs, since every later method uses them.
 */
package com.obvetix.info.pro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetix.info.pro.helpers.AppLocationManager;
import com.obvetix.info.pro.helpers.SpecialAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends ListFragment {


	/**
	 * Argument key under which newInstance stores the page index; onCreate and setUserVisibleHint
	 * both read it back from the arguments.
	 */
	private static final String ARG_POSITION = "position";

	/**
	 * Only one of the progress bar, the WebView container and the list container is meant to be
	 * visible at a time; each download hides the containers and shows progressiebalk until its
	 * result arrives.
	 */
	@BindView(R.id.WebView) WebView WebView;
	@BindView(R.id.progressiebalk) LinearLayout progressiebalk;
	@BindView(R.id.webviewcontainer) LinearLayout webviewcontainer;
	@BindView(R.id.listviewcontainer) LinearLayout listviewcontainer;

	/**
	 * The five buttons are shared by all pages: onCreateView sets their labels and visibility by
	 * position, and the PaginaZichtbaar methods attach the listeners.
	 */
	@BindView(R.id.button10) Button button10;
	@BindView(R.id.button11) Button button11;
	@BindView(R.id.button12) Button button12;
	@BindView(R.id.button13) Button button13;
	@BindView(R.id.button14) Button button14;
	/**
	 * Shown only on page 2, for choices 0 and 4, where it opens another app or asks MainActivity
	 * to handle its absence.
	 */
	@BindView(R.id.meerdetailsbutton) Button meerdetailsbutton;

	@BindView(R.id.verversen)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(android.R.id.list) ListView list;
	@BindView(R.id.fab) FloatingActionButton fab;


	/**
	 * Overwritten by every entry UpdateJSONFlitsers parses, so after a load it holds the id of the
	 * last entry read.
	 */
	String idstring;

	/**
	 * Page index, 0 to 2; readJSONAsync reads it to decide which JSON array to parse.
	 */
	private int position;

	View rootView;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SpecialAdapter adapter;

	/**
	 * Set to 1 by a swipe refresh so onPreExecute leaves the current list on screen instead of
	 * showing the progress bar; both Update methods reset it to 0 once the adapter is set.
	 */
	int vanuitpulltorefresh = 0;

	private ConnectivityManager connMgr;
	private  NetworkInfo network_info;
	/**
	 * Set to true in doInBackground once the active network reports connected; while it is false
	 * the download result is discarded and an empty string returned.
	 */
	private boolean blnNetworkAccess = false;

	/**
	 * Most recent location helper, kept so GPS can be stopped in onPause, onDestroy and
	 * filePaginaZichtbaar.
	 */
	AppLocationManager appLocationManager;
	/**
	 * Starting coordinates, used in the nearby request whenever AppLocationManager cannot give a
	 * location.
	 */
	double latitude = 52.1;
	double longitude = 4.5;

	/**
	 * Factory that stores the page index in the fragment arguments, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static CardFragment newInstance(int position) {
		CardFragment f = new CardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments set by newInstance; a CardFragment built without them has null
		// arguments and this line throws.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup
			container, Bundle savedInstanceState) {
		// Views must be inflated and bound before anything below, because every field set here is
		// used unguarded later.
		rootView= inflater.inflate(R.layout.fragment_card, container, false);
		ButterKnife.setDebug(true);
		ButterKnife.bind(this,rootView);
		ViewCompat.setElevation(rootView, 50);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// One editor is shared by all button listeners; each listener calls commit so the choice
		// is stored before the matching DeJuiste method reads it.
		editor = prefs.edit();
		// Ties the floating button to the list's scrolling.
		fab.attachToListView(list);
		// The page starts in the loading state: both containers hidden, progress shown until a
		// download finishes.
		webviewcontainer.setVisibility(View.GONE);
		listviewcontainer.setVisibility(View.GONE);
		progressiebalk.setVisibility(View.VISIBLE);
		meerdetailsbutton.setVisibility(View.GONE);
		button14.setTextColor(Color.WHITE);
		button13.setTextColor(Color.WHITE);
		button10.setTextColor(Color.WHITE);
		button11.setTextColor(Color.WHITE);
		button12.setTextColor(Color.WHITE);
			// Page 0 uses three buttons; the fab starts hidden and UpdateLocatie shows it again
			// for the nearby and selection choices.
			if (position == 0)
			{
				fab.hide();
				fab.setVisibility(View.GONE);
				button14.setVisibility(View.GONE);
				button13.setVisibility(View.GONE);
				button10.setText("Alles");
				button11.setText("Dichtbij");
				button12.setText("Selectie");
				klikLuisteraars(0);
			}

			// Page 1 uses only two buttons and loads nothing here; its first load comes from
			// setUserVisibleHint or a swipe refresh.
			if (position == 1)
			{
				fab.show();
				button12.setVisibility(View.GONE);
				button13.setVisibility(View.GONE);
				button14.setVisibility(View.GONE);
				button10.setText("Alles");
				button11.setText("Selectie");
			}
			// Page 2 uses all five buttons; its listeners and first load are set up through
			// klikLuisteraars.
			if (position == 2)
			{
				fab.hide();
				button13.setVisibility(View.VISIBLE);
				button14.setVisibility(View.VISIBLE);
				button10.setText("Radar");
				button11.setText("Temp");
				button12.setText("Wind");
				button13.setText("Zicht");
				button14.setText("Alarm");
				klikLuisteraars(2);
			}

		// A swipe repeats the whole page setup for the current position, so listeners are
		// reattached and the current choice downloaded again.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
					vanuitpulltorefresh = 1;
					klikLuisteraars(position);
			}
		});


		return rootView;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Each time the page becomes visible, its content is set up and downloaded again. The
			// pager can call this before onCreate has set position, so it comes from the arguments.
			klikLuisteraars(getArguments().getInt(ARG_POSITION));
		}
	}

	/**
	 * For pages 0 and 1 it reads a new location into latitude and longitude, then posts the page
	 * setup 25 ms later on a Handler for the calling thread. Positions other than 0 to 2 do
	 * nothing.
	 */
	public void klikLuisteraars(int positie)
	{
		Log.i("bram1 ",String.valueOf(positie));
		if (positie == 0 || positie == 1)
		{
			// Each call replaces the helper; filePaginaZichtbaar and the lifecycle methods stop
			// GPS only on the instance held here.
			appLocationManager = new AppLocationManager(getActivity());
			if (appLocationManager.canGetLocation())
			{
				latitude = appLocationManager.getLatitude();
				longitude = appLocationManager.getLongitude();
			}
		}
		if (positie == 0)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					filePaginaZichtbaar();
				}
			}, 25);
		}
		if (positie == 1)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					flitsPaginaZichtbaar();
				}
			}, 25);
		}
		if (positie == 2)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					weerPaginaZichtbaar();
				}
			}, 25);
		}
	}

//files-------------------------------------------------------------------------------------------
	
	public void UpdateLocatie(int bron) {
		// Picks the request for a list choice: bron 0 requests every road, 1 the same list with
		// the device coordinates, 2 the roads from Wegselectie, 3 every road from the flitsers
		// endpoint and 4 the selected roads from it. The fab is hidden first and shown with a
		// matching icon only for bron 1 to 4. Any other value hides the fab and starts no
		// download. An exception from any step shows the t1 toast.
		fab.hide();
		fab.setVisibility(View.GONE);
		appLocationManager = new AppLocationManager(getActivity());
		if (appLocationManager.canGetLocation())
		{
			latitude = appLocationManager.getLatitude();
			longitude = appLocationManager.getLongitude();
		}
		// GPS is stopped right after the read, so each call uses a single location fix.
		appLocationManager.stopUsingGPS();
		try
		{
			if (bron == 0)
			{
				new readJSONAsync().execute("http://roadfeed.example/json-live-info.php?interface=json&pagina=-A1-A2-A4-A5-A6-A7-A8-A9-A10-A12-A13-A15-A16-A17-A18-A20-A22-A27-A28-A29-A30-A31-A32-A35-A37-A44-A50-A58-A59-A65-A67-A73-A74-A76-A77-A79-A200-A208-A256-A261-A270-A325-A326-A348-N");
			}


			if (bron == 1)
			{
				fab.show();
				fab.setVisibility(View.VISIBLE);
				fab.setImageResource(R.drawable.geofence);
				// Coordinates are joined with Double's string form, so the defaults give
				// lat=52.1&lon=4.5.
				String filesdichtbij = "http://roadfeed.example/json-live-info.php?interface=json&lat="+latitude+"&lon="+longitude+"&pagina=-A1-A2-A4-A5-A6-A7-A8-A9-A10-A12-A13-A15-A16-A17-A18-A20-A22-A27-A28-A29-A30-A31-A32-A35-A37-A44-A50-A58-A59-A65-A67-A73-A74-A76-A77-A79-A200-A208-A256-A261-A270-A325-A326-A348-N";
				new readJSONAsync().execute(filesdichtbij);
			}
			if (bron == 2)
			{
				// With no road selected this returns an empty string, so the pagina parameter is
				// sent empty.
				String wegen = Wegselectie();
				fab.show();
				fab.setVisibility(View.VISIBLE);
				fab.setImageResource(R.drawable.checkbox);
				String file2 = "http://roadfeed.example/json-live-info.php?interface=json&pagina="+wegen;
				new readJSONAsync().execute(file2);
			}


			if (bron == 3) {
				fab.show();
				fab.setVisibility(View.VISIBLE);
				fab.setImageResource(R.drawable.camera);
				new readJSONAsync().execute("http://roadfeed.example/json-live-flitsers.php?interface=json&pagina=-A1-A2-A4-A5-A6-A7-A8-A9-A10-A12-A13-A15-A16-A17-A18-A20-A22-A27-A28-A29-A30-A31-A32-A35-A37-A44-A50-A58-A59-A65-A67-A73-A74-A76-A77-A79-A200-A208-A256-A261-A270-A325-A326-A348-N");
			}

			if (bron == 4)
			{
				String wegen = Wegselectie();
				fab.show();
				fab.setVisibility(View.VISIBLE);
				fab.setImageResource(R.drawable.camera);
				String file2 = "http://roadfeed.example/json-live-flitsers.php?interface=json&pagina="+wegen;
				new readJSONAsync().execute(file2);
			}
		}
		catch (Exception e) {
			// getActivity is used here as well, so the toast needs the fragment to be attached.
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.t1, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void UpdateJSONFiles(JSONArray JSONarray)
	{
		// Starts above the 480-pixel cut-off, so the wide layout and the spaced km text are used
		// if the display metrics cannot be read.
		int devicesize_x = 481;
		int fileKlik = 0;
		int geofencer = 1;
		int count;

		try {
			// geofencer defaults to 1 and Fileklik to 0, which means every entry is kept unless
			// the nearby choice is stored.
			geofencer = prefs.getInt("geofencer", 1);
			fileKlik = prefs.getInt("Fileklik", 0);
			if (fileKlik == 1)
			{
				// On the nearby choice without the fine-location permission, only a toast is
				// shown; the list is still built with whatever distances the server sent.
				if ((ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED)) {
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.glpm8, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
		catch (Exception e)
		{
			// If the preferences or activity are unavailable, nothing is shown and the current
			// list stays.
			return;
		}
		try {
			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			devicesize_x = metrics.widthPixels;
		} catch (Exception e3) {
		}
		
		

		List<HashMap<String, Object>> aList = null; 
		if(JSONarray != null) {
			try
			{
				aList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < JSONarray.length(); i++)
				{
					JSONObject jsonObject = JSONarray.getJSONObject(i);

					String weg = jsonObject.getString("weg");
					String naar_plaats = jsonObject.getString("naarplaats");
					String file_lengte = jsonObject.getString("km");
					String file_waar = jsonObject.getString("waar");
					String file_wat = jsonObject.getString("wat");
					String file_naarplaats = naar_plaats.replace("richting", "→");

					//Geofence gegevens ophalen
					String str_latitude = jsonObject.getString("lat");
					String str_longitude = jsonObject.getString("lon");
					// A latitude shorter than three characters, such as an empty value, replaces
					// both coordinates with "0.0".
					if (str_latitude.length() <3)
					{
						str_latitude = "0.0";
						str_longitude = "0.0";
					}
					double afstand;

					try
					{
						// A missing or non-numeric afstand becomes 0, so that entry passes every
						// distance limit below.
						afstand = jsonObject.getDouble("afstand");
					}
					catch (Exception e)
					{
						afstand = 0f;
					}
					double file_km;

					try
					{
						// "3km" parses as 3.0; an unparseable length becomes 5, which is never
						// treated as short and so is never dropped.
						file_km = Double.parseDouble(file_lengte.replace("km", ""));
					}
					catch (Exception e)
					{
						file_km =  5f;
					}

					// wider screens
					if (devicesize_x > 480) {
						// Done after parsing, so the spaced text is only for display: "3km"
						// becomes "3 km".
						file_lengte = file_lengte.replace("km", " km");
					}

					HashMap<String, Object> map = new HashMap<String, Object>();
					// On the nearby choice, entries are kept only within the limit for geofencer:
					// below 26 for 0, below 51 for 1, below 76 for 2. Another geofencer value
					// keeps nothing. Example: geofencer 1 keeps afstand 30 and skips 60.
					if (fileKlik == 1) {
						if (geofencer == 0 && afstand < 26) {
							map.put("weg", weg);
							map.put("richting", file_naarplaats);
							map.put("km", file_lengte);
							map.put("waar", file_waar);
							map.put("wat", file_wat);
							str_latitude = jsonObject.getString("lat");
							str_longitude = jsonObject.getString("lon");
							if (str_latitude.length() < 3) {
								str_latitude = "0.0";
								str_longitude = "0.0";
							}
							map.put("lat", str_latitude);
							map.put("lon", str_longitude);
							Integer langerDanKlik = prefs.getInt("langerdanKlik", 1);
							// When langerdanKlik is 0, entries under 4 km are dropped; with the
							// default 1 they are kept.
							if (file_km < 4) {
								if (langerDanKlik != 0) {
									aList.add(map);
								}
							} else {
								aList.add(map);
							}
						}
						if (geofencer == 1 && afstand < 51) {
							map.put("weg", weg);
							map.put("richting", file_naarplaats);
							map.put("km", file_lengte);
							map.put("waar", file_waar);
							map.put("wat", file_wat);
							map.put("lat", str_latitude);
							map.put("lon", str_longitude);
							Integer langerDanKlik = prefs.getInt("langerdanKlik", 1);
							if (file_km < 4) {
								if (langerDanKlik != 0) {
									aList.add(map);
								}
							} else {
								aList.add(map);
							}
						}
						if (geofencer == 2 && afstand < 76) {
							map.put("weg", weg);
							map.put("richting", file_naarplaats);
							map.put("km", file_lengte);
							map.put("waar", file_waar);
							map.put("wat", file_wat);
							map.put("lat", str_latitude);
							map.put("lon", str_longitude);
							Integer langerDanKlik = prefs.getInt("langerdanKlik", 1);
							if (file_km < 4) {
								if (langerDanKlik != 0) {
									aList.add(map);
								}
							} else {
								aList.add(map);
							}
						}

						// When the last entry has been read and nothing passed the filter, the
						// last map is reused as an info row. It still passes through the
						// short-length check, so it is not added if that last entry was under 4 km
						// while langerdanKlik is 0.
						count = JSONarray.length();
						if (i == (count - 1) && aList.size() == 0) {
							map.put("weg", "Info");
							map.put("richting", "Geen files");
							map.put("waar", "Binnen de vastgelegde afstand");

							Integer langerDanKlik = prefs.getInt("langerdanKlik", 1);
							if (file_km < 4) {
								if (langerDanKlik != 0) {
									aList.add(map);
								}
							} else {
								aList.add(map);
							}
						}
					}
					else {
						map.put("weg", weg);
						map.put("richting", file_naarplaats);
						map.put("km", file_lengte);
						map.put("waar", file_waar);
						map.put("wat", file_wat);
						map.put("lat", str_latitude);
						map.put("lon", str_longitude);

						Integer langerDanKlik = prefs.getInt("langerdanKlik", 1);
						if (file_km < 4) {
							if (langerDanKlik != 0) {
								aList.add(map);
							}
						} else {
							aList.add(map);
						}
					}
				}
			} catch (JSONException e2) {
				// stop at the first malformed entry and show what was read so far
				Log.e("log_tag", "Doet het niet 100% " + e2.toString());
			} catch (Exception e) {
				// Any non-JSON failure leaves the previous adapter in place.
				return;
			}

			

			// Keys and view ids are paired by position, so both arrays must keep the same order
			// and length.
			String[] from = {
					"weg", "richting", "wat","waar", "km","lat","lon"
					};
			

			final int[] to = {
					R.id.weg, R.id.richting, R.id.wat, R.id.waar, R.id.km,R.id.lat,R.id.lon
					};
			try {

				// Narrow screens, 480 pixels and below, get the compact row layout.
				if (devicesize_x <= 480) {
					adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_item_files_klein, from, to);
				}
				if (devicesize_x > 480) {
					adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_item_files, from, to);
				}
			}
			catch (Exception e) {

			}
			try {
				setListAdapter(adapter);
				listviewcontainer.setVisibility(View.VISIBLE);
				progressiebalk.setVisibility(View.GONE);
				// Ends the swipe spinner and clears the swipe flag so the next non-swipe load
				// shows the progress bar again.
				mSwipeRefreshLayout.setRefreshing(false);
				vanuitpulltorefresh=0;
			}
			catch (Exception e) {

			}
		}



	}

//flitsers-------------------------------------------------------------------------------------------

	public void UpdateJSONFlitsers(JSONArray JSONarray)
	{

		// Builds rows from the flitsers array without filtering, adding display prefixes to some
		// fields. A JSONException stops the loop, but the rows read so far are still shown.
		int devicesize_x = 481;
		try {
			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			devicesize_x = metrics.widthPixels;
		} catch (Exception e3) {
		}

		List<HashMap<String, Object>> aList = null; 
		if(JSONarray != null) {
			try
			{
				aList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < JSONarray.length(); i++)
				{
					JSONObject jsonObject = JSONarray.getJSONObject(i);

					String weg = jsonObject.getString("weg");
					// Prefixes are added here rather than in the layout, for example aanwezig "3"
					// becomes "gespot: 3x".
					String file_naarplaats = "Richting " + jsonObject.getString("naar");
					String file_hmp = jsonObject.getString("hmp");
					String aanmeldingstijd = "update: " + jsonObject.getString("aanmeldingstijd");
					idstring = jsonObject.getString("id");
					String file_gespot = "gespot: " + jsonObject.getString("aanwezig") + "x";
					String file_verdwenen = jsonObject.getString("verdwenen");


					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("weg", weg);
					map.put("naar", file_naarplaats);
					map.put("hmp", file_hmp);
					map.put("aanmeldingstijd", aanmeldingstijd);
					map.put("lijstid", idstring);
					map.put("aanwezig", file_gespot);
					map.put("verdwenen", file_verdwenen);
					aList.add(map);
				}
			} catch (JSONException e2) {
			  Log.e("log_tag", "Error parsing data " + e2.toString());
			}

			// lijstid and hmp fill their own views, and naar goes to listnaarplaats; order must
			// match the to array.
			String[] from = {
					"lijstid", "naar", "aanmeldingstijd", "hmp", "aanwezig","weg"
							};
			final int[] to = {
					R.id.lijstid, R.id.listnaarplaats, R.id.aanmeldingstijd, R.id.hmp, R.id.aanwezig,R.id.weg
							};

			// Same 480-pixel cut-off as UpdateJSONFiles selects the compact or wide row layout.
			if (devicesize_x <= 480)
			{
				adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_items_flitsers_klein, from, to);
			}
			if (devicesize_x > 480)
			{
				adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_items_flitsers, from, to);
			}
			setListAdapter(adapter);
			listviewcontainer.setVisibility(View.VISIBLE);
			progressiebalk.setVisibility(View.GONE);
			vanuitpulltorefresh =0;
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}


	/**
	 * Stops GPS on the helper created just before by klikLuisteraars, then attaches listeners that
	 * store Fileklik as 0, 1 or 2 and reload. It finishes by loading the stored choice.
	 */
	public void filePaginaZichtbaar()
	{
		try
		{
			// When no helper exists the call throws and is ignored.
			appLocationManager.stopUsingGPS();
		}
		catch (Exception e)
		{

		}

		button10.setOnClickListener(null);
		button11.setOnClickListener(null);
		button12.setOnClickListener(null);

		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Fileklik", 0);
				editor.commit();
				DeJuisteFilepaginaDownloaden();
			}
		});

		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Fileklik", 1);
				editor.commit();
				DeJuisteFilepaginaDownloaden();
			}
		});

		button12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Fileklik", 2);
				editor.commit();
				DeJuisteFilepaginaDownloaden();
			}
		});

		DeJuisteFilepaginaDownloaden();

	}

	/**
	 * Reads Fileklik, which defaults to 0, bolds the matching button and passes the same number to
	 * UpdateLocatie. Choices 1 and 2 also point the fab at a MainActivity method. Values outside 0
	 * to 2 load nothing, and any exception is ignored.
	 */
	public void DeJuisteFilepaginaDownloaden()
	{
		try
		{
		Integer klik = prefs.getInt("Fileklik", 0);
		if (klik == 0) {
			button10.setTypeface(null, Typeface.BOLD);
			button11.setTypeface(null, Typeface.NORMAL);
			button12.setTypeface(null, Typeface.NORMAL);
			UpdateLocatie(0);
		}
		if (klik == 1) {
			button10.setTypeface(null, Typeface.NORMAL);
			button11.setTypeface(null, Typeface.BOLD);
			button12.setTypeface(null, Typeface.NORMAL);
			UpdateLocatie(1);
			// Set after UpdateLocatie has shown the fab; for choice 1 it opens the geofence
			// settings in MainActivity.
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((MainActivity) getActivity()).geofencerLaden();
				}
			});
		}
		if (klik == 2)
		{
			button10.setTypeface(null, Typeface.NORMAL);
			button11.setTypeface(null, Typeface.NORMAL);
			button12.setTypeface(null, Typeface.BOLD);
			editor.putInt("Fileklik", 2);
			editor.commit();
			UpdateLocatie(2);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((MainActivity) getActivity()).selecteerFragmentLaden(0);
				}
			});
		}
		} catch (Exception e2) {
		}

	}

	/**
	 * Button listeners store Flitsklik as 0 or 1 and reload. The fab on this page always calls
	 * flitsermeldenLaden(0), and the method ends by loading the stored choice.
	 */
	public void flitsPaginaZichtbaar()
	{
		button10.setOnClickListener(null);
		button11.setOnClickListener(null);

		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Flitsklik", 0);
				editor.commit();
				deJuisteFlitspaginaDownloaden();
			}
		});

		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Flitsklik", 1);
				editor.commit();
				deJuisteFlitspaginaDownloaden();
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MainActivity) getActivity()).flitsermeldenLaden(0);
			}
		});

		deJuisteFlitspaginaDownloaden();

	}

	/**
	 * Maps Flitsklik 0 to UpdateLocatie(3), every road, and 1 to UpdateLocatie(4), the selected
	 * roads. The default is 0, and other values load nothing.
	 */
	public void deJuisteFlitspaginaDownloaden()
	{
		try
		{
		Integer klik = prefs.getInt("Flitsklik", 0);
		if (klik == 0)
		{
			button10.setTypeface(null, Typeface.BOLD);
			button11.setTypeface(null, Typeface.NORMAL);
			// button12 is hidden on this page, so its typeface has no visible effect.
			button12.setTypeface(null, Typeface.NORMAL);
			UpdateLocatie(3);
		}
		if (klik == 1)
		{
			button10.setTypeface(null, Typeface.NORMAL);
			button11.setTypeface(null, Typeface.BOLD);
			button12.setTypeface(null, Typeface.NORMAL);
			UpdateLocatie(4);
		}
		} catch (Exception e2) {
		}
	}


	/**
	 * Reads one boolean preference per road key, each defaulting to false, and appends "-" plus
	 * the key for each true one in a fixed order. Example: only A2 and A28 set gives "-A2-A28";
	 * none set gives "". Also reassigns the shared prefs field.
	 */
	private String Wegselectie(){
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final boolean A1 = prefs.getBoolean("A1", false);
		final boolean A2 = prefs.getBoolean("A2", false);
		final boolean A4 = prefs.getBoolean("A4", false);
		final boolean A5 = prefs.getBoolean("A5", false);
		final boolean A6 = prefs.getBoolean("A6", false);
		final boolean A7 = prefs.getBoolean("A7", false);
		final boolean A8 = prefs.getBoolean("A8", false);
		final boolean A9 = prefs.getBoolean("A9", false);
		final boolean A10 = prefs.getBoolean("A10", false);
		final boolean A12 = prefs.getBoolean("A12", false);
		final boolean A13 = prefs.getBoolean("A13", false);
		final boolean A15 = prefs.getBoolean("A15", false);
		final boolean A16 = prefs.getBoolean("A16", false);
		final boolean A17 = prefs.getBoolean("A17", false);
		final boolean A18 = prefs.getBoolean("A18", false);
		final boolean A20 = prefs.getBoolean("A20", false);
		final boolean A22 = prefs.getBoolean("A22", false);
		final boolean A27 = prefs.getBoolean("A27", false);
		final boolean A28 = prefs.getBoolean("A28", false);
		final boolean A29 = prefs.getBoolean("A29", false);
		final boolean A30 = prefs.getBoolean("A30", false);
		final boolean A31 = prefs.getBoolean("A31", false);
		final boolean A32 = prefs.getBoolean("A32", false);
		final boolean A35 = prefs.getBoolean("A35", false);
		final boolean A37 = prefs.getBoolean("A37", false);
		final boolean A44 = prefs.getBoolean("A44", false);
		final boolean A50 = prefs.getBoolean("A50", false);
		final boolean A58 = prefs.getBoolean("A58", false);
		final boolean A59 = prefs.getBoolean("A59", false);
		final boolean A65 = prefs.getBoolean("A65", false);
		final boolean A67 = prefs.getBoolean("A67", false);
		final boolean A73 = prefs.getBoolean("A73", false);
		final boolean A74 = prefs.getBoolean("A74", false);
		final boolean A76 = prefs.getBoolean("A76", false);
		final boolean A77 = prefs.getBoolean("A77", false);
		final boolean A79 = prefs.getBoolean("A79", false);
		final boolean A200 = prefs.getBoolean("A200", false);
		final boolean A208 = prefs.getBoolean("A208", false);
		final boolean A256 = prefs.getBoolean("A256", false);
		final boolean A261 = prefs.getBoolean("A261", false);
		final boolean A270 = prefs.getBoolean("A270", false);
		final boolean A325 = prefs.getBoolean("A325", false);
		final boolean A326 = prefs.getBoolean("A326", false);
		final boolean A348 = prefs.getBoolean("A348", false);
		final boolean N = prefs.getBoolean("N", false);

		StringBuilder sb = new StringBuilder();


		if(A1==true) {
			sb.append("-A1");
		}
		if(A2==true) {
			sb.append("-A2");
		}
		if(A4==true) {
			sb.append("-A4");
		}if(A5==true) {
			sb.append("-A5");
		}
		if(A6==true) {
			sb.append("-A6");
		}if(A7==true) {
			sb.append("-A7");
		}
		if(A8==true) {
			sb.append("-A8");
		}if(A9==true) {
			sb.append("-A9");
		}if(A10==true) {
			sb.append("-A10");
		}if(A12==true) {
			sb.append("-A12");
		}
		if(A13==true) {
			sb.append("-A13");
		}if(A15==true) {
			sb.append("-A15");
		}if(A16==true) {
			sb.append("-A16");
		}if(A17==true) {
			sb.append("-A17");
		}if(A18==true) {
			sb.append("-A18");
		}
		if(A20==true) {
			sb.append("-A20");
		}if(A22==true) {
			sb.append("-A22");
		}if(A27==true) {
			sb.append("-A27");
		}if(A28==true) {
			sb.append("-A28");
		}if(A29==true) {
			sb.append("-A29");
		}if(A30==true) {
			sb.append("-A30");
		}if(A31==true) {
			sb.append("-A31");
		}if(A32==true) {
			sb.append("-A32");
		}if(A35==true) {
			sb.append("-A35");
		}if(A37==true) {
			sb.append("-A37");
		}if(A44==true) {
			sb.append("-A44");
		}
		if(A50==true) {
			sb.append("-A50");
		}if(A58==true) {
			sb.append("-A58");
		}if(A59==true) {
			sb.append("-A59");
		}if(A65==true) {
			sb.append("-A65");
		}if(A67==true) {
			sb.append("-A67");
		}if(A73==true) {
			sb.append("-A73");
		}if(A74==true) {
			sb.append("-A74");
		}if(A76==true) {
			sb.append("-A76");
		}if(A77==true) {
			sb.append("-A77");
		}if(A79==true) {
			sb.append("-A79");
		}
		if(A200==true) {
			sb.append("-A200");
		}if(A208==true) {
			sb.append("-A208");
		}if(A256==true) {
			sb.append("-A256");
		}if(A261==true) {
			sb.append("-A261");
		}if(A270==true) {
			sb.append("-A270");
		}if(A325==true) {
			sb.append("-A325");
		}if(A326==true) {
			sb.append("-A326");
		}if(A348==true) {
			sb.append("-A348");
		}if(N==true) {
			sb.append("-N");
		}
		return sb.toString();
	}

	
	
	/**
	 * Issues a GET and returns the body stream only for HTTP 200; any other code or any exception
	 * gives null. With null, doInBackground's reader throws, and the fallback text it returns then
	 * fails JSON parsing in onPostExecute.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException{
		InputStream inputStream = null;
		try {

			URL url = new URL(strURL);

			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

			httpConnection.setRequestMethod("GET");

			httpConnection.connect();

			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = httpConnection.getInputStream();
			}
		} catch (Exception exception) {
		}
		return inputStream;
	}
	
//weer-------------------------------------------------------------------------------------------

	public void weerPaginaZichtbaar()
	{
				// Each button stores Kaartenklik 0 to 4 and reloads; the method ends by loading
				// the stored choice.
				button10.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						editor.putInt("Kaartenklik", 0);
						editor.commit();
						DeJuisteDownloaden();
					}
				});

				button11.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						editor.putInt("Kaartenklik", 1);
						editor.commit();
						DeJuisteDownloaden();
					}
				});

				button12.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						editor.putInt("Kaartenklik", 2);
						editor.commit();
						DeJuisteDownloaden();
					}
				});
				button13.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						editor.putInt("Kaartenklik", 3);
						editor.commit();
						DeJuisteDownloaden();
					}
				});

		button14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editor.putInt("Kaartenklik", 4);
				editor.commit();
				DeJuisteDownloaden();
			}
		});
		DeJuisteDownloaden();

	}

	/**
	 * Opens another installed app by package name when it is present; otherwise MainActivity's
	 * weerBeschikbaar handles it.
	 */
	public  void meerWeer(){
		if (checkHetWeerBeschikbaar())
		{
			Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.surfcheck.weathernow");
			 startActivity(i);
		}
		else
		{
			((MainActivity) getActivity()).weerBeschikbaar ();
		}
	}

	public boolean checkHetWeerBeschikbaar()
	{
		boolean blnRetval = false;

		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// which gives false.
			getActivity().getPackageManager().getApplicationInfo("com.surfcheck.weathernow", 0);
			blnRetval = true;
		}
		catch (PackageManager.NameNotFoundException e){blnRetval = false;}

		return blnRetval;
	}

	public  void meerWaarschuwingen(){

			// Here a null launch intent is the test for the other app being absent.
			Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.surfcheck.weerwaarschuwer");
			if (LaunchIntent != null)
			{
				startActivity(LaunchIntent);
			}
			else
			{
				((MainActivity) getActivity()).waarschuwingBeschikbaar ();
			}
	}

	/**
	 * Reads Kaartenklik, which defaults to 0, bolds its button and loads the matching page into
	 * the WebView. Choice 0 also shows meerdetailsbutton wired to meerWeer, and choice 4 shows it
	 * wired to meerWaarschuwingen. Choices 1 to 3 hide it, and other values load nothing.
	 */
	public void DeJuisteDownloaden()
	{
		Log.i("Bram","DeJuisteDownloaden()");
		try
		{
			Integer klik = prefs.getInt("Kaartenklik", 0);
			if (klik==0)
			{
				button10.setTypeface(null, Typeface.BOLD);
				button11.setTypeface(null, Typeface.NORMAL);
				button12.setTypeface(null, Typeface.NORMAL);
				button13.setTypeface(null, Typeface.NORMAL);
				button14.setTypeface(null, Typeface.NORMAL);
				meerdetailsbutton.setVisibility(View.VISIBLE);
				meerdetailsbutton.setText(R.string.meerdetails);
				// Clearing first means at most one listener is attached, even after repeated
				// loads.
				meerdetailsbutton.setOnClickListener(null);
				meerdetailsbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						meerWeer();
					}
				});

				DownloadFromWeb("http://roadfeed.example/weer/weerimg.php?pagina=Hiresradar&interface=i2");
			}
			if (klik==1)
			{
				button10.setTypeface(null, Typeface.NORMAL);
				button11.setTypeface(null, Typeface.BOLD);
				button12.setTypeface(null, Typeface.NORMAL);
				button13.setTypeface(null, Typeface.NORMAL);
				button14.setTypeface(null, Typeface.NORMAL);
				meerdetailsbutton.setVisibility(View.GONE);
				DownloadFromWeb("http://roadfeed.example/weer/weerimg.php?pagina=TemperatuurWeb&interface=i2");
			}
			if (klik==2)
			{
				button10.setTypeface(null, Typeface.NORMAL);
				button11.setTypeface(null, Typeface.NORMAL);
				button12.setTypeface(null, Typeface.BOLD);
				button13.setTypeface(null, Typeface.NORMAL);
				button14.setTypeface(null, Typeface.NORMAL);
				meerdetailsbutton.setVisibility(View.GONE);
				DownloadFromWeb("http://roadfeed.example/weer/weerimg.php?pagina=WindWeb&interface=i2");
			}
			if (klik==3)
			{
				button10.setTypeface(null, Typeface.NORMAL);
				button11.setTypeface(null, Typeface.NORMAL);
				button12.setTypeface(null, Typeface.NORMAL);
				button13.setTypeface(null, Typeface.BOLD);
				button14.setTypeface(null, Typeface.NORMAL);
				meerdetailsbutton.setVisibility(View.GONE);
				DownloadFromWeb("http://roadfeed.example/weer/weerimg.php?pagina=ZichtWeb&interface=i2");
			}
			if (klik==4)
			{
				button10.setTypeface(null, Typeface.NORMAL);
				button11.setTypeface(null, Typeface.NORMAL);
				button12.setTypeface(null, Typeface.NORMAL);
				button13.setTypeface(null, Typeface.NORMAL);
				button14.setTypeface(null, Typeface.BOLD);
				meerdetailsbutton.setVisibility(View.GONE);
				DownloadFromWeb("http://roadfeed.example/weer/weerimg.php?pagina=WeeralarmWeb&interface=i2");
				// Hidden by the shared steps above, then shown again, so choice 4 ends with the
				// button visible.
				meerdetailsbutton.setVisibility(View.VISIBLE);
				meerdetailsbutton.setText(R.string.waarschuwingapp);
				meerdetailsbutton.setOnClickListener(null);
				meerdetailsbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						meerWaarschuwingen();
					}
				});
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Hardware layers are used from KitKat on and software layers below it.
	 */
	public void DownloadFromWeb(String url) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		WebView.clearView();
		WebView.setWebViewClient(new WebViewClient());
		WebView.getSettings().setJavaScriptEnabled(true);
		WebView.setVerticalScrollBarEnabled(false);
		// Cache clearing plus LOAD_NO_CACHE makes every load fetch the page fresh.
		WebView.clearCache(true);
		WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebView.setHorizontalScrollBarEnabled(false);
		WebView.setBackgroundColor(Color.TRANSPARENT);
		// here's the easy stuff to zooming
		WebView.getSettings().setLoadWithOverviewMode(true);
		WebView.getSettings().setUseWideViewPort(true);
		WebView.getSettings().setBuiltInZoomControls(true);
		WebView.getSettings().setDisplayZoomControls(false);
		WebView.getSettings().setSupportZoom(true);
		WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Loading state until onPageFinished below reveals the WebView container.
		webviewcontainer.setVisibility(View.GONE);
		listviewcontainer.setVisibility(View.GONE);
		progressiebalk.setVisibility(View.VISIBLE);
		// Replaces the plain client set above, so links open inside this WebView and the finish
		// and error callbacks apply.
		WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				webviewcontainer.setVisibility(View.VISIBLE);
				progressiebalk.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			// The placeholder loaded on error also finishes loading, so onPageFinished then
			// reveals the container with it.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				String summary = "<html><body><font color=#000000 size=2>&nbsp;&nbsp;&nbsp;Oeps...</font></body></html>";
				view.loadData(summary, "text/html", "UTF-8");
				try
				{
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.t2, Toast.LENGTH_LONG);
					toast.show();

				}
				catch (Exception e) {
				}
			}

		});

		WebView.loadUrl(url);
	}

//----------------------------------------------------------------------------------------------------
	
	@Override
	public void onResume() {
        // Nothing is refreshed here; reloads come from setUserVisibleHint and swipe refresh.
        super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		try
		{
			// Page 2 never creates a helper, so this throws there and is ignored.
			appLocationManager.stopUsingGPS();
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try
		{
			// Same stop as in onPause, with the same ignored exception when no helper exists.
			appLocationManager.stopUsingGPS();
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
	 * downloaded text is parsed as an object holding "files" for page 0 or "flitsers" for page 1.
	 */
	private class readJSONAsync extends AsyncTask<String, Void, String> {
		 
		@Override
		protected void onPreExecute() {
	    	webviewcontainer.setVisibility(View.GONE);
			// After a swipe the old list stays visible while the new data loads.
			if (vanuitpulltorefresh == 0)
			{
				listviewcontainer.setVisibility(View.GONE);
				progressiebalk.setVisibility(View.VISIBLE);
			}

		}
		
		@Override
		protected String doInBackground(String... urls) {
			InputStream is = null;
			// Download JSON data from URL

			try {
				is = OpenHttpConnection(urls[0]);
			} catch (IOException e) {
				return "";
			}

			try
			{
				// If the fragment is detached, this throws and is ignored, and network_info keeps
				// its earlier value.
				connMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				network_info = connMgr.getActiveNetworkInfo();
			}
			catch (Exception e)
			{

			}
			if (network_info != null && network_info.isConnected())
			{
				blnNetworkAccess=true;
			}

			if(blnNetworkAccess==false){
				try {
					// A toast needs the main thread, so it is shown from there.
					final Context context = getActivity().getApplicationContext();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(context, R.string.t3, Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
				catch (Exception e)
				{

				}
				// The stream may be null here; any exception from closing is ignored.
				try { is.close(); } catch (Exception e) {}
				return "";
			}

			try{
				InputStreamReader reader = new InputStreamReader(is);
				// Reads in 1000-character chunks until read returns -1, appending only the
				// characters actually read.
				int size = 1000;
				char[] buffer = new char[size];
				String text = "";
				try {
					int len;
					while ((len = reader.read(buffer)) > 0) {
						text += String.copyValueOf(buffer, 0,len);
						buffer = new char[size];
					}
					is.close();
				} catch (IOException e) {
					try { is.close(); } catch (IOException e2) {}
					return "";
				}
				return text;
			}
			catch(Exception e){
				// Not JSON, so onPostExecute fails to parse it and the list is left unchanged.
				return "Geen tekst beschikbaar (Internetverbinding?)";

			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			JSONArray JSONarray;
			// The list is revealed before parsing, so on failure the previous rows stay on screen.
			progressiebalk.setVisibility(View.GONE);
			listviewcontainer.setVisibility(View.VISIBLE);
			try {
				// An empty result also throws JSONException here, which is only printed.
				JSONObject json = new JSONObject(result);
				// Page 2 never starts this task, so only positions 0 and 1 are handled.
				if (position == 0)
				{

					JSONarray = json.getJSONArray("files");
					UpdateJSONFiles(JSONarray);

				}

				if (position == 1) {

					JSONarray = json.getJSONArray("flitsers");
					UpdateJSONFlitsers(JSONarray);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
	}
	

}
