/*
 * Shows an about screen whose toolbar back arrow closes it with RESULT_OK, and whose title line
 * joins the app name with the installed version name read from the package manager.
 */
package com.quavidor.file.vault.locker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class AboutusActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvappname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aboutus);
        init();
    }


    public void init() {


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("About us");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The text is built from this app's own package info. For example, app name "Vault" with
        // versionName "1.2" gives "Vault (V 1.2)". If the lookup throws NameNotFoundException, it
        // is only logged and the view keeps its layout text.
        tvappname = (TextView) findViewById(R.id.tvappname);
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            tvappname.setText(getResources().getString(R.string.app_name)+" (V "+versionName+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }





    }


}
