/*
 * Drives start-up as a launcher tap would and saves each screen as a PNG. start() builds the
 * splash from a MAIN/LAUNCHER intent and draws it, then runs the main looper until the splash
 * starts another screen, builds that screen from the started intent and draws it as well.
 * picture() renders an activity's decor view into a bitmap and writes it to the given path, so the
 * target folder must already exist.
 */
package com.quaberia.ludoparcheesi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quaberia.ludoparcheesi.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, under Robolectric (the Android host here), and writes a
 * picture of each screen under target/. Run alone: see the README; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        picture(splash, "target/screen-splash.png");
        Intent next = null;
        // Moves the main looper's clock on one second per pass and checks after each pass whether
        // the splash has started a screen; the search ends after ten passes.
        for (int second = 0; next == null && second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The next screen's class comes from the started intent's component, so whatever the
        // splash opens is what gets drawn.
        Activity menu = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picture(menu, "target/screen-menu.png");
    }

    private static void picture(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
