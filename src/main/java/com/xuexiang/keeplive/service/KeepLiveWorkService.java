/*
 * Runs as the keep-alive service that KeepLive starts. Each start command is one of two kinds. A
 * start with the click action comes from the notification's PendingIntent and goes to the click
 * listener. Any other start shows the foreground notification when asked and reports onWorking.
 * All settings come from KeepLive's static fields, and the return value lets the system restart a
 * killed service only in ROGUE mode.
 */
package com.xuexiang.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.xuexiang.keeplive.KeepLive;
import com.xuexiang.keeplive.config.ForegroundNotification;

/**
 * The keep-alive foreground service: shows KeepLive's notification, tells its KeepLiveService
 * that it works or stops, and hands a click on the notification to the click listener.
 */
public class KeepLiveWorkService extends Service {
    /**
     * Marks the intents that a notification click sends back to this service, so onStartCommand
     * can tell them apart from ordinary starts.
     */
    private static final String ACTION_NOTIFICATION_CLICK = "com.xuexiang.keeplive.NOTIFICATION_CLICK";
    private static final String CHANNEL_ID = "keep_live";
    /**
     * The same id is used for every startForeground call, so a repeated start replaces the one
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 13691;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification notification = KeepLive.sForegroundNotification;
        // A sticky restart may deliver a null intent; it falls into the else branch and is handled
        // as a normal start.
        if (intent != null && ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            if (notification != null && notification.getForegroundNotificationClickListener() != null) {
                notification.getForegroundNotificationClickListener().onNotificationClick(this, intent);
            }
        } else {
            // startForeground runs again on each non-click start, rebuilding the notification from
            // the current settings.
            if (notification != null && notification.isShow()) {
                startForeground(NOTIFICATION_ID, buildNotification(notification));
            }
            if (KeepLive.sKeepLiveService != null) {
                KeepLive.sKeepLiveService.onWorking();
            }
        }
        // Example: startWork with ROGUE gives START_STICKY; ENERGY, or a null mode before
        // startWork, gives START_NOT_STICKY.
        return KeepLive.sRunMode == KeepLive.RunMode.ROGUE ? START_STICKY : START_NOT_STICKY;
    }

    private Notification buildNotification(ForegroundNotification notification) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26 on. Creating the channel with the same id on every build
            // keeps a single low-importance channel named after the notification title.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, notification.getTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // An explicit intent to this same service; sending its PendingIntent causes another
        // onStartCommand with the click action.
        Intent click = new Intent(this, KeepLiveWorkService.class).setAction(ACTION_NOTIFICATION_CLICK);
        return builder.setContentTitle(notification.getTitle())
                .setContentText(notification.getDescription())
                .setSmallIcon(notification.getIconRes())
                .setOngoing(true)
                .setContentIntent(PendingIntent.getService(this, 0, click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        if (KeepLive.sKeepLiveService != null) {
            KeepLive.sKeepLiveService.onStop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
