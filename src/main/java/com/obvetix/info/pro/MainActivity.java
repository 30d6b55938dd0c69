package com.obvetix.info.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.obvetix.info.pro.dialog.DialogGeenLocatiePermissie;
import com.obvetix.info.pro.dialog.DialogGeoFence;
import com.obvetix.info.pro.dialog.DialogInformatie;
import com.obvetix.info.pro.dialog.DialogMeerweer;
import com.obvetix.info.pro.dialog.DialogRecensie;
import com.obvetix.info.pro.dialog.DialogWaarschuwing;
import com.obvetix.info.pro.helpers.AppLocationManager;
import com.obvetix.info.pro.helpers.SetAppPreference;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Hosts the three-page ViewPager with its tab strip and tints the status bar and action bar. The
 * last created instance is kept in a static field so that dialogs can reach it through
 * selectieLadenStatic.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    private int currentColor;
    private SystemBarTintManager mTintManager;
    private static MainActivity actieveActivity;
    SharedPreferences prefs;
    boolean gekocht;
    AppLocationManager appLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        //Check op locatiepermissie
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //Permissie gegeven
        } else {
            //Permissie niet gegeven

            //Opstarten in voleschermmode met laadbox,
            //Alleen eenmalig onttrekken
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // The "geoboxgezien" flag limits the permission dialog to a single automatic showing.
            // It is committed right after the dialog starts, so the dialog counts as seen even if
            // the user closes it without choosing.
            Boolean geoboxgezien = pref.getBoolean("geoboxgezien", false);
            if (!geoboxgezien) {
                startActivity(new Intent(this, DialogGeenLocatiePermissie.class));
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("geoboxgezien", true);
                editor.commit();
            }
                // This runs whenever the permission is missing, whether or not the dialog was
                // started above.
                overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
        }

        appLocationManager = new AppLocationManager(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once at creation. onCreateOptionsMenu picks its menu from this cached value.
        gekocht = prefs.getBoolean("gekocht", false);

        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // The stored value picks the start page. 0 opens the first page, 1 the second, and 2 the
        // first page plus the traffic map. Any other value leaves the pager on its default page.
        Integer klik = prefs.getInt("flitsipfileKlik", 0);

        if (klik == 0) {
            pager.setCurrentItem(0);
        }

        if (klik == 1) {
            pager.setCurrentItem(1);
        }

        if (klik == 2) {
            pager.setCurrentItem(0);

            // The map fragment is shown from a task posted 100 ms later, not directly inside
            // onCreate. After a rotation the map dialog comes back by itself, so it is only
            // posted at a real start.
            if (savedInstanceState == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                public void run() {
            GmapFragment kaartFragment = GmapFragment.newInstance();
            kaartFragment.show(getSupportFragmentManager(), "VerkeerskaartFragment");
                }
            }, 100);
            }
        }

        // Bind the tabs to the ViewPager
        tabs.setViewPager(pager);

        // Converts 4 dp to pixels. At a display density of 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        currentColor = getResources().getColor(R.color.grijs);
        changeColor(currentColor);

        // Each new instance overwrites this reference, so static calls always go to the most
        // recently created activity. onDestroy lets go of it.
        MainActivity.actieveActivity = this;

        // Incremented and committed on every onCreate, including recreation after a rotation. The
        // review dialog opens only when the count equals exactly 10. For example, the 10th
        // creation shows it and the 11th does not.
        int aantaluitvoeringen = prefs.getInt("nieuwecounter", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("nieuwecounter", ++aantaluitvoeringen);
        editor.commit();

        if (aantaluitvoeringen == 10) {
            //Dialoog schermvullend zonder laadbox opstarten
            startActivity(new Intent(this, DialogRecensie.class));
        }

    }

    /**
     * Four menu variants, chosen by two flags: whether fine location is granted, and gekocht.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu hoofdmenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        //Controleren op locatiepermissie
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           //Permissie geweigerd
            if(gekocht) {
                getMenuInflater().inflate(R.menu.hoofd_menu_gekocht_locatie, hoofdmenu);
            }else {
                getMenuInflater().inflate(R.menu.hoofd_menu_locatie, hoofdmenu);
            }
        } else {
            //Locatiepermissie is al gegeven

            //Controleren op geldigheid gekochte versie
            if (gekocht) {
                getMenuInflater().inflate(R.menu.hoofd_menu_gekocht, hoofdmenu);
            } else {
                getMenuInflater().inflate(R.menu.hoofd_menu, hoofdmenu);
            }
        }

        return true;
    }

    /**
     * Every handled id returns true. Any other id is passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.instellingen) {
            startActivity(new Intent(this, BillingActivity.class));

            return true;
        }

        if (id == R.id.info) {
            //Dialoog schermvullend, met laadbox opstarten
            startActivity(new Intent(this, DialogInformatie.class));
                overridePendingTransition(R.anim.activity_push_up_in_rechtsboven, R.anim.push_up_out);
            return true;
        }

        if (id == R.id.gmap) {
            //Verkeerskaart tonen
            GmapFragment kaartFragment = GmapFragment.newInstance();
            kaartFragment.show(getSupportFragmentManager(), "VerkeerskaartFragment");

            return true;
        }

        if (id == R.id.locatie) {
            //Dialoog schermvullend met laadbox opstarten
            startActivity(new Intent(this, DialogGeenLocatiePermissie.class));
                overridePendingTransition(R.anim.activity_push_up_in_rechtsboven, R.anim.push_up_out);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies one colour to the tab strip, the status bar tint and the action bar. The first call
     * sets the action bar background directly. Later calls cross-fade from the previous background
     * over 200 ms.
     */
    private void changeColor(int newColor) {

        tabs.setBackgroundColor(newColor);
        mTintManager.setTintColor(newColor);
        Drawable colorDrawable = new ColorDrawable(newColor);
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

        if (oldBackground == null) {

            getSupportActionBar().setBackgroundDrawable(ld);

        } else {

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
            getSupportActionBar().setBackgroundDrawable(td);
            td.startTransition(200);

        }

        // Kept so that the next call can fade from this background.
        oldBackground = ld;

        currentColor = newColor;

    }

    public void onColorClicked(View v) {

        // The view's tag must be a colour string that Color.parseColor accepts, such as "#FF0000".
        // Any other string throws IllegalArgumentException.
        int color = Color.parseColor(v.getTag().toString());
        changeColor(color);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already applied grijs, so oldBackground is set and this call fades from
        // grey to the saved colour.
        currentColor = savedInstanceState.getInt("currentColor");
        changeColor(currentColor);
    }

    /**
     * Rebuilds the pages and passes klikker to the fragment at position 1. That fragment must
     * already be in the FragmentManager, because findFragmentByTag returns null otherwise.
     */
    public void FragmentHerladen(int klikker) {
        adapter.notifyDataSetChanged();
        // The tag is always built for position 1, whichever page is currently shown.
        String fragmentTag = getFragmentTag(pager.getId(), 1);
        CardFragment f = (CardFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        f.klikLuisteraars(klikker);
    }

        /**
         * A selecteur of 0 is passed on as 0, and any other value as 1. actieveActivity is only set
         * once a MainActivity has run onCreate.
         */
        public static void selectieLadenStatic(int selecteur) {
            if (selecteur == 0) {
                actieveActivity.FragmentHerladen(0);
            } else {
                actieveActivity.FragmentHerladen(1);
            }
        }

      /**
     * Android viewpager adapter returns fragment handle tag to call
     * its functions
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition)
    {
        // Matches the tag format FragmentPagerAdapter gives its fragments. For example, pager id
        // 42 and position 1 give "android:switcher:42:1".
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    //Naar installatiescherm
    public void selecteerFragmentLaden(int welkestarter) {
        Intent intent = new Intent(this, SetAppPreference.class);
        // The chosen starter is handed over under the extra key "fileofflits".
        intent.putExtra("fileofflits", welkestarter);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);

    }

    //Naar flitserscherm
    public void flitsermeldenLaden(int pagina) {
        Intent intent = new Intent(this, FlitserMelden.class);
        startActivity(intent);
        // A pagina of 1 uses the top-right entrance animation. Every other value uses the default
        // one.
        if (pagina == 1) {
            overridePendingTransition(R.anim.activity_push_up_in_rechtsboven, R.anim.push_up_out);
        } else {
            overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
        }
    }

    //Naar geofenceplugin
    public void geofencerLaden() {
        startActivity(new Intent(this, DialogGeoFence.class));
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    //Naar meerweerplugin
    public void weerBeschikbaar() {
        Intent intent = new Intent (this, DialogMeerweer.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    //Naar waarschuwingsplugin
    public void waarschuwingBeschikbaar() {
        Intent intent = new Intent (this, DialogWaarschuwing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    /**
     * Three fixed pages. The titles are indexed by position 0 to 2, and each page is a
     * CardFragment for its position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"Live files", "Flitsers", "Het Weer"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return TITLES[position];

        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return CardFragment.newInstance(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages.
            // FragmentHerladen relies on this.
            return POSITION_NONE;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from stopping location updates is ignored, so the lifecycle call always
        // completes. The same call is repeated in onDestroy.
        try { appLocationManager.stopUsingGPS(); } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actieveActivity == this) actieveActivity = null;
        try { appLocationManager.stopUsingGPS(); } catch (Exception e) {}
    }
}
