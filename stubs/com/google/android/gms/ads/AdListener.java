package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's listener: each event does nothing until a screen overrides it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
