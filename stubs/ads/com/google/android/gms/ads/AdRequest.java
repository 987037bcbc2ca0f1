/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads) that never serves an ad; it lets the
 * app build and run without the ads SDK.
 */
package com.google.android.gms.ads;

/**
 * An ad request. Error code ERROR_CODE_NO_FILL is what every load in this stand-in reports.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
        super();
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
