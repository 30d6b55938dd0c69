package com.obvetix.info.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: mvn -B -q test -Dtest=Starten. Starts the app in its
 * host (Robolectric) through the launcher intent, against the feed stand-in, waits for the first
 * page, prints what the screen shows and writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Starten extends AppTest {

    @Test
    public void start() throws Exception {
        FragmentActivity app = starten();
        rustig();
        ViewPager pager = app.findViewById(R.id.pager);

        System.out.println("Tabs:" + teksten(app.findViewById(R.id.tabs)));
        System.out.println("Pagina " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":");
        for (String rij : rijen(pagina(app, pager.getCurrentItem()))) {
            System.out.println("  " + rij);
        }

        View scherm = app.getWindow().getDecorView();
        Bitmap beeld = Bitmap.createBitmap(scherm.getWidth(), scherm.getHeight(), Bitmap.Config.ARGB_8888);
        scherm.draw(new Canvas(beeld));
        try (FileOutputStream uit = new FileOutputStream("target/start.png")) {
            beeld.compress(Bitmap.CompressFormat.PNG, 100, uit);
        }
        System.out.println("Scherm: target/start.png");
    }
}
