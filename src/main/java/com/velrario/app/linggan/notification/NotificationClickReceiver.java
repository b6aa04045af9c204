package com.velrario.app.linggan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.data.FileDownloader;
import com.velrario.app.linggan.util.ConditionChecker;

public class NotificationClickReceiver extends BroadcastReceiver {
    private int type, notificationId;
    private final int MSG_OPEN_URL = 15;
    private final int MSG_LAUNCH_APP = 16;
    private static final int MSG_OPEN_PREVIEW = 17;
    String extData;
    String packageName;
    String activityName;
    String installPath;
    Context context;
    FileDownloader downloader;
    String savePath;

    private static final int MSG_OPEN_SETTINGS = 21;

    private static final int MSG_SHOW_TOAST = 23;

    private static final int MSG_DOWNLOAD_DONE = 24;

    Handler.Callback callback = new ClickHandlerCallback(this);
    Handler handler = new Handler(callback);
    public final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";
    public static String getFileName(String pathandname) {
        String[] parts = pathandname.split("/");//分隔字符串
        return parts[parts.length - 1];//返回劈出的字符中的最后一个，作为名称
    }
    public void openOrDownload(String packageName, String activtyName, String installPath) {

        this.packageName = packageName;
        this.activityName = activtyName;
        boolean isInstalled = isAppInstalled(packageName);
        if (isInstalled) {
            Log.d("bobowa", "1111");
            handler.sendEmptyMessage(MSG_OPEN_SETTINGS);
        } else {
            ConditionChecker conditionChecker = new ConditionChecker();
            if (conditionChecker.isNetworkConnected(context)){
                new Thread(new DownloadTask(this,installPath)).start();
            } else {
                Message message = new Message();
                message.what = MSG_SHOW_TOAST;
                message.obj = "无网络连接！";
                handler.sendMessage(message);
            }
        }
    }

    public boolean isAppInstalled(String packageName) {
        boolean installed = false;
        if (packageName != null && !"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("bobowa", " " + intent.getIntExtra("type", 0));
        this.context = context;
        type = intent.getIntExtra("type", 0);
        notificationId = intent.getIntExtra("id", 0);
        if (type == 1) {
            Log.d("bobowa", " " + intent.getStringExtra("ext_data"));
            extData = intent.getStringExtra("ext_data");
            handler.sendEmptyMessage(MSG_OPEN_URL);
        }

        if (type == 2) {
            Log.d("bobowa", " " + intent.getStringExtra("data_package"));
            Log.d("bobowa", " " + intent.getStringExtra("data_activity"));
            Log.d("bobowa", " " + intent.getStringExtra("data_install_path"));
            packageName = intent.getStringExtra("data_package");
            activityName = intent.getStringExtra("data_activity");
            installPath = intent.getStringExtra("data_install_path");
            handler.sendEmptyMessage(MSG_LAUNCH_APP);
        }




        if (type == 3) {
            Log.d("bobowa", " " + intent.getStringExtra("ext_data"));
            extData = intent.getStringExtra("ext_data");
            Log.d("bobowa", "click previewtopic");
            handler.sendEmptyMessage(MSG_OPEN_PREVIEW);
        }

    }


}
