/*
 * Names the device maker as a lowercase string, checking in a fixed order where the first match
 * wins: Nexus or Pixel model names, then a short list of manufacturer names, then vendor system
 * properties read through the getprop command, and finally the lowercased raw manufacturer. Each
 * property check starts its own process, so a full pass can spawn seven.
 */
package com.velrario.app.linggan.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RomDetector {
  /** 小米 */
  private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";

  /** 华为 emui */
  private static final String PROP_EMUI_VERSION = "ro.build.version.emui";

  /** 魅族 */
  private static final String PROP_MEIZU_MODEL = "ro.meizu.product.model";

  /** oppo */
  private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";

  /** Smartisan 锤子 */
  private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

  /** vivo */
  private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

  /** 奇酷 */
  private static final String PROP_QIKU_VERSION = "ro.qiku.version.kernel";
  private static final String LOG_TAG = "RomFinder";
  public static final String XIAOMI = "xiaomi";
  public static final String HUAWEI = "huawei";
  public static final String MEIZU = "meizu";
  public static final String OPPO = "oppo";
  public static final String SMARTISAN = "smartisan";
  public static final String VIVO = "vivo";
  public static final String QIKU = "qiku";
  public static final String GOOGLE = "google";
  public static final String ONEPLUS = "oneplus";
  public static final String KOOBEE = "koobee";
  public static final String UNKNOWN = "unkown";
  /**
   * Makers in this list are returned straight from Build.MANUFACTURER; smartisan and qiku are
   * absent and are found only by property.
   */
  private static List<String> KNOWN_MANUFACTURERS = new ArrayList<>();

  static {
    KNOWN_MANUFACTURERS.add(XIAOMI);
    KNOWN_MANUFACTURERS.add(HUAWEI);
    KNOWN_MANUFACTURERS.add(MEIZU);
    KNOWN_MANUFACTURERS.add(OPPO);
    KNOWN_MANUFACTURERS.add(VIVO);
    KNOWN_MANUFACTURERS.add(ONEPLUS);
    KNOWN_MANUFACTURERS.add(KOOBEE);
  }

  /**
   * 检测出产商
   */
  public static String detectRom() {

    // Checked first, so a Pixel reports google whatever its manufacturer string says.
    if (Build.MODEL.startsWith("Nexus") || Build.MODEL.startsWith("Pixel")) {
      return GOOGLE;
    }

    // Example: "OnePlus" lowercases to "oneplus", which is listed and returned; "Smartisan" is
    // not, so it falls through to the property checks.
    if (KNOWN_MANUFACTURERS.contains(Build.MANUFACTURER.toLowerCase())) {
      return Build.MANUFACTURER.toLowerCase();
    }

    // getprop prints an empty line for an unset property, so emptiness, not null, is the usual
    // absence signal.
    if (!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION))) {
      return XIAOMI;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION))) {
      return HUAWEI;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_MEIZU_MODEL))) {
      return MEIZU;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_OPPO_VERSION))) {
      return OPPO;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_SMARTISAN_VERSION))) {
      return SMARTISAN;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_VIVO_VERSION))) {
      return VIVO;
    }

    if (!TextUtils.isEmpty(getSystemProperty(PROP_QIKU_VERSION))) {
      return QIKU;
    }

    Log.d("LingGanDebug", "manufacturer==" + android.os.Build.MANUFACTURER);
    // The fallback can return names outside the constants above.
    return android.os.Build.MANUFACTURER.toLowerCase();

  }

  /**
   * get system property
   */
  public static String getSystemProperty(String propName) {

    String line;
    BufferedReader input = null;
    Process p = null;
    try {
      // Keeps only the first output line; readLine gives null if the process prints nothing.
      p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
    } catch (IOException ex) {

      return null;
    } finally {
      // Runs on every path, so neither the stream nor the child process outlives the call.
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
}
