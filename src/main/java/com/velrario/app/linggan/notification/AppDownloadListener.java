package com.velrario.app.linggan.notification;

import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.data.FileDownloader;

class AppDownloadListener implements FileDownloader.DownloadListener {
    final DownloadTask task;

    AppDownloadListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Message message = new Message();
        // show toast
        message.what = 23;
        message.obj = "开始下载app！";
        task.receiver.handler.sendMessage(message);
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onFinish() {
        Log.d("bobowa", "333333");
        // download done
        task.receiver.handler.sendEmptyMessage(24);
    }

    @Override
    public void onFail() {

    }
}
