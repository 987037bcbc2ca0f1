package com.selvedex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose font can be switched to one of the fonts in the app's assets.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the typeface from an asset file name, e.g. "french_script_mt.ttf".
     */
    public void setFonts(String assetName) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetName));
    }
}
