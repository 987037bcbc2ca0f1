/*
 * On each broadcast, unless a stored flag says a service is running, checks which package owns the
 * front task. When that is the package named in the code, generateNotification gets an empty post
 * and shows nothing. Otherwise it gets post "1" and posts a notification that opens MainActivity.
 */
package com.selvedex.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.quavidor.file.vault.locker.MainActivity;
import com.quavidor.file.vault.locker.R;
import com.selvedex.utils.Utils;

import java.util.List;

public class onNotificationReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // A stored value of 1 skips the whole handler, and any other stored value lets it run.
        if(Utils.getIntegerFromUserDefaults(context,"is_service_running") != 1){

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks returns at most one entry here, the task currently in front; an empty
            // list (no task of this app visible, as newer platforms answer) counts as another app.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
            Log.d("current task :", "CURRENT Activity ::"+ componentInfo);
            // The package comparison ignores case, and a null component goes to the else branch.
            if (componentInfo != null && componentInfo.getPackageName().equalsIgnoreCase("com.amazing.secreateapplock")) {
                Log.e("notification", "i got notifcation");
                generateNotification(context, "Secret Applock", "Try With New Theme", "", "");
            }else{
                generateNotification(context, "Secret Applock", "Try With New Theme", "", "1");
                Log.e("notification", "i got notifcation");
            }
        }
    }
    /**
     * Shows a notification that opens MainActivity when post is "1".
     */
    private static void generateNotification(Context context, String title, String message, String m_type, String post  )
    {

        // Any other value of post returns silently, so the foreground branch above posts nothing.
        if(post.equals("1")){
            Log.e("notification", "true");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward and clears the
            // activities above it instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time.
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The title shown is the app_name string resource, and message becomes the body text.
            Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(message).setContentIntent(intent).build();
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 3584 makes each new post replace the previous notification instead of
            // adding another.
            notificationManager.notify(3584, notification);
        }
    }
}
