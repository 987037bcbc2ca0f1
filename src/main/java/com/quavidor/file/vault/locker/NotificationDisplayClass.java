/*
 * Shows a grid of app themes fetched from a web endpoint and opens the store page of the theme the
 * user taps. init checks connectivity once. When online, getAppTheme sends an asynchronous GET
 * whose handler parses the JSON response with Gson into appThemeInfo and feeds its listdata to the
 * grid adapter; when offline, only a message is shown. The progress dialog pd is shared by the
 * request, its handler and onDestroy.
 */
package com.quavidor.file.vault.locker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvedex.adapter.ThemeListAdapter1;
import com.selvedex.object.AppThemeInfo;
import com.selvedex.utils.AlertMessages;
import com.selvedex.utils.ConnectionDetector;

import cz.msebera.android.httpclient.Header;

public class NotificationDisplayClass extends AppCompatActivity {

    Toolbar toolbar;
    GridView themegrid;
    ThemeListAdapter1 themeListAdapter;
    ProgressDialog pd;
    AppThemeInfo appThemeInfo;
    ConnectionDetector cd;
    /**
     * Read once in init and not checked again afterwards.
     */
    Boolean isInternetPresent = false;
    AlertMessages message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationdisplay);

        init();
    }

    public void init() {

        message = new AlertMessages(this);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // initialization
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling back button in action bar to move back to main screen
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends RESULT_OK back to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });

        themegrid = (GridView) findViewById(R.id.themegrid);
        themeListAdapter = new ThemeListAdapter1(this);
        themegrid.setAdapter(themeListAdapter);

        if(isInternetPresent){
            getAppTheme();
        }
        else{
            message.showCutomMessage("Please check your internet connection!");
        }

        themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes appThemeInfo.listdata, the list handed to the adapter in
                // onSuccess. The item's Id is used as the package id in the store URL.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+appThemeInfo.listdata.get(position).Id);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // A request still loading must not leave its dialog's window behind this screen.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    private void getAppTheme() {

        // Shows an indeterminate, non-cancelable "Loading..." dialog right away. The URL comes
        // from the app_theme string resource, and the request gives up after 60 000 ms.
        pd = ProgressDialog.show(NotificationDisplayClass.this, "", "Loading...", true, false);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.get(getString(R.string.app_theme), params, new AppThemeResponseHandler());
    }

    class AppThemeResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            pd.show();
            super.onStart();
        }

        @Override
        public void onFinish() {
            // onFinish runs after both success and failure, so the dialog is dismissed either way.
            pd.dismiss();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // The body is decoded with the platform default charset before Gson maps it onto
            // AppThemeInfo.
            String response = new String(responseBody);
            appThemeInfo = new Gson().fromJson(response, AppThemeInfo.class);
            themeListAdapter.addAll(appThemeInfo.listdata);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

}
