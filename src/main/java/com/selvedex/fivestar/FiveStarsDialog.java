package com.selvedex.fivestar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavidor.file.vault.locker.R;

import java.lang.ref.WeakReference;

/**
 * Asks the user for a one-to-five star rating. showAfter(n) counts its calls and shows the dialog
 * once the count reaches n, until the user has given a rating. A rating up to the upper bound goes
 * to the NegativeReviewListener (or, without one, to a mail to the support address); a higher one
 * opens the app's store page. The context must use an AppCompat theme.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    private static final String PREFS_NAME = "FiveStarsDialog";
    private static final String KEY_RATED = "disabled";
    private static final String KEY_COUNT = "show_count";

    /**
     * The rating dialog on screen and the context it belongs to, so one screen never stacks a
     * second rating dialog over the first.
     */
    private static WeakReference<Context> sShowingOwner;
    private static WeakReference<AlertDialog> sShowingDialog;

    /**
     * Called after the user has confirmed a rating.
     */
    public interface OnEventListener {
        void click();
    }

    private final Context context;
    private final String supportEmail;
    private final OnEventListener onEventListener;
    private final SharedPreferences prefs;

    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail, OnEventListener onEventListener) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.onEventListener = onEventListener;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * In force mode the dialog has no "Not now" button and cannot be cancelled, so it stays until
     * a rating is confirmed.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    /**
     * Ratings at or below this value count as negative.
     */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    /**
     * Counts this call and shows the dialog when the count has reached n, unless the user has
     * already rated or this screen already shows a rating dialog; showAfter(0) shows it on every
     * call until a rating is given.
     */
    public void showAfter(int n) {
        if (prefs.getBoolean(KEY_RATED, false)) {
            return;
        }
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count >= n && !isShowingHere()) {
            show();
        }
    }

    private boolean isShowingHere() {
        AlertDialog dialog = sShowingDialog == null ? null : sShowingDialog.get();
        Context owner = sShowingOwner == null ? null : sShowingOwner.get();
        return dialog != null && owner == context && dialog.isShowing();
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.fivestar_dialog, null);
        ((TextView) view.findViewById(R.id.tvRateText)).setText(rateText);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setCancelable(!forceMode)
                .setPositiveButton("OK", this);
        if (!forceMode) {
            builder.setNegativeButton("Not now", this);
        }
        AlertDialog dialog = builder.create();
        dialog.show();

        // OK stays disabled until at least one star is chosen.
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                ok.setEnabled(rating > 0);
            }
        });

        sShowingOwner = new WeakReference<Context>(context);
        sShowingDialog = new WeakReference<AlertDialog>(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            return;
        }
        int rating = (int) ratingBar.getRating();
        prefs.edit().putBoolean(KEY_RATED, true).apply();
        if (reviewListener != null) {
            reviewListener.onReview(rating);
        }
        if (rating <= upperBound) {
            if (negativeReviewListener != null) {
                negativeReviewListener.onNegativeReview(rating);
            } else {
                context.startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + supportEmail)));
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        }
        if (onEventListener != null) {
            onEventListener.click();
        }
    }
}
