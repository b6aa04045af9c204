package com.solveren.videos.calls.linggan.util;

import android.util.Log;

import logger.pretty.AndroidLogAdapter;
import logger.pretty.LogLevel;
import app.util.Logger;

public class LogUtils {
    /**
     * Writes through Logger and also straight to android.util.Log under "LingGan", so the Log copy
     * does not depend on Logger's configured level.
     */
    public static void logDebug(String message) {
        Logger.d(message);
        Log.d("LingGan",message);
    }


    public static void logDebug(String tag, String message) {
        Logger.t(tag).d(message);
        app.util.Logger.log(message);
    }

    public static void logError(String message) {
        Logger.e(message);
        Log.e("LingGan",message);
    }

    public static void logMessage(String message) {
        app.util.Logger.log(message);
    }


    public static void logInfo(String tag, String message) {
        app.util.Logger.log(message);
    }

    public static synchronized void configureLogger(boolean isDebug,String tag) {
        Logger.init(tag)
                .hideThreadInfo()
                .methodCount(0);
    }
    public static void initLogger(){
        // 初始化日志框架
        Logger.init("LingGan")
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE)
                .methodOffset(2)
                .logAdapter(new AndroidLogAdapter());
    }
    /**
     * Only formats the message as XML through Logger; no stored logs are removed.
     */
    public static void clearLogs(String message){
        Logger.xml(message);
    }



}
