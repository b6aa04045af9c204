package com.velrario.app.linggan.phone;

import android.content.Context;

import com.velrario.app.linggan.ringmanager.RingManager;

/**
 * 来电状态相关的工具方法。
 */
public class PhoneStateReceiver {

    /** 当前来电界面样式(1..6)，存于 lg_config 的 call mode。 */
    public static int getCallMode(Context context) {
        return RingManager.loadUserLevel(context);
    }
}
