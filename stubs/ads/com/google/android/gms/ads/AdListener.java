/*
 * Stand-in for Google Mobile Ads, which Maven Central does not serve: only the members the app
 * calls. No ad network is reached.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
