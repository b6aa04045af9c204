package com.solveren.videos.calls.linggan.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏、导航栏着色：在 decor view 顶部和底部各加一个系统栏高度的色块，默认隐藏。
 */
public class SystemBarTint {

    private final View statusBarView;
    private final View navigationBarView;

    public SystemBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = addBar(decor, StatusBarUtil.getStatusBarHeight(activity), Gravity.TOP);
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarView = addBar(decor, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, Gravity.BOTTOM);
        navigationBarView.setBackgroundColor(0x99000000);
    }

    private static View addBar(ViewGroup decor, int height, int gravity) {
        View bar = new View(decor.getContext());
        bar.setVisibility(View.GONE);
        decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return bar;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBarView.setBackgroundResource(colorRes);
    }
}
