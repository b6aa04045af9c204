package com.velrario.app.linggan.notification;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

class RecordCallback implements Handler.Callback {
    final RecordNotificationClickReceiver receiver;

    RecordCallback(RecordNotificationClickReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;

        switch (msg.what) {
            case 17: // open preview
                try {
                    Log.d("bobowa", "path path=" + receiver.path);
                    // 用系统播放器打开录音
                    receiver.context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(receiver.context,
                            "com.solveren.videos.calls.fileprovider", new File(receiver.path)), "audio/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    Log.d("bobowa", "RecordNotificationClickReceiver e=" + e.toString());
                }

                break;

        }
        return result;
    }
}
