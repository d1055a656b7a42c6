package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's request: no ad network is reached here (see the README).
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
