/*
 * Exercises MainActivity's settings: choosing a theme in the theme grid, changing the recovery
 * email in ChangeEmailActivity, the About screen, and the Utils.isValidEmailAddress rule. Each
 * test starts from a prepared device and a fully set-up MainActivity. The theme test checks that
 * one choice is written to several user-defaults keys and to the IconTheme preferences. It then
 * checks that a newly started FirstActivity draws its keypad and background from those saved
 * values.
 */
package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selvedex.utils.Constant;
import com.selvedex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Change theme, change recovery email, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestDevice.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Visibility of a theme cell's check mark: View.VISIBLE for the selected theme, View.GONE for
     * the others.
     */
    private static int mark(GridView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.ivThemeCheck).getVisibility();
    }

    /**
     * The drawable resource a view's background was inflated from, so tests compare resource ids
     * instead of pixels.
     */
    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chosenThemeIsSavedMarkedAndShownOnTheKeypad() {
        main.findViewById(R.id.btnTheme).performClick();
        TestDevice.idle();
        GridView grid = (GridView) main.findViewById(R.id.themegrid);
        // With no theme saved yet, cell 0 carries the mark.
        assertEquals("nothing saved marks the first theme", View.VISIBLE, mark(grid, 0));
        assertEquals(View.GONE, mark(grid, 2));

        // Choosing a cell opens a confirmation dialog, and only its positive button saves the
        // choice.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        // Choosing cell 2 stores index 2 under two keys, together with the third set of drawables:
        // background3, pattern_normal_3 and pattern_selected_3.
        assertEquals(2, Utils.getIntegerFromUserDefaults(main, "valid_teme"));
        assertEquals(2, Utils.getIntegerFromUserDefaults(main, Constant.PARAM_VALID_IVDONETHEME));
        assertEquals(R.drawable.background3, Utils.getIntegerFromUserDefaults(main, "valid_background"));
        SharedPreferences icons = main.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        assertEquals(R.drawable.pattern_normal_3, icons.getInt("icon", 0));
        assertEquals(R.drawable.pattern_selected_3, icons.getInt("selecticon", 0));
        // The mark moves, so the old cell loses it and the chosen cell gains it.
        assertEquals(View.GONE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 2));

        // A new FirstActivity reads the saved values when it is created, so its key and its
        // passcode background must show the chosen theme's drawables.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(R.drawable.number_press, resId(first.findViewById(R.id.lout_num1)));
        assertEquals(R.drawable.background3, resId(first.findViewById(R.id.lout_main_passcode)));
    }

    @Test
    public void recoveryEmailChangesOnlyToAValidOne() {
        Utils.saveToUserDefaults(main, "valid_email", "old@example.com");
        main.findViewById(R.id.btnChangeEmail).performClick();
        ChangeEmailActivity change = TestDevice.next(main, ChangeEmailActivity.class);
        assertEquals("old@example.com", ((TextView) change.findViewById(R.id.tvcurrentemail)).getText().toString());
        EditText field = (EditText) change.findViewById(R.id.newemail);

        // "abc" has no @, so Done shows the error dialog and the saved email stays unchanged.
        field.setText("abc");
        change.findViewById(R.id.tvDone).performClick();
        TestDevice.idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please Enter Valid Email Address", message.getText().toString());
        assertEquals("old@example.com", Utils.getFromUserDefaults(change, "valid_email"));

        // A valid address is saved as soon as Done is clicked; no idle is needed before reading it
        // back.
        field.setText("new@example.org");
        change.findViewById(R.id.tvDone).performClick();
        assertEquals("new@example.org", Utils.getFromUserDefaults(change, "valid_email"));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        // Menu item ids are Menu.FIRST plus the entry's index in Constant.listMenu, so the About
        // entry's id is derived from the index of its title.
        shadowOf(main).clickMenuItem(Menu.FIRST + Arrays.asList(Constant.listMenu).indexOf("About us"));
        AboutusActivity about = TestDevice.next(main, AboutusActivity.class);
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        // The title joins app_name, " (V ", the package's versionName and ")".
        assertEquals(main.getString(R.string.app_name) + " (V " + version + ")",
                ((TextView) about.findViewById(R.id.tvappname)).getText().toString());
    }

    @Test
    public void emailRule() {
        // A name, an @ and a host with a dot pass; an empty string, a string with no @, and a host
        // without a dot fail.
        assertTrue(Utils.isValidEmailAddress("name@host.tld"));
        assertFalse(Utils.isValidEmailAddress(""));
        assertFalse(Utils.isValidEmailAddress("abc"));
        assertFalse(Utils.isValidEmailAddress("a@b"));
    }
}
