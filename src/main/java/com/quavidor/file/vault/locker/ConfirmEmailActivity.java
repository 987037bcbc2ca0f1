/*
 * Collects a recovery email address and, once it is valid, saves it along with the PIN passed in
 * the "Pin" intent extra, login type 0 and the default pattern icons. The field is prefilled from
 * the device's Google accounts when GET_ACCOUNTS is granted, either at start or once the user
 * grants it. After saving, MainActivity is opened for a result, and this activity passes RESULT_OK
 * back to its own caller when MainActivity returns OK.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvedex.utils.AlertMessages;
import com.selvedex.utils.Utils;
import com.dorvelia.android.lock9.IconManager;

public class ConfirmEmailActivity extends AppCompatActivity {

    EditText etConfirmEmail;
    TextView tvDone;
    AlertMessages message;
    Toolbar toolbar;
    TextView tv_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmemail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Recovery Email");
        // The back arrow also returns RESULT_OK, so the caller cannot tell leaving early from
        // finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        message = new AlertMessages(this);
        etConfirmEmail = (EditText) findViewById(R.id.etConfirmEmail);
        tvDone = (TextView) findViewById(R.id.tvDone);
        tv_email = (TextView) findViewById(R.id.tv_email);

        boolean permission = isAccountsPermissionGranted();
        if (permission) {
            // Runs only when the permission is already held; otherwise onRequestPermissionsResult
            // fills the field later.
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            // Each account overwrites the text, so the last account listed ends up in the field,
            // with the cursor at its end. If there are no accounts, the field stays unchanged.
            for (Account account : accounts) {
                etConfirmEmail.setText(account.name);
                etConfirmEmail.setSelection(etConfirmEmail.getText().length());
            }

        }

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved unless the address passes validation; otherwise an alert is
                // shown.
                if (Utils.isValidEmailAddress(etConfirmEmail.getText().toString())) {

                    // The starting intent is expected to carry the PIN as a "Pin" string extra.
                    Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", getIntent().getExtras().getString("Pin"));

                    // login_type 0 is stored together with the pattern icon pair below.
                    Utils.saveIntegerToUserDefaults(getApplicationContext(), "login_type", 0);
                    IconManager ic_objIconManager = new IconManager(
                            getApplicationContext());
                    ic_objIconManager
                            .SaveIconName(R.drawable.pattern_normal_1);
                    ic_objIconManager
                            .SaveSelectIconName(R.drawable.pattern_selected_1);

                    Utils.saveToUserDefaults(ConfirmEmailActivity.this, "valid_email", etConfirmEmail.getText().toString());

                    // Request code 1 is matched in onActivityResult.
                    Intent intent=new Intent(ConfirmEmailActivity.this,MainActivity.class);
                    startActivityForResult(intent,1);

                } else {
                    message.showCutomMessage("Please Enter Valid Email Address");
                }

            }
        });
    }

    /**
     * Closes this screen when MainActivity returns OK with code 1, and passes RESULT_OK up the
     * chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns true below API 23 or when GET_ACCOUNTS is held. Otherwise it asks for it with
     * request code 1 and returns false.
     */
    public boolean isAccountsPermissionGranted() {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");

            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
                isPermission = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");

        }

        return isPermission;
    }

    /**
     * Repeats the prefill from onCreate once the user grants the account permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == 1) {
                Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
                for (Account account : accounts) {
                    etConfirmEmail.setText(account.name);
                    etConfirmEmail.setSelection(etConfirmEmail.getText().length());
                }
            }
        }
    }
}
