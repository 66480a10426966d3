/*
 * Stand-in for Google Mobile Ads, which Maven Central does not serve: only the members the app
 * calls. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded as soon as loadAd is called; show() plays out as an ad the user closes. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
