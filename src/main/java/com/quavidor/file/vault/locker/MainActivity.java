package com.quavidor.file.vault.locker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.patternlock.activity.PatternLockActivity;
import com.selvedex.fragment.ChangeBackgroundFragment;
import com.selvedex.fragment.HackAttemptFragment;
import com.selvedex.receiver.onNotificationReceiver;
import com.selvedex.utils.Constant;
import com.selvedex.utils.Utils;

/**
 * Home screen once unlocked. It opens the four vaults, the theme and hack attempt fragments, the
 * passcode, pattern and email settings, and holds the click sound and vibration switches. Leaving
 * it from the home view returns RESULT_OK, so the lock screens that started it close too.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    View home;
    SwitchCompat switchSound, switchVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        home = findViewById(R.id.layHome);
        findViewById(R.id.btnPhotos).setOnClickListener(entryClick);
        findViewById(R.id.btnVideos).setOnClickListener(entryClick);
        findViewById(R.id.btnAudio).setOnClickListener(entryClick);
        findViewById(R.id.btnDocuments).setOnClickListener(entryClick);
        findViewById(R.id.btnTheme).setOnClickListener(entryClick);
        findViewById(R.id.btnHack).setOnClickListener(entryClick);
        findViewById(R.id.btnChangePasscode).setOnClickListener(entryClick);
        findViewById(R.id.btnPattern).setOnClickListener(entryClick);
        findViewById(R.id.btnChangeEmail).setOnClickListener(entryClick);

        // The keypads click when param_valid_sound is 0.
        switchSound = (SwitchCompat) findViewById(R.id.switchSound);
        switchSound.setChecked(Utils.getFromUserDefaults1(this, Constant.PARAM_VALID_SOUND) == 0);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.saveToUserDefaults1(MainActivity.this, Constant.PARAM_VALID_SOUND, isChecked ? 0 : 1);
            }
        });

        // Wrong entries vibrate when "Vibrate" is "Yes" in the "pref" file.
        switchVibrate = (SwitchCompat) findViewById(R.id.switchVibrate);
        switchVibrate.setChecked(getpreferences("Vibrate").equalsIgnoreCase("Yes"));
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SavePreferences("Vibrate", isChecked ? "Yes" : "No");
            }
        });

        setReminder();
    }

    View.OnClickListener entryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPhotos:
                    startActivity(new Intent(MainActivity.this, PhotoLockActivity.class));
                    break;
                case R.id.btnVideos:
                    startActivity(new Intent(MainActivity.this, VideoLockActivity.class));
                    break;
                case R.id.btnAudio:
                    startActivity(new Intent(MainActivity.this, AudioLockActivity.class));
                    break;
                case R.id.btnDocuments:
                    startActivity(new Intent(MainActivity.this, DocumentLockActivity.class));
                    break;
                case R.id.btnTheme:
                    showFragment(new ChangeBackgroundFragment());
                    break;
                case R.id.btnHack:
                    showFragment(new HackAttemptFragment());
                    break;
                case R.id.btnChangePasscode:
                    // FirstActivity skips the unlock step and ConfirmActivity saves the new pin.
                    startActivity(new Intent(MainActivity.this, FirstActivity.class).putExtra("from_main", true));
                    break;
                case R.id.btnPattern:
                    startActivity(new Intent(MainActivity.this, PatternLockActivity.class).putExtra("from_main", true));
                    break;
                case R.id.btnChangeEmail:
                    startActivity(new Intent(MainActivity.this, ChangeEmailActivity.class));
                    break;
            }
        }
    };

    /**
     * Shows the fragment in the container in place of the home view; back brings home again.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
        home.setVisibility(View.GONE);
    }

    /**
     * Schedules, once, a daily broadcast to onNotificationReceiver.
     */
    private void setReminder() {
        if (Utils.getIntegerFromUserDefaults(this, Constant.IS_SERVICE_FIRSTTIME) == 0) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, onNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
            Utils.saveIntegerToUserDefaults(this, Constant.IS_SERVICE_FIRSTTIME, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < Constant.listMenu.length; i++) {
            menu.add(Menu.NONE, Menu.FIRST + i, i, Constant.listMenu[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids follow the order of Constant.listMenu.
        switch (item.getItemId() - Menu.FIRST) {
            case 0:
                startActivity(new Intent(this, NotificationDisplayClass.class));
                return true;
            case 1:
                startActivity(new Intent(this, AboutusActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            home.setVisibility(View.VISIBLE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }
}
