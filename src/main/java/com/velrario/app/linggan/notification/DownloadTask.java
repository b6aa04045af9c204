package com.velrario.app.linggan.notification;

import android.util.Log;

import com.velrario.app.linggan.data.FileDownloader;
import com.velrario.app.linggan.util.ConditionChecker;

import java.io.File;
import java.net.MalformedURLException;

class DownloadTask implements Runnable {
    final NotificationClickReceiver receiver;
    final String url;

    DownloadTask(NotificationClickReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    @Override
    public void run() {
        Log.d("bobowa", "22222");
        synchronized (this) {
            receiver.downloader = new FileDownloader(receiver.downloadDir + NotificationClickReceiver.getFileName(this.url), this.url);
            receiver.savePath = receiver.downloadDir + NotificationClickReceiver.getFileName(this.url);
            final File file = new File(receiver.savePath);
            receiver.downloader.setDownloadListener(new AppDownloadListener(this));
            try {
                if (file.exists()) {
                    Log.d("bobowa", "44444");
                    // download done
                    receiver.handler.sendEmptyMessage(24);
                } else {
                    ConditionChecker checker = new ConditionChecker();
                    if (checker.isNetworkConnected(receiver.context)) {
                        Log.d("bobowa", "5555");
                        receiver.downloader.start();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
