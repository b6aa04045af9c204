/*
 * Thin logging wrappers that route each message to PrettyLogger, to the platform Log under the
 * fixed "LingGan" tag, or to app.util.Logger, depending on the method. initLogger and
 * configureLogger both set PrettyLogger's global settings.
 */
package com.solveren.videos.calls.linggan.util;

import android.util.Log;

import logger.pretty.AndroidLogAdapter;
import logger.pretty.LogLevel;
import logger.pretty.PrettyLogger;

public class LogUtils {
    public static void logDebug(String message) {
        PrettyLogger.debug(message);
        Log.d("LingGan",message);
    }


    /**
     * The tag applies only to the PrettyLogger entry; the copy sent to app.util.Logger carries no
     * tag.
     */
    public static void logDebug(String tag, String message) {
        PrettyLogger.withTag(tag).debug(message);
        app.util.Logger.log(message);
    }

    public static void logError(String message) {
        PrettyLogger.error(message);
        Log.e("LingGan",message);
    }

    public static void logMessage(String message) {
        app.util.Logger.log(message);
    }


    public static void logInfo(String tag, String message) {
        app.util.Logger.log(message);
    }

    public static synchronized void configureLogger(boolean isDebug,String tag) {
        PrettyLogger.init(tag)
                .hideThreadInfo()
                .setMethodCount(0);
    }
    public static void initLogger(){
        // 初始化日志框架
        PrettyLogger.init("LingGan")
                .setMethodCount(3)
                .hideThreadInfo()
                .setLogLevel(LogLevel.NONE)
                .setMethodOffset(2)
                .setAdapter(new AndroidLogAdapter());
    }
    public static void clearLogs(String message){
        PrettyLogger.xml(message);
    }



}
