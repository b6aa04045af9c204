/*
 * Names the vendor of the device's ROM as one of the lower-case constants or, failing that, as the
 * lower-cased Build.MANUFACTURER. getRomName checks the cheapest signals first, the model prefix
 * and a short list of manufacturers. Only then does it run getprop for up to seven vendor-specific
 * system properties, and the first non-empty one decides the result.
 */
package com.solveren.videos.calls.linggan.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

/**
 * 读取系统版本信息
 */
public class RomFinder {
    public static final String XIAOMI = "xiaomi";
    public static final String HUAWEI = "huawei";
    public static final String MEIZU = "meizu";
    public static final String OPPO = "oppo";
    public static final String SMARTISAN = "smartisan";
    public static final String VIVO = "vivo";
    public static final String QIKU = "qiku";
    public static final String GOOGLE = "google";
    public static final String UNKNOWN = "unkown";

    private static final String TAG = "RomFinder";

    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";//华为、荣耀系统属性
    private static final String MEIZU_VERSION_PROP = "ro.meizu.product.model";//魅族机型属性
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";//OPPO颜色系统属性
    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";//锤子系统属性
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";//vivo系统属性
    private static final String QIKU_VERSION_PROP = "ro.qiku.version.kernel";//奇酷系统属性

    /**
     * Manufacturers recognised directly from Build.MANUFACTURER; smartisan and qiku are found only
     * through their properties.
     */
    private static List<String> romList = new ArrayList();

    static {
        romList.add(XIAOMI);
        romList.add(HUAWEI);
        romList.add(MEIZU);
        romList.add(OPPO);
        romList.add(VIVO);
    }

    /**
     * 读取系统环境属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static String getRomName() {
        final String model = android.os.Build.MODEL;
        // Checked before the manufacturer, so a Nexus or Pixel model reports google whatever its
        // manufacturer string says.
        if (model.startsWith("Nexus") || model.startsWith("Pixel")) {
            return GOOGLE;
        } else if (romList.contains(Build.MANUFACTURER.toLowerCase())) {
            return Build.MANUFACTURER.toLowerCase();
        } else if (!TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_PROP))) {
            return XIAOMI;
        } else if (!TextUtils.isEmpty(getSystemProperty(EMUI_VERSION_PROP))) {
            return HUAWEI;
        } else if (!TextUtils.isEmpty(getSystemProperty(MEIZU_VERSION_PROP))) {
            return MEIZU;
        } else if (!TextUtils.isEmpty(getSystemProperty(OPPO_VERSION_PROP))) {
            return OPPO;
        } else if (!TextUtils.isEmpty(getSystemProperty(SMARTISAN_VERSION_PROP))) {
            return SMARTISAN;
        } else if (!TextUtils.isEmpty(getSystemProperty(VIVO_VERSION_PROP))) {
            return VIVO;
        } else if (!TextUtils.isEmpty(getSystemProperty(QIKU_VERSION_PROP))) {
            return QIKU;
        } else {
            Logger.log("manufacturer==" + Build.MANUFACTURER);
            return Build.MANUFACTURER.toLowerCase();
        }
    }

}
