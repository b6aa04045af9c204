/*
 * Static helpers that each record one analytics event: they write a short local log line through
 * Logger, build a fresh string map of attributes, and pass it to
 * AppManager.getInstance().onUploadEvent with a fixed event code. No state is shared between
 * calls, so they can be called in any order. Events with nothing to report put the event label as
 * both key and value, so the upload only marks that the action happened.
 */
package com.solveren.videos.calls.tracking;

import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;

import java.util.HashMap;

public class EventLogger {

    // 1.点击立即登录
    public static void logLoginClick() {
        Logger.log("点击立即登录");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击立即登录", "点击立即登录");
        AppManager.getInstance().onUploadEvent("2100", event);
    }

    // 2.登录成功
    public static void logLoginSuccess() {
        Logger.log("登录成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("登录成功", "登录成功");
        AppManager.getInstance().onUploadEvent("2101", event);
    }

    // 3.点击跳转权限页
    public static void logJumpPermissionClick() {
        Logger.log("点击跳转权限页");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击跳转权限页", "点击跳转权限页");
        AppManager.getInstance().onUploadEvent("2102", event);
    }

    // 4.点击一键权限
    public static void logOneKeyPermissionClick() {
        Logger.log("点击一键权限");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击一键权限", "点击一键权限");
        AppManager.getInstance().onUploadEvent("2103", event);
    }

    // 5.点击悬浮窗权限，是否可跳转
    public static void logFloatWindowPermissionClick(boolean canJump) {
        Logger.log("点击悬浮窗权限");
        HashMap<String, String> event = new HashMap<>();
        // canJump becomes the text yes or no under one fixed key, since the map carries only
        // strings.
        if (canJump) {
            event.put("是否可跳转", "yes");
        } else {
            event.put("是否可跳转", "no");
        }
        AppManager.getInstance().onUploadEvent("2104", event);
    }

    // 6.点击系统设置权限
    public static void logSystemSettingsPermissionClick() {
        Logger.log("点击系统设置权限");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击系统设置权限", "点击系统设置权限");
        AppManager.getInstance().onUploadEvent("2105", event);
    }

    // 7.点击默认拨号权限按钮；当前页面情况：首页出现、仅点击默认拨号权限
    public static void logDefaultDialPermissionClick(boolean isFirstPage) {
        Logger.log("点击默认拨号权限");
        HashMap<String, String> event = new HashMap<>();
        // The same key gets a different value depending on whether the prompt came from the first
        // page or from the single dial-permission button.
        if (isFirstPage) {
            event.put("点击默认拨号权限", "首页出现");
        } else {
            event.put("点击默认拨号权限", "点击默认拨号权限");
        }
        AppManager.getInstance().onUploadEvent("2106", event);
    }

    // 8.点击录音权限按钮
    public static void logRecordPermissionClick() {
        Logger.log("点击录音权限");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击录音权限", "点击录音权限");
        AppManager.getInstance().onUploadEvent("2107", event);
    }

    // 9.录音权限成功
    public static void logRecordPermissionSuccess() {
        Logger.log("录音权限成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("录音权限成功", "录音权限成功");
        AppManager.getInstance().onUploadEvent("2108", event);
    }

    // 10 点击短信权限按钮
    public static void logSmsPermissionClick() {
        Logger.log("点击短信权限");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击短信权限", "点击短信权限");
        AppManager.getInstance().onUploadEvent("2109", event);
    }

    // 11 短信权限成功
    public static void logSmsPermissionSuccess() {
        Logger.log("短信权限成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("短信权限成功", "短信权限成功");
        AppManager.getInstance().onUploadEvent("2110", event);
    }

    // 12 搜索有用内容
    public static void logUsefulSearch(String content) {
        Logger.log("搜索有用内容");
        HashMap<String, String> event = new HashMap<>();
        // The search text is passed unchanged; a null content is stored as a null value, which
        // HashMap accepts.
        event.put("搜索内容", content);
        AppManager.getInstance().onUploadEvent("2111", event);
    }

    // 13 点击6个视频推荐位
    public static void logRecommendClick(int index, VideoInfo info) {
        Logger.log("点击6个视频推荐位");
        // A raw HashMap is used; both values become strings by concatenation, and info must be
        // non-null because getId is called on it.
        HashMap event = new HashMap();
        event.put("位置", index + "");
        event.put("视频id", info.getId() + "");
        AppManager.getInstance().onUploadEvent("2112", event);
    }

    // 14 设置视频成功
    public static void logSetVideoSuccess(String vid) {
        Logger.log(">>>设置视频成功");
        HashMap<String, String> event = new HashMap<>();
        // The vid string is sent as given under the video id key; logDynamicDesktopSuccess,
        // logLike and logVideoPageRecharge use the same key with their own event codes.
        event.put("视频id", vid);
        AppManager.getInstance().onUploadEvent("2113", event);
    }

    // 15 动态桌面成功
    public static void logDynamicDesktopSuccess(String vid) {
        Logger.log("动态桌面成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("视频id", vid);
        AppManager.getInstance().onUploadEvent("2114", event);
    }

    // 16 点赞成功
    public static void logLike(String vid) {
        Logger.log("点赞成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("视频id", vid);
        AppManager.getInstance().onUploadEvent("2115", event);
    }

    // 17 分享成功
    public static void logShareSuccess() {
        Logger.log("分享成功");
        HashMap<String, String> event = new HashMap<>();
        event.put("分享成功", "分享成功");
        AppManager.getInstance().onUploadEvent("2116", event);
    }

    // 18 视频页点充值
    public static void logVideoPageRecharge(String vid) {
        Logger.log("视频页点充值");
        HashMap<String, String> event = new HashMap<>();
        event.put("视频id", vid);
        AppManager.getInstance().onUploadEvent("2117", event);
    }

    // 19 充值成功
    public static void logRechargeSuccess(String balance) {
        Logger.log("充值成功");
        HashMap<String, String> event = new HashMap<>();
        // The balance string is sent under the key gold.
        event.put("gold", balance);
        AppManager.getInstance().onUploadEvent("2118", event);
    }

    // 20 点击上传视频
    public static void logUploadClick() {
        Logger.log("点击上传视频");
        HashMap<String, String> event = new HashMap<>();
        event.put("点击上传", "点击上传");
        AppManager.getInstance().onUploadEvent("2119", event);
    }

    // 21 上传成功
    public static void logUploadSuccess(String name) {
        Logger.log("上传成功");
        HashMap<String, String> event = new HashMap<>();
        // Only the file name is sent, under fileName.
        event.put("fileName", name);
        AppManager.getInstance().onUploadEvent("2120", event);
    }

    // 22 点击使用拍摄
    public static void logCameraClick(String id) {
        Logger.log("点击使用拍摄");
        HashMap<String, String> event = new HashMap<>();
        // The id is filed under the music id key.
        event.put("音乐id", id);
        AppManager.getInstance().onUploadEvent("2121", event);
    }

    // 23 设置页点击充值
    public static void logSettingsRechargeClick() {
        Logger.log("设置页点击充值");
        HashMap<String, String> event = new HashMap<>();
        // The value is a fixed location label, not a parameter.
        event.put("位置", "我的界面");
        AppManager.getInstance().onUploadEvent("2122", event);
    }

    // 24.点击立即购买
    public static void logBuyClick(String orderId) {
        Logger.log("点击立即购买");
        HashMap<String, String> event = new HashMap<>();
        // orderId passes through unchanged as the only attribute.
        event.put("orderId", orderId);
        AppManager.getInstance().onUploadEvent("2123", event);
    }

    // 25.点击版本更新
    public static void logVersionUpdateClick(String version) {
        Logger.log("点击版本更新");
        HashMap<String, String> event = new HashMap<>();
        // version is the value; the key is the fixed update-click label.
        event.put("点击更新", version);
        AppManager.getInstance().onUploadEvent("2124", event);
    }

    // 26.版本更新内容
    public static void logPrepareTime(int id, String url, String time) {
        // The local log line matches logVersionUpdateClick, so only the event code and the id, url
        // and time keys tell this event apart in the upload; id becomes a string by concatenation.
        Logger.log("点击版本更新");
        HashMap event = new HashMap();
        event.put("id", id + "");
        event.put("url", url);
        event.put("time", time);
        AppManager.getInstance().onUploadEvent("2125", event);
    }
}
