package com.velrario.app.linggan.notification;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
                } catch (Exception e) {
                    Log.d("bobowa", "RecordNotificationClickReceiver e=" + e.toString());
                }

                break;

        }
        return result;
    }
}
