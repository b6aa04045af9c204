/*
 * Tints the status bar area and switches status bar icons between dark and light. setStatusBarTint
 * inserts a colored view of status bar height at the top of a given layout, and for white or
 * transparent tints it asks MIUI for dark icons. Separate helpers set dark icons on Meizu through
 * private LayoutParams fields, and on API 23 and later through the light status bar flag. The
 * vendor helpers use reflection and change nothing when the vendor fields or methods are missing.
 */
package com.solveren.videos.calls.linggan.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述：处理状态栏颜色及icon深色浅色
 */
public class StatusBarUtil {

    /**
     * Reads the flag bit from a static field and the current bits from the window's meizuFlags,
     * sets or clears only that bit, and writes the attributes back. Returns true only when every
     * step succeeded; a null window or missing fields give false.
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams e = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(e);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(e, value);
                window.setAttributes(e);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @TargetApi(21)
    public static void setStatusBarTint(Activity activity, LinearLayout mContentLayout, StatusBarTint tint) {
        // tintColor is a resource id, resolved here to a color value. The view goes in at index 0
        // so it sits above the layout's existing children.
        if (tint.tintEnabled && Build.VERSION.SDK_INT >= 19) {
            int color = activity.getResources().getColor(tint.tintColor);
            View statusBarTintView = createStatusBarView(activity, color);
            mContentLayout.addView(statusBarTintView, 0);
            applyStatusBarTintIfNeeded(activity, tint);
        }
    }

    private static View createStatusBarView(Activity activity, int color) {
        int statusBarHeight = getStatusBarHeight(activity);
        View statusBarView = new View(activity);
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource does not exist, leaving the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /** 应用小米样式 */
    private static void applyStatusBarTintIfNeeded(Activity activity, StatusBarTint tint) {
        // Compares resource ids, not color values, so only these two framework ids trigger dark
        // icons; an app resource that is also white does not.
        if (tint.tintColor == android.R.color.white || tint.tintColor == android.R.color.transparent) {
            setMiuiStatusBarDarkMode(activity, true);
        }
    }

    /** 其他机型：API 23 起用深色状态栏图标 */
    public static void setDefaultStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the flags already set on the decor view and only adds dark status bar
            // icons.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 设置小米样式 */
    public static void setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // On builds without this class the lookup throws, and the method only prints the stack
            // trace.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {

            }
        }
    }
}
