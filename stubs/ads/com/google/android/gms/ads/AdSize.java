/*
 * Stand-in for Google Mobile Ads, which Maven Central does not serve: only the members the app
 * calls. No ad network is reached.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
