/*
 * Runs the screen for two players against the computer. It is full-screen, with a banner ad, an
 * interstitial ad and dialogs for settings and for quitting. onCreate prepares the sound pool,
 * window, layout, both ads and the settings button, and saves the start time in date at its end.
 * The exit button in settings and the Yes button of the back-key quit dialog both finish the
 * screen. When the elapsed time is a whole minute or more, both also show the interstitial if one
 * has loaded. A closed interstitial starts a new load, and the music flag is persisted under
 * music_on in this activity's preferences.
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

public class LudoVsCompTwoplayerActivity  extends Activity {



    /**
     * Static, so its value is shared across instances; onCreate sets it to true.
     */
    public static Boolean play;
    private AdView mAdView;
    /**
     * Recorded last in onCreate; exit handlers subtract it from the current time in milliseconds.
     */
    Date date;
    /**
     * getPreferences uses a file named for this activity class, so this music_on is not shared
     * with other screens.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;



    private InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticVariables.initSoundPool(getApplicationContext());


        // Must precede setContentView, because requesting a window feature after content is set is
        // not allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ludo_activity_two_player_vs_comp);

        play = true;

        BannerAd();

        // Order matters: the interstitial is constructed here and only then loaded on the next
        // line.
        initAdmobFullAd();
        loadAdmobAd();

        sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ImageView setting = findViewById(R.id.ib_game_setting);
        setting.setOnClickListener(new View.OnClickListener() {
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
        final Dialog dl;
        dl = new Dialog(LudoVsCompTwoplayerActivity.this);
        dl.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dl.setContentView(R.layout.dialog_game_setting);
        final ImageView imvMusic = dl.findViewById(R.id.imv_game_music);

        // Missing key reads as true, so music starts out on.
        boolean tempSound = sharedPreferences.getBoolean("music_on", true);

        if (tempSound) {

            imvMusic.setImageResource(R.drawable.gw_mon);
        } else {

            imvMusic.setImageResource(R.drawable.gw_moff);
        }

        SoundUtil.soundOn = tempSound;

        imvMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The stored flag, not the current icon, picks the branch; each tap flips the
                // flag, the icon and SoundUtil.soundOn together.
                if (sharedPreferences.getBoolean("music_on", true)) {
                    imvMusic.setImageResource(R.drawable.gw_moff);

                    SoundUtil.soundOn = false;

                    editor.putBoolean("music_on", false);

                } else {

                    SoundUtil.soundOn = true;

                    imvMusic.setImageResource(R.drawable.gw_mon);

                    editor.putBoolean("music_on", true);
                }
                // commit is synchronous, so the stored flag is updated before the next tap reads
                // it.
                editor.commit();
            }
        });

        ImageView imvExit = dl.findViewById(R.id.ib_game_exit);

        imvExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();

                long time = new Date().getTime() - date.getTime();

                System.out.println("timeaaaaa:" + time);
                // Milliseconds are divided to whole minutes: 30,000 ms gives 0 and no ad, and
                // 60,000 ms gives 1 and an ad if loaded.
                if (time / (60 * 1000) >= 1) {
                    showAdmobInterstitial();
                }
            }
        });

        ImageView imvClose = dl.findViewById(R.id.btn_setting_close);

        imvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });

        dl.show();
    }

    private void showDialogQuit() {
        final Dialog dl;
        dl = new Dialog(LudoVsCompTwoplayerActivity.this);
        dl.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dl.setContentView(R.layout.dialog_quit);

        ImageView imvNo = dl.findViewById(R.id.imv_quit_no);

        imvNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dl.dismiss();

            }
        });

        ImageView imvYes = dl.findViewById(R.id.imv_quit_yes);

        imvYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                dl.dismiss();

                // Unlike the other exit paths of this kind, this one keeps milliseconds here and
                // divides in the check below, with the same one-minute threshold.
                long time = new Date().getTime() - date.getTime();

                System.out.println("timeaaaaa:" + time);
                if (time / (60 * 1000) >= 1) {
                    showAdmobInterstitial();
                }

            }
        });


        ImageView imvClose = dl.findViewById(R.id.imv_quit_close);

        imvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });

        dl.show();
    }


    public void initAdmobFullAd() {
        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getResources().getString(R.string.ad_interstitial));

        // onAdLoaded and onAdOpened are empty; only a close leads to a new request.
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {


            }

            @Override
            public void onAdClosed() {
                // Reloads right after an ad is dismissed, so another exit can show a ready ad.
                loadAdmobAd();
            }
        });

    }

    public void loadAdmobAd() {
        AdRequest adRequestAdmob = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestAdmob);
    }

    public void showAdmobInterstitial() {
        // With no loaded ad nothing is shown, so the exit proceeds without one.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
