package com.velrario.app.linggan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

public class RecordNotificationClickReceiver extends BroadcastReceiver {
    private final int MSG_OPEN_URL = 15;
    private final int MSG_LAUNCH_APP = 16;
    private static final int MSG_OPEN_PREVIEW = 17;
    Context context;
    private int notificationId;

    String path;

    private static final int MSG_OPEN_SETTINGS = 21;

    private static final int MSG_SHOW_TOAST = 23;

    private static final int MSG_DOWNLOAD_DONE = 24;

    Handler.Callback callback = new RecordCallback(this);
    Handler handler = new Handler(callback);
    public final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        path = intent.getStringExtra("path");
        notificationId = intent.getIntExtra("id", 0);
        handler.sendEmptyMessage(MSG_OPEN_PREVIEW);


    }


}
