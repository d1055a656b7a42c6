/*
 * Runs the board screen for play against the computer. It is full-screen, with a banner ad, an
 * interstitial, a settings dialog and a quit dialog. The sound pool, window, layout, ads and
 * settings button are set up in onCreate, and the time in date is recorded last. Leaving through
 * the back-key quit dialog or through the settings exit button calls finish. If the elapsed time
 * since date is one whole minute or more, it also shows the interstitial when one is ready.
 * Closing an interstitial triggers a new load, and the music setting lives under music_on in this
 * activity's own preferences.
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

public class LudoVsCompActivity extends Activity {



    /**
     * Static field, so every instance shares the value that onCreate sets to true.
     */
    public static Boolean play;
    private AdView mAdView;
    /**
     * Start moment of the screen; the exit handlers compare it with the current time.
     */
    Date date;
    /**
     * getPreferences returns a file tied to this activity class, so its music_on value is
     * independent of other screens.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticVariables.initSoundPool(getApplicationContext());


        // Has to precede setContentView, since a window feature cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ludo_activity_vs_comp);

        play = true;

        BannerAd();

        // The interstitial object must exist before loadAdmobAd calls loadAd on it.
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

    public void initAdmobFullAd() {
        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getResources().getString(R.string.ad_interstitial));

        // Only onAdClosed does work: it reloads so that a fresh ad is ready for the next exit.
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

    }

    public void loadAdmobAd() {
        AdRequest adRequestAdmob = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestAdmob);
    }

    public void showAdmobInterstitial() {
        // Skips showing when the ad is still loading or failed, so an exit never waits for an ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onBackPressed() {
        showDialogQuit();
    }

    private void showDialogSetting() {
        final Dialog dl;
        dl = new Dialog(LudoVsCompActivity.this);
        dl.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dl.setContentView(R.layout.dialog_game_setting);
        final ImageView imvMusic = dl.findViewById(R.id.imv_game_music);

        // true is the default, so a fresh install treats music as on.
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
                // Reads the stored flag on each tap and writes its opposite, keeping the icon,
                // SoundUtil.soundOn and the preference in agreement.
                if (sharedPreferences.getBoolean("music_on", true)) {
                    imvMusic.setImageResource(R.drawable.gw_moff);

                    SoundUtil.soundOn = false;

                    editor.putBoolean("music_on", false);

                } else {

                    SoundUtil.soundOn = true;

                    imvMusic.setImageResource(R.drawable.gw_mon);

                    editor.putBoolean("music_on", true);
                }
                // A synchronous write, so the following tap already sees the new value.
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
                // Integer division turns milliseconds into whole minutes: 45,000 ms gives 0 and no
                // ad, and 90,000 ms gives 1 and an ad if one is loaded.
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
        dl = new Dialog(LudoVsCompActivity.this);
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

                // Holds whole minutes here rather than milliseconds, so the check below compares
                // against 1 minute.
                long time = (new Date().getTime() - date.getTime()) / (60 * 1000);


                if (time >= 1) {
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
}
