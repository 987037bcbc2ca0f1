package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rating dialog that the vault screens show. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestDevice.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the photo vault from home and rates it with the given stars. */
    private PhotoLockActivity rate(int stars) {
        main.findViewById(R.id.btnPhotos).performClick();
        PhotoLockActivity photos = TestDevice.next(main, PhotoLockActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        return photos;
    }

    @Test
    public void lowRatingStaysInTheAppAndIsAskedOnce() {
        PhotoLockActivity photos = rate(2);
        assertNull("no store page nor mail for a low rating", shadowOf(photos).getNextStartedActivity());

        Dialog rated = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btnPhotos).performClick();
        TestDevice.next(main, PhotoLockActivity.class);
        assertSame("no second rating dialog", rated, ShadowDialog.getLatestDialog());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        PhotoLockActivity photos = rate(3);
        Intent store = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }
}
