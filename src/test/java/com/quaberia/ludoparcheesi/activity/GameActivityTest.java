/*
 * Checks the four game screens: each opens with the "Ad" banner text, a loaded interstitial and a
 * visible settings button. The music switch in the settings dialog is kept per screen, and opening
 * a screen sets SoundUtil.soundOn to that screen's stored value. Leaving shows the interstitial
 * only once the screen's date is a minute old, and the quit dialog's no and close buttons only
 * dismiss it. open() idles the main looper after setup because InterstitialAd's loadAd answers
 * through a task posted there.
 */
package com.quaberia.ludoparcheesi.activity;

import static com.quaberia.ludoparcheesi.activity.LudoMainActivityTest.assertQuitDialogNoAndCloseOnlyClose;
import static com.quaberia.ludoparcheesi.activity.LudoMainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.quaberia.ludoparcheesi.R;
import com.quaberia.ludoparcheesi.utility.SoundUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void eachScreenOpensWithItsBannerAndInterstitial() throws Exception {
        for (Class<? extends Activity> screen : new Class[] {LudoTwoplayerActivity.class,
                LudoMultiplayerActivity.class, LudoVsCompActivity.class, LudoVsCompTwoplayerActivity.class}) {
            Activity game = open(screen);
            assertEquals("Ad", ((TextView) game.findViewById(R.id.adView)).getText().toString());
            assertTrue(interstitial(game).isLoaded());
            assertTrue(game.findViewById(R.id.ib_game_setting).isShown());
        }
    }

    @Test
    public void settingsMusicIsStoredForEachScreen() {
        Dialog settings = tap(open(LudoTwoplayerActivity.class), R.id.ib_game_setting);
        assertMusic(settings, true);
        tap(settings, R.id.imv_game_music);
        assertMusic(settings, false);
        tap(settings, R.id.btn_setting_close);
        assertFalse(settings.isShowing());

        // Multiplayer still shows music on, and opening it sets soundOn back to true, so the off
        // value set above belongs to the two-player screen alone, which shows it again below.
        assertMusic(tap(open(LudoMultiplayerActivity.class), R.id.ib_game_setting), true);
        settings = tap(open(LudoTwoplayerActivity.class), R.id.ib_game_setting);
        assertMusic(settings, false);
        tap(settings, R.id.imv_game_music);
        assertMusic(settings, true);
    }

    @Test
    public void leavingShowsTheInterstitialOnlyAfterAMinuteAndThenLoadsTheNext() throws Exception {
        for (boolean fromSettings : new boolean[] {true, false}) {
            LudoVsCompTwoplayerActivity game = open(LudoVsCompTwoplayerActivity.class);
            leave(game, fromSettings);
            // Left at once, the screen keeps its ad loaded, so nothing was shown.
            assertTrue(interstitial(game).isLoaded());

            game = open(LudoVsCompTwoplayerActivity.class);
            // Moves the screen's start time back 60 000 ms, so leaving now counts as a minute
            // after opening.
            game.date = new Date(game.date.getTime() - 60_000);
            leave(game, fromSettings);
            // show() clears the loaded flag at once; the next ad counts as loaded only after its
            // posted load has run during idle().
            assertFalse(interstitial(game).isLoaded());
            idle();
            assertTrue(interstitial(game).isLoaded());
        }
    }

    @Test
    public void quitDialogNoAndCloseOnlyClose() {
        assertQuitDialogNoAndCloseOnlyClose(open(LudoVsCompActivity.class));
    }

    private static void leave(Activity game, boolean fromSettings) {
        if (fromSettings) {
            tap(tap(game, R.id.ib_game_setting), R.id.ib_game_exit);
        } else {
            // Back opens the quit dialog, and tapping yes in it must finish the screen.
            game.onBackPressed();
            tap(ShadowDialog.getLatestDialog(), R.id.imv_quit_yes);
        }
        assertTrue(game.isFinishing());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T game = Robolectric.buildActivity(screen).setup().get();
        idle();
        return game;
    }

    private static InterstitialAd interstitial(Activity game) throws Exception {
        // getDeclaredField finds only a field declared on the screen's own class, not one it
        // inherits.
        Field field = game.getClass().getDeclaredField("mInterstitialAdMob");
        field.setAccessible(true);
        return (InterstitialAd) field.get(game);
    }

    private static void assertMusic(Dialog settings, boolean on) {
        ImageView music = settings.findViewById(R.id.imv_game_music);
        // Compares the resource the icon's drawable was created from, as Robolectric's shadow
        // records it.
        assertEquals(on ? R.drawable.gw_mon : R.drawable.gw_moff, shadowOf(music.getDrawable()).getCreatedFromResId());
        assertEquals(on, SoundUtil.soundOn);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
