/*
 * Hosts the four-player local game and handles leaving it. onCreate loads a banner and prepares an
 * interstitial, records the start time in date and wires the settings button. Leaving through the
 * settings exit or the quit confirmation finishes the activity. It shows the interstitial only
 * when the ad is loaded and at least one whole minute has passed since creation. Closing an
 * interstitial loads the next one. The settings dialog toggles "music_on" in this activity's own
 * preferences and keeps the static SoundUtil.soundOn flag in step with it.
 */
package com.quaberia.ludoparcheesi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaberia.ludoparcheesi.R;
import com.quaberia.ludoparcheesi.utility.SoundUtil;
import com.quaberia.ludoparcheesi.utility.StaticVariables;

import java.util.Date;

public class LudoMultiplayerActivity extends Activity {
    private AdView mAdView;
    /**
     * Public and static, and set to true in onCreate; this class never assigns it any other value.
     */
    public static Boolean play;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The time the activity was created, which both exit paths compare against the one-minute
     * threshold.
     */
    Date date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticVariables.initSoundPool(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ludo_activity_multiplayer);
        play = true;
        BannerAd();
        // Creating the interstitial must come before loading it, because loadAdmobAd dereferences
        // mInterstitialAdMob and would throw a NullPointerException first.
        initAdmobFullAd();
        loadAdmobAd();
        // The preferences are assigned here, before any click can open showDialogSetting, which
        // reads and writes them.
        sharedPreferences = getPreferences(MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ImageView imgGameSetting = findViewById(R.id.ib_game_setting);
        imgGameSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSetting();
            }
        });
        date = new Date();
    }

    private void BannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        showDialogQuit();
    }

    private void showDialogSetting() {
        final Dialog dl = new Dialog(LudoMultiplayerActivity.this);
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setContentView(R.layout.dialog_game_setting);
        final ImageView imvMusic = dl.findViewById(R.id.imv_game_music);
        // Read each time the dialog opens, so the icon and SoundUtil.soundOn reflect the stored
        // value, with music on by default.
        boolean music_on = sharedPreferences.getBoolean("music_on", true);
        if (music_on) {
            imvMusic.setImageResource(R.drawable.gw_mon);
        } else {
            imvMusic.setImageResource(R.drawable.gw_moff);
        }
        SoundUtil.soundOn = music_on;
        imvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored value rather than the one read when the dialog opened,
                // so repeated clicks alternate correctly.
                boolean music_on = sharedPreferences.getBoolean("music_on", true);
                if (music_on) {
                    imvMusic.setImageResource(R.drawable.gw_moff);
                    SoundUtil.soundOn = false;
                    editor.putBoolean("music_on", false);
                } else {
                    SoundUtil.soundOn = true;
                    imvMusic.setImageResource(R.drawable.gw_mon);
                    editor.putBoolean("music_on", true);
                }
                editor.commit();
            }
        });
        ImageView imgExit = dl.findViewById(R.id.ib_game_exit);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Date now = new Date();
                // Elapsed milliseconds since creation; integer division truncates, so 90,000 ms
                // gives 1 and shows the ad, while 59,999 ms gives 0 and does not.
                long diff = now.getTime() - date.getTime();
                System.out.println("timeaaaaa:" + (diff));
                // Show the interstitial only after at least one minute of play
                long diff_minutes = diff / (60 * 1000);
                if (diff_minutes >= 1) {
                    showAdmobInterstitial();
                }
            }
        });
        ImageView imgClose = dl.findViewById(R.id.btn_setting_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    private void showDialogQuit() {
        final Dialog dl = new Dialog(LudoMultiplayerActivity.this);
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
                // Same one-minute rule as the settings exit, applied after the quit dialog is
                // dismissed.
                finish();
                dl.dismiss();
                Date now = new Date();
                long diff = now.getTime() - date.getTime();
                long diff_minutes = diff / (60 * 1000);
                if (diff_minutes >= 1) {
                    showAdmobInterstitial();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    private InterstitialAd mInterstitialAdMob;

    public void initAdmobFullAd() {
        String interstitialId = getResources().getString(R.string.ad_interstitial);
        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(interstitialId);
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Closing an ad starts loading the next one, so a later exit can show it once it
                // has loaded.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    public void loadAdmobAd() {

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

    }

    public void showAdmobInterstitial() {
        // If the ad has not finished loading, nothing is shown and the exit goes ahead without it.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
