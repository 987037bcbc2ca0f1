/*
 * Extends the ads AdListener with empty overrides for its load, fail, open, leave-application and
 * close callbacks, so those ad events are received and ignored. The stored Context is kept but
 * never read.
 */
package com.selvedex.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

	@SuppressWarnings("unused")
	private Context mContext;

	public ToastAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdClosed() {
	}

}
