package com.velrario.app.linggan.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;

public class NotificationTimerService extends Service {

    public static String umengChannel;
    private static ApplicationInfo appInfo;
    String deviceId;
    String subscriberId;
    NotificationEntity notificationData;
    Bitmap icon;
    
    Handler.Callback callback = new TimerCallback(this);
    Handler handler = new Handler(callback);

    @SuppressLint("MissingPermission")
    public void collectDeviceIdsAndFetch() {
        try {
            TelephonyManager info = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = info.getSubscriberId();
            if (null == subscriberId) {
                subscriberId = "";
            }
            deviceId = info.getDeviceId();
        } catch (Exception e) {
        }

        new Thread(new NotificationFetcher(this)).start();
    }


    public void sendNotification3() {
        Log.d("bobowa", "sendNotification()");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "timer_notification_id";
            String description = "timer_notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        clickIntent.putExtra("type", notificationData.getType());
        clickIntent.putExtra("id", notificationData.getId());
        if (notificationData.getType() == 1) {
            clickIntent.putExtra("ext_data", notificationData.getExtData());

        }
        if (notificationData.getType() == 2) {
            clickIntent.putExtra("data_package", notificationData.getPackageName());
            clickIntent.putExtra("data_activity", notificationData.getActivityName());
            clickIntent.putExtra("data_install_path", notificationData.getInstallPath());

        }

        if (notificationData.getType() == 3) {
            clickIntent.putExtra("ext_data", notificationData.getExtData());

        }
        PendingIntent intent = PendingIntent.getBroadcast(this, notificationData.getId(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Log.d("bobowa", "sendNotification() entity=" + notificationData.getExtData());
        notificationData.getExtData();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"timer_notification_id")
                .setSmallIcon(R.drawable.lgaar_icon)
                .setContentTitle(notificationData.getTitle())
                .setAutoCancel(true)
                .setContentIntent(intent);
        builder.setContentText(notificationData.getText());
        int alertStyle = notificationData.getAlertStyle();
        if (alertStyle == 1) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (alertStyle == 2) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            long[] pattern = {0, 200, 2000, 2500};
            builder.setVibrate(pattern);
        }
        if (alertStyle == 3) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            long[] pattern = {0, 200, 2000, 2500};
            builder.setVibrate(pattern);
        }
        if (alertStyle == 4) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            builder.setLights(0xFFFFFFFF, 300, 0);
        }

        if (alertStyle == 5) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            builder.setLights(0xFFFFFFFF, 300, 0);
        }
        if (alertStyle == 6) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setLights(0xFFFFFFFF, 300, 0);
            long[] pattern = {0, 200, 2000, 2500};
            builder.setVibrate(pattern);
        }

        if (alertStyle == 7) {
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setLights(0xFFFFFFFF, 300, 0);
            long[] pattern = {0, 200, 2000, 2500};
            builder.setVibrate(pattern);
        }

        Notification notification = builder.build();
        notificationManager.notify(notificationData.getId(), notification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        collectDeviceIdsAndFetch();
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("bobowa", "onCreate");
        try {
            RingManager.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("bobowa", "channel22222222" + umengChannel);
            RingManager.umengChannel = umengChannel;
        } catch (Exception e) {
            umengChannel = "";
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        icon = null;
        Log.d("bobowa", "TimerService  onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
