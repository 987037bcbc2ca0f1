package com.selvedex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavidor.file.vault.locker.R;

/**
 * Shows short messages in a dialog titled with the app's name; the context must use an AppCompat
 * theme.
 */
public class AlertMessages {

    private Context mContext;

    public AlertMessages(Context context) {
        mContext = context;
    }

    /**
     * Shows the message with a single OK button that closes the dialog.
     */
    public void showCutomMessage(String message) {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
