/*
 * Shows a looping loading animation while an interstitial ad loads, then opens LudoMainActivity.
 * Three routes race: a 7-second fallback, a failed load and a successful load. Each takes mLock
 * and checks the shared stop flag, and only the first of them to run finds it false and acts. A
 * loaded ad is shown once the splash has been visible for two seconds, and closing that ad opens
 * the main screen. The load request is sent from onResume, after onCreate has attached the
 * listener, and onDestroy cancels pending callbacks and swaps out the listener.
 */
package com.quaberia.ludoparcheesi.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quaberia.ludoparcheesi.R;

import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; onResume and onDestroy call methods on it and rely on that assignment
     * having happened.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Locked by the fallback and by both load callbacks around their check of stop[0].
     */
    private Lock mLock = new Lock();
    // Fields so that onDestroy can cancel what they still hold when the user leaves the splash.
    private final Handler fallbackHandler = new Handler();
    private final Handler delayedShowHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        ImageView iv_animation = findViewById(R.id.iv_splash);
        iv_animation.setBackgroundResource(R.drawable.loading_animation);
        final AnimationDrawable progressAnimation = (AnimationDrawable) iv_animation.getBackground();
        // Keeps running until one of the routes stops it just before opening the main screen.
        progressAnimation.start();

        // A one-element array, because anonymous classes can capture only final locals; the array
        // lets all of them flip the same flag.
        final boolean[] stop = {false};
        final Runnable fallback = new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.mLock.lock(); // use the same lock to avoid conflict
                    // A fallback that runs after a load answer finds stop already true and does
                    // nothing.
                    if (stop[0] == false) {
                        // code to start second activity.
                        stop[0] = true;
                        progressAnimation.stop();
                        Intent ib = new Intent(SplashActivity.this, LudoMainActivity.class);
                        startActivity(ib);
                        finish();
                    }
                    SplashActivity.this.mLock.unlock(); // use the same lock
                } catch (Exception e) {
                }
            }
        };
        // Start a delayed job 7 second later
        fallbackHandler.postDelayed(fallback, 7000);

        // Posted only from onAdLoaded when the ad arrives early; it checks isLoaded again and goes
        // straight to the main screen if no ad is ready.
        final Runnable delayedShow = new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    progressAnimation.stop();
                    Intent in = new Intent(SplashActivity.this, LudoMainActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        };
        // Start point for the two-second minimum display, taken before the ad object is created.
        final Date date = new Date();

        mInterstitialAd = new InterstitialAd(SplashActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_splash));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Once any load answer arrives, the 7-second fallback is no longer needed.
                fallbackHandler.removeCallbacks(fallback);
                try {
                    SplashActivity.this.mLock.lock();
                    if (!stop[0]) {
                        stop[0] = true;
                        System.out.println("onAdFailedToLoad-" + i);
                        Intent intent = new Intent(SplashActivity.this, LudoMainActivity.class);
                        // Only this route passes load_ad as false to the main screen.
                        intent.putExtra("load_ad", false);
                        startActivity(intent);
                        finish();
                    }
                    SplashActivity.this.mLock.unlock(); // use the same lock
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                fallbackHandler.removeCallbacks(fallback);
                try {
                    SplashActivity.this.mLock.lock();
                    if (!stop[0]) {
                        stop[0] = true;
                        System.out.println("onAdFailedToLoad-");


                        // keep the splash visible for at least two seconds
                        long time = (new Date().getTime() - date.getTime());
                        // For example, a load at 2,500 ms gives 2000 - 2500 below zero, so the ad
                        // shows now; a load at 600 ms posts delayedShow 1,400 ms later.
                        if (2000L - time <= 0) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                progressAnimation.stop();
                                Intent in = new Intent(SplashActivity.this, LudoMainActivity.class);
                                startActivity(in);
                                finish();
                            }


                        } else {
                            delayedShowHandler.postDelayed(delayedShow, 2000L - time);
                        }
                    }
                    SplashActivity.this.mLock.unlock(); // use the same lock
                } catch (Exception e) {
                }

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                System.out.println("onAdClosed-");
                // Removes the fallback again before leaving, in case it is still pending.
                fallbackHandler.removeCallbacks(fallback);
                progressAnimation.stop();
                Intent in = new Intent(SplashActivity.this, LudoMainActivity.class);

                startActivity(in);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the first request goes out after the listener is set, and a
        // return with no ad ready sends a new request.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the splash is gone, neither the fallback, the delayed show nor a late ad answer
        // opens the main screen.
        fallbackHandler.removeCallbacksAndMessages(null);
        delayedShowHandler.removeCallbacksAndMessages(null);
        // Overrides no callbacks, so each one falls back to AdListener's empty defaults.
        mInterstitialAd.setAdListener(new AdListener() {
        });
    }
}
