package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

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

    public void resumeVideo() {
        if (getVideoView() != null) {
            ((VideoView) getVideoView()).resume();
        }
    }

    public void pauseVideo() {
        if (getVideoView() != null) {
            ((VideoView) getVideoView()).pause();
        }
    }
}
