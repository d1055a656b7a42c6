/*
 * Runs the home screen: it opens the game screens, links to the store page, shares the app,
 * toggles music and handles Google Play Games sign-in and the leaderboard. onCreate wires the
 * buttons, and the small dialogs pick a two- or four-player screen against the computer or other
 * people. Each onResume calls signInSilently. On failure it may call startSignInIntent, whose
 * result returns in onActivityResult before the next onResume. onActivityResult sets
 * signInScreenDeclined so that resume does not reopen the screen. The music button stores
 * "music_on" in this activity's preferences and mirrors it in the static SoundUtil.soundOn flag.
 */
package com.quaberia.ludoparcheesi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.quaberia.ludoparcheesi.R;
import com.quaberia.ludoparcheesi.utility.SoundUtil;
import com.quaberia.ludoparcheesi.utility.StaticVariables;

public class LudoMainActivity extends Activity {
    Button btnLocal, btnComputer, btnLeaderBoard;
    ImageView btnLike, btnShare, btnSetting, imvMusic;
    private AdView mAdView;
    /**
     * Counts failed silent sign-ins when the release string is not "true"; only the first failure
     * opens the interactive sign-in.
     */
    int silentSignInCount = 0;
    /**
     * Bounds the interactive sign-in started from a failed leaderboard request to one per activity
     * instance.
     */
    int leaderboardSignInCount = 0;
    // Set when the sign-in screen returns without an account, so that the resume which follows
    // does not open it straight away again.
    boolean signInScreenDeclined = false;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the leaderboard screen; onActivityResult does not handle it, so returning
     * from the leaderboard only triggers the usual onResume.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Request code that onActivityResult matches to read the sign-in result.
     */
    private static final int RC_SIGN_IN = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticVariables.initSoundPool(getApplicationContext());
        // The window feature must be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ludo_activity_main);
        BannerAd();
        // getPreferences opens a file private to this activity class, so this "music_on" value is
        // stored apart from the one the game screens keep under the same key.
        final SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        btnComputer = findViewById(R.id.bt_ma_cp);
        btnComputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogVsComputer();
            }
        });
        btnLocal = findViewById(R.id.bt_ma_lc);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogVsPlayer();
            }
        });
        btnLeaderBoard = findViewById(R.id.bt_ma_lb);
        btnLeaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaderboard();
            }
        });
        btnLike = findViewById(R.id.bt_ma_like);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app; if no app handles it,
                // ActivityNotFoundException falls back to the web address for the same package.
                final String package_name = getString(R.string.package_name);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                }
            }
        });
        btnShare = findViewById(R.id.bt_ma_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or launching the share chooser is caught and ignored,
                // so the click does nothing.
                try {
                    String package_name = getString(R.string.package_name);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = getString(R.string.share_message) + "\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + package_name;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
                } catch (Exception e) {
                }
            }
        });
        imvMusic = findViewById(R.id.bt_ma_music);
        // A missing key counts as music on, so a fresh install starts with sound enabled.
        boolean music_on = sharedPreferences.getBoolean("music_on", true);
        if (music_on) {
            imvMusic.setImageResource(R.drawable.gw_musicon);
        } else {
            imvMusic.setImageResource(R.drawable.gw_musioff);
        }
        // Brings the shared static sound flag in line with the stored choice each time this screen
        // is created.
        SoundUtil.soundOn = music_on;
        // One editor is created here and reused by every click on the music button.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        imvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value, not the one captured at creation, so each click flips
                // the last saved state.
                boolean music_on = sharedPreferences.getBoolean("music_on", true);
                if (music_on) {
                    imvMusic.setImageResource(R.drawable.gw_musioff);
                    SoundUtil.soundOn = false;
                    editor.putBoolean("music_on", false);
                } else {
                    SoundUtil.soundOn = true;
                    imvMusic.setImageResource(R.drawable.gw_musicon);
                    editor.putBoolean("music_on", true);
                }
                // commit writes synchronously, so the choice is on disk before the click returns.
                editor.commit();
            }
        });
        btnSetting = findViewById(R.id.ib_home_setting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSetting();
            }
        });
        // The client must exist before onResume, which runs after onCreate, because signInSilently
        // and startSignInIntent both use it.
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

    }

    @Override
    public void onBackPressed() {
        // Back opens the quit dialog instead of closing the screen at once.
        showDialogQuit();
    }

    private void BannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reuses the mode-selection layout with the computer background: two players opens
     * LudoVsCompTwoplayerActivity, four players opens LudoVsCompActivity.
     */
    private void showDialogVsComputer() {
        final Dialog dl = new Dialog(LudoMainActivity.this);
        // A transparent window background lets the layout's own drawable show without the dialog's
        // default frame.
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setContentView(R.layout.select_mode_dialog);
        RelativeLayout rlSl = dl.findViewById(R.id.rl_sl_bg);
        rlSl.setBackgroundResource(R.drawable.dl_cp);
        ImageView img2P = dl.findViewById(R.id.btn_sm_2p);
        img2P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LudoMainActivity.this, LudoVsCompTwoplayerActivity.class));
                dl.dismiss();
            }
        });
        ImageView img4P = dl.findViewById(R.id.btn_sm_4p);
        img4P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LudoMainActivity.this, LudoVsCompActivity.class));
                dl.dismiss();
            }
        });
        ImageView imgClose = dl.findViewById(R.id.btn_sm_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }

        });
        dl.show();
    }

    /**
     * Same layout as the computer dialog but with the player background, leading to
     * LudoTwoplayerActivity or LudoMultiplayerActivity.
     */
    private void showDialogVsPlayer() {
        final Dialog dl = new Dialog(LudoMainActivity.this);
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setContentView(R.layout.select_mode_dialog);
        RelativeLayout rlSl = dl.findViewById(R.id.rl_sl_bg);
        rlSl.setBackgroundResource(R.drawable.gw_playerselect);
        ImageView img2P = dl.findViewById(R.id.btn_sm_2p);
        img2P.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LudoMainActivity.this, LudoTwoplayerActivity.class));
                dl.dismiss();
            }
        });
        ImageView img4P = dl.findViewById(R.id.btn_sm_4p);
        img4P.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LudoMainActivity.this, LudoMultiplayerActivity.class));
                dl.dismiss();
            }
        });
        ImageView imgClose = dl.findViewById(R.id.btn_sm_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    /**
     * "More" opens the store page with the same market-then-web fallback as the like button;
     * "exit" finishes this activity.
     */
    private void showDialogSetting() {
        final Dialog dl = new Dialog(LudoMainActivity.this);
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setContentView(R.layout.dialog_home_setting);
        ImageView imgExit = dl.findViewById(R.id.ib_setting_exit);
        ImageView imgMore = dl.findViewById(R.id.ib_setting_more);
        ImageView imgClose = dl.findViewById(R.id.btn_setting_close);
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String package_name = getString(R.string.package_name);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                }
            }
        });
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dl.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    /**
     * "Yes" finishes the activity; "no" and the close icon only dismiss the dialog.
     */
    private void showDialogQuit() {
        final Dialog dl = new Dialog(LudoMainActivity.this);
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setContentView(R.layout.dialog_quit);
        ImageView imvNo = dl.findViewById(R.id.imv_quit_no);
        ImageView imvYes = dl.findViewById(R.id.imv_quit_yes);
        ImageView imgClose = dl.findViewById(R.id.imv_quit_close);
        imvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        imvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dl.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    /**
     * Needs an account already signed in; it never starts sign-in itself unless the leaderboard
     * request fails.
     */
    private void showLeaderboard() {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(LudoMainActivity.this);
        System.out.println("signInSilently last == null:" + (lastSignedInAccount == null));
        // With no signed-in account the button does nothing and shows no message.
        if (lastSignedInAccount == null) {
            return;
        }
        final LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(this, lastSignedInAccount);
        // The leaderboard is chosen by the id in the string resources.
        Task<Intent> intentTask = leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_id));
        intentTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("signInSilently showLeaderboard addOnFailureListener:" + e.getMessage());
                // Only retry the interactive sign-in once per activity instance
                if (leaderboardSignInCount < 1) {
                    leaderboardSignInCount++;
                    startSignInIntent();
                }
            }
        }).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                System.out.println("signInSilently showLeaderboard addOnSuccessListener");
                // The leaderboard screen is launched from the intent the Games client returns.
                startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one after the sign-in screen closes; Android
        // delivers onActivityResult before this onResume, so signInScreenDeclined is already set
        // by then.
        signInSilently();
    }

    public void signInSilently() {
        GoogleSignInOptions gs = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // An account that already holds the games scopes needs no sign-in, so only the other case
        // contacts the client.
        if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(LudoMainActivity.this), gs.getScopeArray())) {
            System.out.println("signInSilently hasPermissions");
        } else {
            System.out.println("signInSilently not hasPermissions");
            // Passing the activity ties the listener to its lifecycle, so the callback is dropped
            // once the activity stops.
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(LudoMainActivity.this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            System.out.println("signInSilently not hasPermissions:" + task.isSuccessful());
                            if (task.isSuccessful()) {
                                GoogleSignInAccount signedInAccount = task.getResult();
                            } else {
                                // When the release string is "true", a failed silent sign-in opens
                                // the interactive sign-in on every resume, except the one that
                                // follows a declined sign-in screen. Otherwise the counter allows
                                // it once: the first failure makes it 1 and passes, and the second
                                // makes it 2 and stops.
                                if (getString(R.string.release).equals("true")) {
                                    if (signInScreenDeclined) {
                                        signInScreenDeclined = false;
                                    } else {
                                        startSignInIntent();
                                    }
                                } else {
                                    silentSignInCount++;
                                    if (silentSignInCount <= 1) {
                                        startSignInIntent();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void startSignInIntent() {
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The returned intent is turned into a result with a status, whether sign-in succeeded
            // or not.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
            } else {
                // In release mode the next resume sees this flag, clears it and skips reopening
                // sign-in. For example: decline, flag true, resume with silent failure, flag false
                // and no screen; the resume after that may open it again.
                signInScreenDeclined = true;
                String message = result.getStatus().getStatusMessage();
                // When the status carries no message, the status code is shown instead, so the
                // alert is never empty.
                if (message == null || message.isEmpty()) {
                    message = "somthing error : " + result.getStatus().getStatusCode();
                }
                // The OK button has a null listener, so it only closes the alert.
                new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }
}
