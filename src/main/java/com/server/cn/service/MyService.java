package com.server.cn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evralia.sdk.R;
import com.welrarex.core.log.L;

/**
 * The notification-bar service: while the controlled side is set up, an ongoing notification says
 * the device can be controlled.
 */
public class MyService extends Service {
    private static final String TAG = "MyService";
    private static final String CHANNEL_ID = "controlled";
    private static final int NOTIFY_ID = 1001;

    /**
     * An ongoing notification of the controlled side's channel (created on first use).
     */
    static Notification buildNotification(Context context, int textRes) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.controlled_notify_channel), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes))
                .setOngoing(true)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
        getSystemService(NotificationManager.class).notify(NOTIFY_ID, buildNotification(this, R.string.controlled_notify_ready));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getSystemService(NotificationManager.class).cancel(NOTIFY_ID);
        L.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
