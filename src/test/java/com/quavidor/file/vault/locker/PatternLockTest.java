package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.patternlock.activity.PatternLockActivity;
import com.selvedex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Set a pattern from home, then unlock with it on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.prepare();
    }

    /** Draws through the dots (1 to 9, row by row) of the screen's pad, laid out at 300x300. */
    private static void draw(Activity screen, String dots) {
        View pad = screen.findViewById(R.id.lock9View);
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        pad.measure(exactly, exactly);
        pad.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(pad, t, action, dot);
        }
        touch(pad, t, MotionEvent.ACTION_UP, dots.charAt(dots.length() - 1) - '1');
        TestDevice.idle();
    }

    private static void touch(View pad, long t, int action, int dot) {
        MotionEvent e = MotionEvent.obtain(t, t, action, 50 + dot % 3 * 100, 50 + dot / 3 * 100, 0);
        pad.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvPatternPrompt)).getText().toString();
    }

    @Test
    public void patternSetFromHomeUnlocksNextLaunch() {
        Utils.saveToUserDefaults(app, "pin", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPattern).performClick();
        PatternLockActivity set = TestDevice.next(main, PatternLockActivity.class);

        draw(set, "1235");
        assertEquals("Draw pattern again to confirm", prompt(set));
        draw(set, "7415");
        assertEquals("Patterns do not match, try again", prompt(set));
        assertEquals("", Utils.getFromUserDefaults(app, "is_pattern"));
        draw(set, "14789");
        draw(set, "14789");
        assertEquals("14789", Utils.getFromUserDefaults(app, "is_pattern"));
        assertEquals(1, Utils.getIntegerFromUserDefaults(app, "login_type"));
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        PatternLockActivity lock = TestDevice.next(first, PatternLockActivity.class);
        draw(lock, "1478");
        assertEquals("Wrong pattern, try again", prompt(lock));
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());

        draw(lock, "14789");
        MainActivity unlocked = TestDevice.next(lock, MainActivity.class);
        // Leaving home with RESULT_OK closes the pattern screen and the launcher too.
        unlocked.onBackPressed();
        shadowOf(lock).receiveResult(unlocked.getIntent(), Activity.RESULT_OK, null);
        assertTrue(lock.isFinishing());
        shadowOf(first).receiveResult(lock.getIntent(), Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }
}
