/*
 * Drives the app's network features in Robolectric against the server that VaultServerStandIn
 * starts: the forgot-passcode link on the lock screen, and the theme apps list reached from
 * MainActivity's toolbar menu. setUp prepares the device, starts the server, saves a passcode and
 * a recovery email in user defaults, and records how long the server's outbox file already is, so
 * newMail returns only mail written during the current test. lockScreen and themeList walk the
 * same screens a user would. The no-network test clears the active network before using both
 * screens, then checks that neither one sends anything.
 */
package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvedex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.VaultServerStandIn;

/** Forgot passcode mails the passcode; the theme apps list from the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private Application app;
    /**
     * Byte length of the outbox at setUp, so mail written by earlier tests is skipped; for
     * example, if the outbox holds 80 bytes here, newMail decodes only from byte 80 onward.
     */
    private long outboxStart;

    @Before
    public void setUp() {
        app = TestDevice.prepare();
        VaultServerStandIn.ensureStarted();
        outboxStart = VaultServerStandIn.outbox().length();
        // The passcode and email saved here are what forgotPasscodeMailsThePasscode expects in the
        // mail's To line and body.
        Utils.saveToUserDefaults(app, "pin", "4321");
        Utils.saveToUserDefaults(app, "valid_email", "owner@example.com");
    }

    /** What the server recorded in its outbox since the test began. */
    private String newMail() throws Exception {
        File outbox = VaultServerStandIn.outbox();
        // A missing outbox means the server has written nothing yet, which counts the same as no
        // new mail.
        if (!outbox.exists()) {
            return "";
        }
        byte[] all = Files.readAllBytes(outbox.toPath());
        // Decodes only the tail written after outboxStart, as UTF-8.
        return new String(Arrays.copyOfRange(all, (int) outboxStart, all.length), StandardCharsets.UTF_8);
    }

    private NewActivity1 lockScreen() {
        // FirstActivity, with a pin already saved, is expected to hand on to NewActivity1;
        // TestDevice.next asserts that class and builds the activity from the started intent.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        return TestDevice.next(first, NewActivity1.class);
    }

    private NotificationDisplayClass themeList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work so the toolbar menu is filled before it is searched.
        TestDevice.idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The entry is found by its title, not by a fixed id; if no title matches, id stays -1,
        // clickMenuItem returns false and the assertion fails with its message.
        int id = -1;
        for (int i = 0; i < menu.size(); i++) {
            if ("Download List".contentEquals(menu.getItem(i).getTitle())) {
                id = menu.getItem(i).getItemId();
            }
        }
        assertTrue("no Download List entry", shadowOf(main).clickMenuItem(id));
        return TestDevice.next(main, NotificationDisplayClass.class);
    }

    @Test
    public void forgotPasscodeMailsThePasscode() throws Exception {
        NewActivity1 lock = lockScreen();
        lock.findViewById(R.id.tvForgotPasscode).performClick();
        // The toast appears only after the server's reply is handled on the main thread, so
        // waitFor keeps idling the looper for up to 10 seconds instead of checking once.
        assertTrue("no toast", TestDevice.waitFor(
                () -> "Password sent to your email".equals(ShadowToast.getTextOfLatestToast())));
        // The exact outbox record: a To line, a Subject line, a body with the passcode saved in
        // setUp, then a "----" separator line.
        assertEquals("To: owner@example.com\nSubject: Your passcode\nYour passcode is 4321\n----\n", newMail());
    }

    @Test
    public void themeListShowsServedAppsAndOpensStorePage() throws Exception {
        NotificationDisplayClass screen = themeList();
        GridView grid = (GridView) screen.findViewById(R.id.themegrid);
        ListAdapter adapter = grid.getAdapter();
        // The adapter is filled from the server's reply some time later, so the test waits for a
        // non-zero count rather than asserting on an empty grid.
        assertTrue("no items", TestDevice.waitFor(() -> adapter.getCount() > 0));
        String[] titles = {"Blue Ocean Theme", "Neon Glow Theme", "Floral Theme"};
        // The count must match exactly, so an extra or missing app fails here before the titles
        // are compared in order.
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            // getView with a null convertView inflates a fresh cell, so each title comes from the
            // adapter's binding for that position.
            TextView title = (TextView) adapter.getView(i, null, grid).findViewById(R.id.tvAppTitle);
            assertEquals(titles[i], title.getText().toString());
        }
        // Each shown cell's icon comes from the server in place of the layout's ic_launcher.
        int[] colours = {0xFF1E88E5, 0xFF8E24AA, 0xFFF4511E};
        // The check uses the cells attached to the grid, because that is where the icons load. A
        // cell fails while it is absent, while its icon is still the ic_launcher resource, or
        // while the pixel at (24,24) is not the colour expected for its position.
        assertTrue("icons not loaded", TestDevice.waitFor(() -> {
            for (int i = 0; i < colours.length; i++) {
                View cell = grid.getChildAt(i);
                Drawable icon = cell == null ? null
                        : ((ImageView) cell.findViewById(R.id.ivAppIcon)).getDrawable();
                if (!(icon instanceof BitmapDrawable)
                        || shadowOf(icon).getCreatedFromResId() == R.drawable.ic_launcher
                        || ((BitmapDrawable) icon).getBitmap().getPixel(24, 24) != colours[i]) {
                    return false;
                }
            }
            return true;
        }));

        // A click on position 1, the second served app, must start an ACTION_VIEW intent for that
        // app's store page.
        grid.performItemClick(adapter.getView(1, null, grid), 1, adapter.getItemId(1));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.theme.neon",
                view.getDataString());
    }

    @Test
    public void leavingThemeListWhileLoadingClosesItsDialog() {
        // Only create() runs, so the screen is left while the loading dialog shown during creation
        // is still up.
        ActivityController<NotificationDisplayClass> screen =
                Robolectric.buildActivity(NotificationDisplayClass.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Destroying the activity must dismiss that dialog, or hasBeenDismissed fails.
        screen.destroy();
        assertTrue("loading dialog left open", shadowOf(loading).hasBeenDismissed());
    }

    @Test
    public void noNetworkShowsMessageAndSendsNothing() throws Exception {
        // Null active network info is what the app's connectivity check reads as no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        NewActivity1 lock = lockScreen();
        lock.findViewById(R.id.tvForgotPasscode).performClick();
        // The two screens word the message differently (three exclamation marks here, one below),
        // so each check tells its own dialog apart.
        assertEquals("Please check your internet connection!!!", dialogMessage());

        NotificationDisplayClass screen = themeList();
        assertEquals("Please check your internet connection!", dialogMessage());

        // Give a stray request the time a real one takes here, then check nothing came back.
        Thread.sleep(500);
        TestDevice.idle();
        // With no network the grid stays empty, no toast appears and the outbox does not grow.
        assertEquals(0, ((GridView) screen.findViewById(R.id.themegrid)).getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", newMail());
    }

    /**
     * Idles first so a dialog posted to the main looper is showing before the latest dialog's
     * message view is read.
     */
    private static String dialogMessage() {
        TestDevice.idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString();
    }
}
