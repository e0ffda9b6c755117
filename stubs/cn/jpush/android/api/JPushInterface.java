// Stand-in for the JPush client SDK's JPushInterface (push service with native code, not served): nothing registers;
// the push service's side is deliver, which the host calls for a push sent to this phone.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    private static int notifications;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * A notification pushed to this app, with its alert and extra (JSON): as the SDK does, it is reported to the app's
     * receivers and shows in the status bar, and opening it there reports that too.
     */
    public static void deliver(Context context, String alert, String extra) {
        String app = context.getPackageName();
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app).setPackage(app)
                .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", extra)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", ++notifications);
        context.sendBroadcast(received);
        Intent opened = new Intent(received).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(notifications, new Notification.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).setContentText(alert)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, notifications, opened,
                        PendingIntent.FLAG_IMMUTABLE)).build());
    }
}
