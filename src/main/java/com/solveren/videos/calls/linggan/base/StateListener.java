package com.solveren.videos.calls.linggan.base;

/**
 * UpdateDialogView's callbacks: onNewVersion once the update APK is downloaded, onNoWifi when the
 * user asks to update without Wi-Fi.
 */
public interface StateListener {
    public void onNewVersion();
    public void onNoWifi();
}
