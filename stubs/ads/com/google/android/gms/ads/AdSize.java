/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads) that never serves an ad; it lets the
 * app build and run without the ads SDK.
 */
package com.google.android.gms.ads;

/**
 * Size of an ad in dp; FULL_WIDTH as width means the width of the container.
 */
public final class AdSize {

    public static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
