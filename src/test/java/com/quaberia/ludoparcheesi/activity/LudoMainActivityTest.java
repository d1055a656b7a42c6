/*
 * Tests the main menu: the mode dialogs, the store and share intents, the stored music switch, the
 * settings and quit dialogs, sign-in and the leaderboard. The @Before method builds and resumes a
 * new menu, idles the looper so posted work runs, keeps the sign-in request the menu starts on
 * opening, and clears the started list so each test sees only what it causes. GoogleSignIn
 * remembers an account per Application object and each test gets a new one, so a sign-in does not
 * carry over between tests. The static tap helpers and assertQuitDialogNoAndCloseOnlyClose are
 * shared with GameActivityTest.
 */
package com.quaberia.ludoparcheesi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quaberia.ludoparcheesi.R;
import com.quaberia.ludoparcheesi.utility.SoundUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LudoMainActivityTest {
    private static final String STORE = "details?id=com.quaberia.ludoparcheesi";
    /**
     * JUnit makes a new instance per test, so each test drives its own controller and menu.
     */
    private final ActivityController<LudoMainActivity> controller = Robolectric.buildActivity(LudoMainActivity.class);
    private LudoMainActivity menu;
    private IntentForResult signIn;

    @Before
    public void open() {
        menu = controller.setup().get();
        idle();
        // With no account signed in yet, silent sign-in fails and the menu asks for the sign-in
        // screen; tests answer that request through signIn.
        signIn = shadowOf(menu).getNextStartedActivityForResult();
        // Leaves nothing started before the test, so getNextStartedActivity returns only what the
        // test itself triggers.
        shadowOf(menu).clearNextStartedActivities();
    }

    @Test
    public void vsComputerDialogOpensTheComputerGames() {
        assertModeDialog(R.id.bt_ma_cp, R.drawable.dl_cp, LudoVsCompTwoplayerActivity.class, LudoVsCompActivity.class);
    }

    @Test
    public void vsPlayersDialogOpensThePlayerGames() {
        assertModeDialog(R.id.bt_ma_lc, R.drawable.gw_playerselect, LudoTwoplayerActivity.class, LudoMultiplayerActivity.class);
    }

    @Test
    public void rateOpensTheStoreApp() {
        tap(menu, R.id.bt_ma_like);
        assertView("market://" + STORE);
    }

    @Test
    public void rateFallsBackToTheStorePageWithoutStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(menu.getApplication()).checkActivities(true);

        tap(menu, R.id.bt_ma_like);
        assertView("https://play.google.com/store/apps/" + STORE);
    }

    @Test
    public void shareSendsTheMessageWithTheStoreLink() {
        tap(menu, R.id.bt_ma_share);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(menu.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(menu.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The store link follows the share message on a new line.
        assertEquals(menu.getString(R.string.share_message) + "\nhttps://play.google.com/store/apps/" + STORE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void musicFlipsAndTheNextMenuShowsWhatWasStored() {
        assertMusic(menu, true);
        tap(menu, R.id.bt_ma_music);
        assertMusic(menu, false);
        // The switch is stored in the menu's private preferences under music_on, read here with
        // the default true.
        assertFalse(menu.getPreferences(Activity.MODE_PRIVATE).getBoolean("music_on", true));

        // A second menu that is only created already shows the stored off value, so the menu reads
        // it during creation.
        LudoMainActivity next = Robolectric.buildActivity(LudoMainActivity.class).create().get();
        assertMusic(next, false);
        tap(next, R.id.bt_ma_music);
        assertMusic(next, true);
    }

    @Test
    public void settingsDialogOpensTheStoreClosesAndExits() {
        Dialog settings = tap(menu, R.id.ib_home_setting);
        tap(settings, R.id.ib_setting_more);
        assertView("market://" + STORE);
        tap(settings, R.id.btn_setting_close);
        assertFalse(settings.isShowing());
        // Close only dismisses the settings dialog; the exit button, tapped next, is what finishes
        // the menu.
        assertFalse(menu.isFinishing());

        tap(tap(menu, R.id.ib_home_setting), R.id.ib_setting_exit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        assertQuitDialogNoAndCloseOnlyClose(menu);
        menu.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.imv_quit_yes);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void failedSilentSignInAsksForTheSignInScreenOnce() {
        assertEquals("com.google.android.gms.auth.SIGN_IN", signIn.intent.getAction());
        // A second resume with still no account must not ask for the sign-in screen again, unlike
        // ReleaseMenu below.
        controller.pause().resume();
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());

        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        // Answering the saved request with an account name signs that account in, after which
        // GoogleSignIn returns it for this menu.
        signInAs("player@example.com");
        assertEquals("player@example.com", GoogleSignIn.getLastSignedInAccount(menu).getEmail());
    }

    @Test
    public void releaseAsksOnEachResumeButLetsTheSignInScreenBeDeclined() {
        ActivityController<ReleaseMenu> release = Robolectric.buildActivity(ReleaseMenu.class).setup();
        idle();
        Intent first = shadowOf(release.get()).getNextStartedActivity();
        release.pause();
        // The result arrives between pause and resume, the order Android uses when the sign-in
        // screen closes.
        shadowOf(release.get()).receiveResult(first, Activity.RESULT_CANCELED, null);
        release.resume();
        idle();
        // The resume right after the decline asks nothing, but the following pause and resume asks
        // again with the same action.
        assertNull(shadowOf(release.get()).getNextStartedActivity());

        release.pause().resume();
        idle();
        assertEquals(first.getAction(), shadowOf(release.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void failedSignInShowsItsMessageOrItsCode() {
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A null answer gives a cancelled status with no message, so the menu shows the status
        // code, 16 being CANCELED.
        assertEquals("somthing error : 16", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Intent answer = new Intent().putExtra(AccountManager.KEY_ERROR_MESSAGE, "No network");
        // An answer carrying an error message makes the menu show that message instead of the
        // code.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_CANCELED, answer);
        assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void leaderboardOpensOnlyWithASignedInAccount() {
        tap(menu, R.id.bt_ma_lb);
        idle();
        // Without a signed-in account the leaderboard button starts nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());

        signInAs("player@example.com");
        tap(menu, R.id.bt_ma_lb);
        idle();
        IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
        // The menu opens the leaderboard for result with request code 9004, passing its
        // leaderboard_id string.
        assertEquals(9004, board.requestCode);
        assertEquals(menu.getString(R.string.leaderboard_id), board.intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void bannerIsLoaded() {
        // AdView's loadAd sets the text "Ad", so this shows the menu called loadAd on its banner.
        assertEquals("Ad", ((TextView) menu.findViewById(R.id.adView)).getText().toString());
    }

    /** The menu as a release build runs it: its release string reads "true". */
    public static class ReleaseMenu extends LudoMainActivity {
        /**
         * Built on the first getResources call and then reused; it wraps the real assets, metrics
         * and configuration, so only getString(R.string.release) reads differently.
         */
        private Resources release;

        @Override
        public Resources getResources() {
            if (release == null) {
                Resources resources = super.getResources();
                release = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.release ? "true" : super.getString(id);
                    }
                };
            }
            return release;
        }
    }

    /**
     * Opens the mode dialog three times: it checks the dialog's background drawable, that 2P
     * dismisses it and starts twoPlayers, that 4P starts fourPlayers, and that close dismisses it
     * without starting anything.
     */
    private void assertModeDialog(int button, int background, Class<?> twoPlayers, Class<?> fourPlayers) {
        Dialog dialog = tap(menu, button);
        assertEquals(background, shadowOf(dialog.findViewById(R.id.rl_sl_bg).getBackground()).getCreatedFromResId());
        tap(dialog, R.id.btn_sm_2p);
        assertFalse(dialog.isShowing());
        assertEquals(twoPlayers.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        tap(tap(menu, button), R.id.btn_sm_4p);
        assertEquals(fourPlayers.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        dialog = tap(menu, button);
        tap(dialog, R.id.btn_sm_close);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private void assertView(String uri) {
        // Each call consumes one started intent, so two calls in a row check two different starts.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void assertMusic(LudoMainActivity menu, boolean on) {
        ImageView music = menu.findViewById(R.id.bt_ma_music);
        assertEquals(on ? R.drawable.gw_musicon : R.drawable.gw_musioff,
                shadowOf(music.getDrawable()).getCreatedFromResId());
        assertEquals(on, SoundUtil.soundOn);
    }

    /**
     * Answers the request saved in open() as a successful sign-in carrying this account name.
     */
    private void signInAs(String name) {
        Intent answer = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(menu));
    }

    /**
     * Presses back twice, dismissing the quit dialog first with no and then with close; each time
     * the dialog must close and the screen must not be finishing.
     */
    static void assertQuitDialogNoAndCloseOnlyClose(Activity screen) {
        for (int dismiss : new int[] {R.id.imv_quit_no, R.id.imv_quit_close}) {
            screen.onBackPressed();
            Dialog quit = ShadowDialog.getLatestDialog();
            tap(quit, dismiss);
            assertFalse(quit.isShowing());
        }
        assertFalse(screen.isFinishing());
    }

    /**
     * Returns the newest dialog Robolectric has seen, which is the one the tap opened only if the
     * tap opened one; otherwise it is an earlier dialog or null.
     */
    static Dialog tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static Dialog tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
