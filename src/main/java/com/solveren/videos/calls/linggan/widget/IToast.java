/*
 * A chainable toast contract in which each setter returns the toast, so calls can be chained
 * before show(); CustomToast implements it with a window-based queue.
 */
package com.solveren.videos.calls.linggan.widget;

import android.view.View;

public interface IToast {
    void show();

    void showText(String text, long duration);

    void cancel();

    IToast setMargin(float horizontalMargin, float verticalMargin);

    IToast setGravity(int gravity, int x, int y);

    IToast setDuration(long durationMsec);

    IToast setText(String s);

    IToast setView(View view);
}
