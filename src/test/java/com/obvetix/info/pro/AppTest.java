package com.obvetix.info.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetix.info.pro.util.IabHelper;

import feed.VerkeerFeed;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests: the feed stand-in runs in-process on loopback, and the JVM's proxy settings
 * point the app's own URLs at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected VerkeerFeed feed;

    @Before
    public void startFeed() throws Exception {
        feed = new VerkeerFeed(0, Paths.get(VerkeerFeed.DATA));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.poort()));
    }

    @After
    public void stopFeed() {
        feed.stop();
        IabHelper.voorTest(false, false);
    }

    /** Starts the app as the launcher does: through the manifest's launcher intent. */
    protected static ActivityController<Activity> starten() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> soort = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity((Class<Activity>) soort, launcher).setup();
    }

    /** Runs the main looper, and lets the app's background requests finish, until klaar holds. */
    protected static void wacht(Callable<Boolean> klaar) throws Exception {
        long tot = System.currentTimeMillis() + 10000;
        while (!klaar.call()) {
            if (System.currentTimeMillis() > tot) {
                throw new AssertionError("took longer than 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
