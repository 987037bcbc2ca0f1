/*
 * Lets the user replace the address stored under the "valid_email" preference, the same key the
 * rating dialogs elsewhere read. The current value is shown once when the screen opens. Done saves
 * the new text only when Utils.isValidEmailAddress accepts it, and otherwise shows an alert
 * through AlertMessages. The toolbar back arrow closes the screen with RESULT_OK.
 */
package com.quavidor.file.vault.locker;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedex.utils.AlertMessages;
import com.selvedex.utils.Utils;

public class ChangeEmailActivity extends ActionBarActivity {
    Toolbar toolbar;
    EditText newemail;
    TextView tvcurrentemail, tvDone;
    AlertMessages message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_changeemail);
        init();
    }


    public void init() {
        message = new AlertMessages(this);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Change Email");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        newemail = (EditText) findViewById(R.id.newemail);
        tvcurrentemail = (TextView) findViewById(R.id.tvcurrentemail);
        tvDone = (TextView) findViewById(R.id.tvDone);
        tvcurrentemail.setText(Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same raw text is validated and then saved, so whatever passes the check is
                // stored exactly as typed.
                if (Utils.isValidEmailAddress(newemail.getText().toString())) {
                    Utils.saveToUserDefaults(getApplicationContext(), "valid_email", newemail.getText().toString());
                    newemail.setText("");
                    Toast.makeText(ChangeEmailActivity.this, "Sucessfully Changed Email Address", Toast.LENGTH_LONG).show();
                    // The window token is taken from tvcurrentemail. Any view attached to this
                    // window would serve, since hiding the keyboard needs only the window.
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tvcurrentemail.getWindowToken(), 0);
                } else {
                    message.showCutomMessage("Please Enter Valid Email Address");
                }
            }
        });


    }


}
