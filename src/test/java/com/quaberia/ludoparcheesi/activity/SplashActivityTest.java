/*
 * Checks the splash screen's timing against the paused main looper. A loaded ad is shown after
 * about two seconds and the menu then opens once; a failed load opens the menu at once with
 * load_ad false; with no answer the menu opens after seven seconds with load_ad true. Back pressed
 * before either path leaves nothing to open later. assertMenuOpened also checks that the splash is
 * finishing.
 */
package com.quaberia.ludoparcheesi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);

    @Test
    public void loadedAdIsShownAfterTwoSecondsThenTheMenuOpens() {
        SplashActivity splash = controller.setup().get();
        // Nothing has started by 1000 ms but the menu has by 2100 ms, which brackets the
        // two-second delay before the ad is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertMenuOpened(splash);
        // A second started intent would mean both paths opened the menu.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedAdOpensTheMenuAtOnceWithoutAd() {
        SplashActivity splash = controller.create().get();
        // InterstitialAd reads the unit id only when its posted load runs, so clearing it after
        // create still makes that load fail.
        splash.mInterstitialAd.setAdUnitId("");
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(assertMenuOpened(splash).getBooleanExtra("load_ad", true));
    }

    @Test
    public void menuOpensAfterSevenSecondsWhenTheAdNeverAnswers() {
        // Only created, never started or resumed; nothing has started by 6900 ms, and the menu has
        // by 7100 ms.
        SplashActivity splash = controller.create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(assertMenuOpened(splash).getBooleanExtra("load_ad", true));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        // Before the ad is asked for, which leaves the fallback pending, and once it is loaded,
        // which leaves the two-second show pending.
        for (boolean adLoaded : new boolean[] {false, true}) {
            ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class);
            if (adLoaded) {
                // The loaded case goes through setup so the ad can load, then pauses and stops
                // before destroy.
                left.setup().get().onBackPressed();
                left.pause().stop();
            } else {
                left.create().get().onBackPressed();
            }
            left.destroy();
            // 8000 ms passes both the two-second and the seven-second marks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
            assertNull(shadowOf(left.get()).getNextStartedActivity());
            // show() clears the loaded flag, so an ad that is still loaded was never shown.
            assertEquals("the ad is not shown", adLoaded, left.get().mInterstitialAd.isLoaded());
        }
    }

    private static Intent assertMenuOpened(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LudoMainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return intent;
    }
}
