package com.quavidor.file.vault.locker;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the screen's handler, with message 121, that its banner ad has loaded so it can show the
 * ad bar.
 */
public class BannerAdListner extends AdListener {

    static final int AD_LOADED = 121;

    private Handler mHandler;

    public BannerAdListner(Context context, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mHandler.sendEmptyMessage(AD_LOADED);
    }
}
