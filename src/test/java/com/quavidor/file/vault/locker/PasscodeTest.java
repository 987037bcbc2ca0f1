package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selvedex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Set a passcode on the first run, then unlock with it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    @Before
    public void setUp() {
        TestDevice.prepare();
    }

    @Test
    public void firstRunSetsPasscodeAndEmail() {
        final List<ShadowMediaPlayer> clicks = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clicks.add(shadow));
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("Enter Passcode", ((TextView) first.findViewById(R.id.txt_enter_password)).getText().toString());
        TestDevice.type(first, "1234");

        ConfirmActivity confirm = TestDevice.next(first, ConfirmActivity.class);
        assertEquals("Confirm Passcode", ((TextView) confirm.findViewById(R.id.txt_enter_password)).getText().toString());
        TestDevice.type(confirm, "1235");
        assertNull("a wrong confirmation goes nowhere", shadowOf(confirm).getNextStartedActivity());
        assertEquals("", confirm.passcode);
        assertEquals("", Utils.getFromUserDefaults(confirm, "pin"));
        // Each key's click player is released once its click has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, clicks.size());
        for (ShadowMediaPlayer click : clicks) {
            assertEquals(ShadowMediaPlayer.State.END, click.getState());
        }

        TestDevice.type(confirm, "1234");
        ConfirmEmailActivity email = TestDevice.next(confirm, ConfirmEmailActivity.class);
        assertEquals("1234", Utils.getFromUserDefaults(email, "pin"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(email, "login_type"));

        ((EditText) email.findViewById(R.id.etConfirmEmail)).setText("abc");
        email.findViewById(R.id.tvDone).performClick();
        TestDevice.idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please Enter Valid Email Address", message.getText().toString());
        assertNull(shadowOf(email).getNextStartedActivity());

        ((EditText) email.findViewById(R.id.etConfirmEmail)).setText("owner@example.com");
        email.findViewById(R.id.tvDone).performClick();
        MainActivity main = TestDevice.next(email, MainActivity.class);
        assertEquals("owner@example.com", Utils.getFromUserDefaults(main, "valid_email"));
        assertEquals(R.drawable.pattern_normal_1, main.getSharedPreferences("IconTheme", Context.MODE_PRIVATE).getInt("icon", 0));
        assertEquals(R.drawable.pattern_selected_1, main.getSharedPreferences("IconTheme", Context.MODE_PRIVATE).getInt("selecticon", 0));

        // Leaving home with RESULT_OK closes the whole chain.
        main.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        shadowOf(email).receiveResult(main.getIntent(), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertTrue(email.isFinishing());
    }

    @Test
    public void storedPinUnlocksThroughNewActivity1() {
        Utils.saveToUserDefaults(org.robolectric.RuntimeEnvironment.getApplication(), "pin", "4321");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        NewActivity1 lock = TestDevice.next(first, NewActivity1.class);

        TestDevice.type(lock, "1111");
        assertEquals("", lock.passcode);
        assertNull(shadowOf(lock).getNextStartedActivity());

        TestDevice.type(lock, "4321");
        MainActivity main = TestDevice.next(lock, MainActivity.class);
        assertFalse(main.isFinishing());
    }
}
