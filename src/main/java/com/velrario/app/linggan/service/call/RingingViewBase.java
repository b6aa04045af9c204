package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

/**
 * 悬浮窗来电界面的基类：由 CallScreenManager 放进窗口，子类各自填充一种来电样式。
 */
public abstract class RingingViewBase {
    protected Context context;
    protected String phoneNumber;

    public abstract View createView(Context context, String number, String videoPath, int theme);

    public abstract View inflateView(Context context, String number, String videoPath, boolean isThemeVideo, int theme);

    /** 返回视频视图，释放后为 null。 */
    public abstract View getVideoView();

    public abstract void resumeVideo();

    public abstract void pauseVideo();
}
