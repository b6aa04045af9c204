package com.velrario.app.linggan.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.velrario.app.linggan.phone.PhoneStateReceiver;
import com.velrario.app.linggan.service.call.DragRingingView;
import com.velrario.app.linggan.service.call.HintRingingView;
import com.velrario.app.linggan.service.call.RingingViewBase;
import com.velrario.app.linggan.service.call.RingingViewType5;
import com.velrario.app.linggan.service.call.Type6RingingView;

/**
 * 悬浮窗来电界面：按来电样式(call mode)把界面放进窗口，界面关闭时再移除。
 */
public class CallScreenManager {
    private static CallScreenManager instance;
    private RingingViewBase ringingView;
    private View screenView;

    public static synchronized CallScreenManager getInstance() {
        if (instance == null) {
            instance = new CallScreenManager();
        }
        return instance;
    }

    /** 显示来电界面；样式取自 PhoneStateReceiver.getCallMode，1..6 之外按 5 处理，2、3 没有界面。 */
    public void showCallScreen(Context context, String number, String videoPath, int theme) {
        hideCallScreen(context);
        int callMode = PhoneStateReceiver.getCallMode(context);
        if (callMode <= 0 || callMode > 6) {
            callMode = 5;
        }
        if (callMode == 1) {
            ringingView = new DragRingingView();
        } else if (callMode == 4) {
            ringingView = new HintRingingView();
        } else if (callMode == 5) {
            ringingView = new RingingViewType5();
        } else if (callMode == 6) {
            ringingView = new Type6RingingView();
        } else {
            return;
        }
        screenView = ringingView.createView(context, number, videoPath, theme);
        // 与 CallingActivity 相同的透明度设置(AnsweringSettings 写入)
        ringingView.getVideoView().setAlpha(context.getSharedPreferences("settings",
                Context.MODE_PRIVATE).getFloat("windows_alpha", 1.0F));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
        getWindowManager(context).addView(screenView, params);
    }

    /** 移除当前来电界面；没有界面时什么也不做。 */
    public void hideCallScreen(Context context) {
        if (screenView != null) {
            getWindowManager(context).removeView(screenView);
            screenView = null;
            ringingView = null;
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
