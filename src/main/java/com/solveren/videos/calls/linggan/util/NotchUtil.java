/*
 * Detects display notches and lets a window draw into the cutout area. On API 28 and later it uses
 * the platform DisplayCutout and layoutInDisplayCutoutMode. For older releases it probes vendor
 * classes and system features, and the reflection probes report no notch, or a zero size, when the
 * vendor API is absent or fails. enableNotchFullScreen chooses between the platform route and the
 * Huawei flag.
 */
package com.solveren.videos.calls.linggan.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.util.Logger;

public class NotchUtil {
    /**
     * Feature id passed to FtFeature.isFeatureSupport in hasVivoNotch.
     */
    public static final int NOTCH_FEATURE_VALUE = 0x00000020;
    public static final int NOTCH_FLAG_8 = 0x00000008;
    /**
     * Flag passed to LayoutParamsEx.addHwFlags in addHuaweiNotchFlag.
     */
    private static final int NOTCH_FLAG_VALUE = 0x00010000;

    /**
     * Returns the vendor's array directly when the call works; on any failure the default {0, 0}
     * is returned. The catches run from specific to general, and the final Throwable also swallows
     * errors such as linkage failures.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Always false below API 28. getRootWindowInsets returns null until the decor view is
     * attached, so calling this before the window is shown also gives false. True needs at least
     * one bounding rectangle.
     */
    public static boolean hasDisplayCutout(Window window) {
        boolean hasCutout = false;
        if (Build.VERSION.SDK_INT >= 28) {
            Logger.log("display==1111");
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                Logger.log("display==2222");
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    Logger.log("display==33333");
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        Logger.log("display==44444");
                        hasCutout = true;
                    }
                }
            }
            Logger.log("display==5555");
        }
        return hasCutout;
    }

    /**
     * The vendor's own answer when the call works; false when the class or method is missing or
     * the call throws.
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Always returns false.
     */
    private static boolean hasNotch(Context context) {
        return false;
    }

    public static boolean hasOppoNotch(Context context) {
        // A plain system feature query, so no reflection is needed and devices without the feature
        // report false.
        return context.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Asks the vendor feature class about NOTCH_FEATURE_VALUE; false when the class is absent or
     * the call fails.
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(FtFeature, NOTCH_FEATURE_VALUE);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Wraps the window's current attributes in the vendor LayoutParamsEx and adds NOTCH_FLAG_VALUE
     * to them. A null window is ignored, and every reflection failure is only logged.
     */
    private static void addHuaweiNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, NOTCH_FLAG_VALUE);
            Logger.log("setFullScreenWindowLayoutInDisplayCutout");
        } catch (ClassNotFoundException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    /**
     * Lays content out behind a transparent status bar, then sets short-edges cutout mode. The
     * attributes are written back with setAttributes so the window picks up the changed mode.
     */
    @TargetApi(28)
    private static void setFullScreenNotch(Window window) {
        //内容延伸到状态栏及刘海区域
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // SHORT_EDGES lets the window extend into cutouts on the screen's short edges.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(layoutParams);
    }

    public static void enableNotchFullScreen(Window window) {
        // API 28 and later always take the platform route. Below that, only a ROM that RomFinder
        // names huawei gets the vendor flag, and other devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            setFullScreenNotch(window);
        } else if (RomFinder.getRomName().equals("huawei")) {
            addHuaweiNotchFlag(window);
        }
    }
}
