package com.patternlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvelia.android.lock9.Lock9View;
import com.quavidor.file.vault.locker.MainActivity;
import com.quavidor.file.vault.locker.R;
import com.selvedex.utils.Constant;
import com.selvedex.utils.Utils;

/**
 * Pattern screen with two modes. Unlock mode (the default, started by FirstActivity when
 * login_type is not 0) compares the drawn pattern with the one saved under is_pattern and opens
 * MainActivity on a match. Set mode (extra from_main true) takes a pattern drawn twice and saves
 * it with login_type 1.
 */
public class PatternLockActivity extends Activity {

    LinearLayout lout_pattern_main;
    TextView tvPatternPrompt;
    Lock9View lock9View;
    boolean from_main;
    /**
     * The first drawing in set mode; empty while waiting for it.
     */
    String firstPattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        from_main = getIntent().getBooleanExtra("from_main", false);

        lout_pattern_main = (LinearLayout) findViewById(R.id.lout_pattern_main);
        tvPatternPrompt = (TextView) findViewById(R.id.tvPatternPrompt);
        lock9View = (Lock9View) findViewById(R.id.lock9View);
        tvPatternPrompt.setText("Draw your pattern");

        if (Utils.getFromUserDefaults1(this, "valid_background") != 0)
            lout_pattern_main.setBackgroundResource(Utils.getFromUserDefaults1(this, "valid_background"));
        else
            lout_pattern_main.setBackgroundResource(R.drawable.background1);

        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (from_main)
                    setPattern(password);
                else
                    checkPattern(password);
                lock9View.clear();
            }
        });
    }

    private void setPattern(String password) {
        if (firstPattern.equals("")) {
            firstPattern = password;
            tvPatternPrompt.setText("Draw pattern again to confirm");
        } else if (firstPattern.equals(password)) {
            Utils.saveToUserDefaults(this, Constant.PATTERN, password);
            Utils.saveIntegerToUserDefaults(this, Constant.LOGIN_TYPE, 1);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch starts over from the first drawing.
            firstPattern = "";
            showMessage("Patterns do not match, try again");
        }
    }

    private void checkPattern(String password) {
        if (password.equals(Utils.getFromUserDefaults(this, Constant.PATTERN))) {
            tvPatternPrompt.setText("Draw your pattern");
            Intent intent = new Intent(this, MainActivity.class);
            startActivityForResult(intent, 1);
        } else {
            showMessage("Wrong pattern, try again");
        }
    }

    private void showMessage(String text) {
        tvPatternPrompt.setText(text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainActivity left with RESULT_OK: close this screen too and tell FirstActivity.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
