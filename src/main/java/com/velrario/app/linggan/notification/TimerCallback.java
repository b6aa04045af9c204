package com.velrario.app.linggan.notification;

import android.os.Handler;
import android.os.Message;

class TimerCallback implements Handler.Callback {
    final NotificationTimerService service;

    TimerCallback(NotificationTimerService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        service.notificationData = (NotificationEntity) msg.obj;
        service.sendNotification3();
        return false;
    }
}
