package com.selvedex.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the application context and makes sure the shared universal-image-loader is set up.
 */
public class ImageLoader {

    private Context mContext;

    public ImageLoader(Context context) {
        mContext = context.getApplicationContext();
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
    }
}
