package com.server.cn.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evralia.sdk.R;
import com.server.cn.MainActivity;
import com.welrarex.core.log.L;

/**
 * Foreground service of the screen capture. It takes the projection from its "code"/"data" extras
 * (the capture request's result), keeps it in MainActivity.mMediaProjection and runs the screen
 * capture that ScreenImageUtils reads.
 */
public class CaptureService extends Service {
    private static final String TAG = "CaptureService";
    private static final int NOTIFY_ID = 1002;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground first: a projection may only be taken by a running media-projection service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFY_ID, MyService.buildNotification(this, R.string.controlled_notify_capturing),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFY_ID, MyService.buildNotification(this, R.string.controlled_notify_capturing));
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = manager.getMediaProjection(intent.getIntExtra("code", 0),
                intent.getParcelableExtra("data"));
        L.i(TAG, "projection " + projection);
        if (projection != null) {
            MainActivity.mMediaProjection = projection;
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            ScreenImageUtils.get().start(projection, dm);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ScreenImageUtils.get().stop();
        if (MainActivity.mMediaProjection != null) {
            MainActivity.mMediaProjection.stop();
            MainActivity.mMediaProjection = null;
        }
        L.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
