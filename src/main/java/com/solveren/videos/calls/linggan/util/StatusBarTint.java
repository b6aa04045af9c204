/*
 * Holds whether a status bar tint view is added and the color resource id it uses, both read by
 * StatusBarUtil.setStatusBarTint.
 */
package com.solveren.videos.calls.linggan.util;

/**
 * 描述：状态栏配置类
 */
public class StatusBarTint {
    /**
     * 是否启用状态栏样式
     */
    public boolean tintEnabled;
    /**
     * 状态栏颜色
     */
    public int tintColor;

    public StatusBarTint(boolean tintEnabled, int tintColor) {
        this.tintEnabled = tintEnabled;
        this.tintColor = tintColor;
    }
}
