/*
 * Runs the two-player board screen full-screen, with a banner ad, an interstitial ad, a settings
 * dialog and a quit dialog. onCreate sets up sound, the window, the layout, both ads and the
 * settings button, and records the start time in date last of all. Both the back key and the
 * settings exit button close the screen. If at least one whole minute has passed since that start
 * time, they also show the interstitial when one is loaded. The interstitial's close callback
 * requests a new ad. The music choice is stored under music_on in this activity's preferences and
 * copied into SoundUtil.soundOn.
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

public class LudoTwoplayerActivity extends Activity {




    /**
     * Static, so the value set in onCreate is shared by every instance and can be read without a
     * reference to the activity.
     */
    public static Boolean play;
    private AdView mAdView;
/**
 * Set at the end of onCreate; both exit paths subtract it from the current time to decide whether
 * to show the interstitial.
 */
Date date;
    /**
     * getPreferences gives a file private to this activity class, so music_on here is kept apart
     * from the same key in other activities.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private InterstitialAd mInterstitialAdMob;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticVariables.initSoundPool(getApplicationContext());


        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ludo_activity_two_player);

        play = true;


        BannerAd();

        // Creates the interstitial before loadAdmobAd dereferences the field; swapping these two
        // calls would hit a null field.
        initAdmobFullAd();
        loadAdmobAd();

        sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ImageView setting=findViewById(R.id.ib_game_setting);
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
        dl = new Dialog(LudoTwoplayerActivity.this);
        dl.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dl.setContentView(R.layout.dialog_game_setting);
        final ImageView imvMusic = dl.findViewById(R.id.imv_game_music);

        // Defaults to true, so music counts as on until the user first turns it off.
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
                // Decides from the stored value, not from the icon: true writes false and shows
                // the off icon, and false writes true and shows the on icon.
                if (sharedPreferences.getBoolean("music_on", true)) {
                    imvMusic.setImageResource(R.drawable.gw_moff);

                    SoundUtil.soundOn = false;

                    editor.putBoolean("music_on", false);

                } else {

                    SoundUtil.soundOn = true;

                    imvMusic.setImageResource(R.drawable.gw_mon);

                    editor.putBoolean("music_on", true);
                }
                // commit writes synchronously, so the next tap reads the value just stored.
                editor.commit();
            }
        });

        ImageView imvExit = dl.findViewById(R.id.ib_game_exit);

        imvExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

                long time= new Date().getTime()-date.getTime();

                System.out.println("timeaaaaa:"+time);
                // Integer division yields whole minutes: 59,999 ms gives 0 and no ad, while 61,000
                // ms gives 1 and the ad is shown if loaded.
                if(time/(60*1000)>=1) {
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
        dl = new Dialog(LudoTwoplayerActivity.this);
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

                // Divides at once, so time already holds whole minutes; for example, 125,000 ms
                // gives 2.
                long time= (new Date().getTime()-date.getTime())/(60*1000);

                
                if(time>=1) {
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

        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is closed, so a later exit can find a loaded
                // ad.
                loadAdmobAd();
            }
        });

    }

    public void loadAdmobAd() {
        AdRequest adRequestAdmob = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestAdmob);
    }

    public void showAdmobInterstitial() {
        // Does nothing while no ad has finished loading, so the user leaves without an ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }




}
