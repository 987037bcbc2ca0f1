package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;

import com.selvedex.fragment.ChangeBackgroundFragment;
import com.selvedex.fragment.HackAttemptFragment;
import com.selvedex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home screen: its entries, the sound and vibration switches, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.prepare();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void opens(MainActivity main, int button, Class<? extends Activity> screen) {
        main.findViewById(button).performClick();
        TestDevice.next(main, screen);
    }

    @Test
    public void entriesOpenWhatTheyName() {
        MainActivity main = home();
        opens(main, R.id.btnPhotos, PhotoLockActivity.class);
        opens(main, R.id.btnVideos, VideoLockActivity.class);
        opens(main, R.id.btnAudio, AudioLockActivity.class);
        opens(main, R.id.btnDocuments, DocumentLockActivity.class);
        opens(main, R.id.btnChangeEmail, ChangeEmailActivity.class);
        shadowOf(main).clickMenuItem(Menu.FIRST);
        TestDevice.next(main, NotificationDisplayClass.class);
        shadowOf(main).clickMenuItem(Menu.FIRST + 1);
        TestDevice.next(main, AboutusActivity.class);

        main.findViewById(R.id.btnTheme).performClick();
        TestDevice.idle();
        assertTrue(shown(main) instanceof ChangeBackgroundFragment);
        assertEquals(View.GONE, main.findViewById(R.id.layHome).getVisibility());
        main.onBackPressed();
        TestDevice.idle();
        assertNull(shown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layHome).getVisibility());
        assertFalse("back from a fragment stays home", main.isFinishing());
        main.findViewById(R.id.btnHack).performClick();
        TestDevice.idle();
        assertTrue(shown(main) instanceof HackAttemptFragment);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void changePasscodeFromHome() {
        Utils.saveToUserDefaults(app, "pin", "1234");
        Utils.saveIntegerToUserDefaults(app, "login_type", 1);
        MainActivity main = home();
        main.findViewById(R.id.btnChangePasscode).performClick();
        FirstActivity first = TestDevice.next(main, FirstActivity.class);
        TestDevice.type(first, "5678");
        ConfirmActivity confirm = TestDevice.next(first, ConfirmActivity.class);
        TestDevice.type(confirm, "5678");
        assertEquals("5678", Utils.getFromUserDefaults(app, "pin"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertNull("no email step when changing", shadowOf(confirm).getNextStartedActivity());
        shadowOf(first).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void switchesDriveKeypadClickAndVibration() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Utils.saveToUserDefaults(app, "pin", "4321");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        MainActivity main = home();
        View sound = main.findViewById(R.id.switchSound);
        View vibrate = main.findViewById(R.id.switchVibrate);

        // Defaults: sound on, vibration off.
        NewActivity1 lock = lockScreen();
        TestDevice.type(lock, "1111");
        assertEquals(4, players.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ShadowMediaPlayer p : players) {
            assertEquals("click played and released", State.END, p.getState());
        }
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        sound.performClick();
        vibrate.performClick();
        assertEquals(1, Utils.getFromUserDefaults1(app, "param_valid_sound"));
        assertEquals("Yes", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Vibrate", ""));
        players.clear();
        lock = lockScreen();
        TestDevice.type(lock, "1111");
        assertEquals(0, players.size());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        sound.performClick();
        vibrate.performClick();
        assertEquals(0, Utils.getFromUserDefaults1(app, "param_valid_sound"));
        assertEquals("No", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Vibrate", ""));
        MainActivity again = home();
        assertTrue(((CompoundButton) again.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switchVibrate)).isChecked());
    }

    private static NewActivity1 lockScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        return TestDevice.next(first, NewActivity1.class);
    }

    @Test
    public void reminderPostsNotificationOpeningHome() throws Exception {
        home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        foreground("com.amazing.secreateapplock");
        fire(alarm);
        assertNull("nothing over that app", shadowOf(nm).getNotification(3584));
        foreground("com.android.launcher3");
        Utils.saveIntegerToUserDefaults(app, "is_service_running", 1);
        fire(alarm);
        assertNull("nothing while the flag is 1", shadowOf(nm).getNotification(3584));
        Utils.saveIntegerToUserDefaults(app, "is_service_running", 0);
        fire(alarm);

        Notification n = shadowOf(nm).getNotification(3584);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try With New Theme", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // No task listed at all, as newer platforms answer: posted as well.
        nm.cancelAll();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        fire(alarm);
        assertNotNull(shadowOf(nm).getNotification(3584));
    }

    private void foreground(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        TestDevice.idle();
    }
}
