package com.obvetix.info.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvetix.info.pro.util.IabHelper;
import com.obvetix.info.pro.util.PurchasePassportActivity;

import feed.VerkeerFeed;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests: the feed stand-in runs in-process on loopback, the JVM's proxy settings point
 * the app's own URLs at it, and the app's AsyncTasks run one at a time, as execute() runs them on
 * a device, on a thread the tests can watch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected VerkeerFeed feed;
    private static ExecutorService achtergrond;
    private static final AtomicInteger bezig = new AtomicInteger();

    @Before
    public void startFeed() throws Exception {
        feed = new VerkeerFeed(0, Paths.get(VerkeerFeed.DATA));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.poort()));
        achtergrond = Executors.newSingleThreadExecutor();
        bezig.set(0);
        ShadowPausedAsyncTask.overrideExecutor(taak -> {
            bezig.incrementAndGet();
            achtergrond.execute(() -> {
                try {
                    taak.run();
                } finally {
                    bezig.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopFeed() {
        feed.stop();
        achtergrond.shutdownNow();
        IabHelper.voorTest(false, false);
    }

    /** The feed stand-in, serving these data lines in this order instead of its own data file. */
    protected void eigenFeed(String... regels) throws Exception {
        feed.stop();
        Path data = Files.createTempFile("verkeer", ".txt");
        data.toFile().deleteOnExit();
        Files.write(data, Arrays.asList(regels));
        feed = new VerkeerFeed(0, data);
        System.setProperty("http.proxyPort", String.valueOf(feed.poort()));
    }

    /** Starts the app as the launcher does: through the manifest's launcher intent. */
    @SuppressWarnings("unchecked")
    protected static FragmentActivity starten() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<?> soort = Class.forName(launcher.getComponent().getClassName());
        return (FragmentActivity) Robolectric.buildActivity((Class<Activity>) soort, launcher).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> soort, Intent intent) {
        return Robolectric.buildActivity(soort, intent).setup().get();
    }

    /** Opens the activity that the app started last, which must be a scherm. */
    protected static <T extends Activity> T geopend(Class<T> scherm) {
        Intent intent = volgende();
        assertEquals(scherm.getName(), intent.getComponent().getClassName());
        return open(scherm, intent);
    }

    /** Starts the app and shows page positie, as a swipe does. */
    protected static CardFragment toonPagina(int positie) throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(positie);
        rustig();
        return pagina(main, positie);
    }

    /** Starts the app and opens the screen that a menu item starts. */
    protected static <T extends Activity> T vanuitMenu(int item, Class<T> scherm) throws Exception {
        FragmentActivity main = starten();
        rustig();
        gestart();
        kiesMenu(main, item);
        return geopend(scherm);
    }

    /** Pro, the one way the app has: a paid answer from the billing stand-in, set by the test. */
    protected static void koopPro() throws Exception {
        IabHelper.voorTest(false, true);
        open(PurchasePassportActivity.class, null);
        rustig();
        IabHelper.voorTest(false, false);
    }

    /** A device that knows where it is: location permission and a GPS position. */
    protected static void plek(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locatie = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locatie).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(lat);
        gps.setLongitude(lon);
        gps.setTime(System.currentTimeMillis());
        shadowOf(locatie).simulateLocation(gps);
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The activities started since the last call, by class name, or by URI where there is none. */
    protected static List<String> gestart() {
        List<String> namen = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            namen.add(i.getComponent() != null ? i.getComponent().getShortClassName() : String.valueOf(i.getData()));
        }
        return namen;
    }

    protected static Intent volgende() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void kiesMenu(Activity main, int id) throws Exception {
        rustig();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    protected static CardFragment pagina(FragmentActivity main, int positie) {
        ViewPager pager = main.findViewById(R.id.pager);
        return (CardFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + positie);
    }

    /** The rows that a page lists, each as the texts that it shows. */
    protected static List<String> rijen(CardFragment pagina) {
        ListView lijst = pagina.getListView();
        List<String> rijen = new ArrayList<>();
        for (int i = 0; i < lijst.getAdapter().getCount(); i++) {
            rijen.add(teksten(rij(pagina, i)).trim());
        }
        return rijen;
    }

    protected static View rij(CardFragment pagina, int positie) {
        return pagina.getListAdapter().getView(positie, null, pagina.getListView());
    }

    /** The texts of the visible views, in screen order. */
    protected static String teksten(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence tekst = ((TextView) view).getText();
            return tekst.length() == 0 ? "" : " [" + tekst + "]";
        }
        StringBuilder uit = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uit.append(teksten(((ViewGroup) view).getChildAt(i)));
            }
        }
        return uit.toString();
    }

    /** What a stand-in keeps, which the app itself never reads back. */
    protected static Object veld(Object object, String naam) throws Exception {
        Field veld = object.getClass().getDeclaredField(naam);
        veld.setAccessible(true);
        return veld.get(object);
    }

    /** Runs the main looper, and lets the app's requests finish, until klaar holds. */
    protected static void wacht(Callable<Boolean> klaar) throws Exception {
        long tot = System.currentTimeMillis() + 10000;
        while (!klaar.call()) {
            if (System.currentTimeMillis() > tot) {
                throw new AssertionError("took longer than 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Waits until no request runs and nothing is due on the main looper, delayed tasks too. */
    protected static void rustig() throws Exception {
        wacht(() -> bezig.get() == 0
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
