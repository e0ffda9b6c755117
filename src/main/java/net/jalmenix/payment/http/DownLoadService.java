/*
 * Runs as a started service that downloads an APK to a file and then launches the system installer
 * for it, showing progress in a custom notification. onCreate builds the notification and
 * registers a receiver for a package-specific action that the notification's delete intent
 * broadcasts, so swiping the notification away stops the service. onStartCommand starts a
 * FileDownloader job whose callbacks update the notification, launch the install or stop the
 * service. onDestroy clears the notification and the downloading flag.
 */
package net.jalmenix.payment.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.FileDownloader;
import net.jalmenix.payment.R;

public class DownLoadService extends Service
{
    /**
     * Built from the package name so the broadcast matches only this app's own delete intent.
     */
    private String updateAction;

    private Notification notification = null;
    private NotificationManager notificationManager = null;

    private Binder binder = new DownloadBinder();

    /**
     * Keeps onStartCommand from starting a second download. It becomes true on the first progress
     * callback and is cleared on error or when the service is destroyed.
     */
    private boolean downloading = false;

    /**
     * The highest percentage shown so far. The notification is redrawn only when progress rises
     * above it, which limits notify calls to at most one per percent.
     */
    int lastProgress = 0;

    public class DownloadBinder extends Binder
    {

    }




    @Override
    public void onCreate()
    {
        super.onCreate();
        updateAction = getPackageName() + "updateapk";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplication());
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(20);
        builder.setTicker("业主贝贝");
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.setContentTitle("Title");
        builder.setContentText("ContentText");
        // The custom layout supplies the progress bar and percentage text that onProgress updates
        // through notification.contentView.
        RemoteViews rv = new RemoteViews(getApplication().getPackageName(), R.layout.download_notification_layout);
        builder.setContent(rv);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        notification = builder.build();
        notification.contentIntent = contentIntent;

        // Deleting the notification broadcasts updateAction. Because the notification was already
        // built, the delete intent and content view are also assigned directly onto its fields.
        PendingIntent pintent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(updateAction), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDeleteIntent(pintent);
        notification.contentView = rv;
        notification.deleteIntent = pintent;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //注册广播接收器
        IntentFilter filter = new IntentFilter(updateAction);
        StopReceiver stopReceiver = new StopReceiver();
        // The receiver stays registered while the service runs and reacts only to updateAction,
        // calling stopSelf.
        registerReceiver(stopReceiver, filter);

    }

    private class StopReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (updateAction.equals(action))
            {
                stopSelf();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        downloading = false;
        // 20 is the notification id that every notify and cancel call in this service uses.
        notificationManager.cancel(20);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (!downloading)
        {
            notificationManager.notify(20, notification);
            FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadCallback()
            {
                @Override
                public void onSuccess(File file)
                {
                    LogUtil.debug("info", "file =  " + file);
                    // The progress notification is removed before the installer opens. A null file
                    // skips installation but still stops the service.
                    notificationManager.cancel(20);
                    if (file != null)
                    {
                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            Uri apkUri = FileProvider.getUriForFile(DownLoadService.this.getBaseContext(), "net.jalmenix.payment.FileProvider", file);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is required because the activity is started from a service
                            // context, which has no task of its own.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            startActivity(install);
                        } else
                        {
                            file.setReadable(true, false);
                            file.setWritable(true, true);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(install);
                        }
                    }
                    stopSelf();
                }

                @Override
                public void onProgress(long readSize, long fileSize)
                {
                    downloading = true;
                    // The percentage is computed in long arithmetic before the cast. For example,
                    // 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown or zero fileSize
                    // yields 0, which the check below skips.
                    int thisProgress = fileSize > 0 ? (int) (readSize * 100 / fileSize) : 0;
                    LogUtil.debug("downloadProgress", "thisProgress = " + thisProgress);
                    if (thisProgress > 0)
                    {
                        if (thisProgress > lastProgress)
                        {
                            notification.contentView.setProgressBar(R.id.proBar, 100, thisProgress, false);
                            notification.contentView.setTextViewText(R.id.tvPro, thisProgress + "%");
                            notificationManager.notify(20, notification);
                        }
                        lastProgress = thisProgress;
                    }
                }

                @Override
                public void onError()
                {
                    downloading = false;
                    // stopSelf leads to onDestroy, which also cancels the progress notification.
                    stopSelf();
                }
            });
            // The download URL and target file name are read from shared preferences at the moment
            // the download starts, under apk_downLoad_url and apk_install_name, with install.apk
            // as the default name.
            downloader.downloadFile(this, SharedPreferencesUtil.getStringValue(this, "apk_downLoad_url", ""),
                            SharedPreferencesUtil.getStringValue(this, "apk_install_name", "install.apk"));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
