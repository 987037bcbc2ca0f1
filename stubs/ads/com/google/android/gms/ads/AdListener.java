/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads) that never serves an ad; it lets the
 * app build and run without the ads SDK.
 */
package com.google.android.gms.ads;

/**
 * Base for ad event listeners. As in the SDK, every callback does nothing by default;
 * subclasses override the ones they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
        // does nothing by default (SDK contract)
    }

    public void onAdFailedToLoad(int errorCode) {
        // does nothing by default (SDK contract)
    }

    public void onAdOpened() {
        // does nothing by default (SDK contract)
    }

    public void onAdLeftApplication() {
        // does nothing by default (SDK contract)
    }

    public void onAdClosed() {
        // does nothing by default (SDK contract)
    }
}
