package com.velrario.app.linggan.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.TelecomManager;

/**
 * 通过 Telecom 接听或挂断正在响铃的来电(悬浮窗界面没有 android.telecom.Call)。
 */
public class PhoneManager {
    private static PhoneManager instance;

    public static synchronized PhoneManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneManager();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void answerCall(Context context) throws Exception {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
    }

    @SuppressLint("MissingPermission")
    public void endCall(Context context) throws Exception {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
    }

    public void hangUp(Context context) throws Exception {
        endCall(context);
    }
}
