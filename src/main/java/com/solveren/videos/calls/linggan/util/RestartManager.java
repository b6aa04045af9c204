/*
 * Records a request to reopen one screen after the app restarts, and carries it out later. Four
 * string keys in the "linggan" preferences mark the request; each setter writes its key only while
 * all four are empty, so only one request is stored at a time. restartActivities clears every
 * non-empty key and commits before it launches the matching activity, so a request is consumed
 * once even if the launch throws. For the preview screen, writeRestartVideoInfo must first save
 * the video to restart.txt, which readRestartVideoInfo then loads line by line.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.ui.AnsweringSettings;
import com.solveren.videos.calls.ui.MyRingForSetActivity;
import com.solveren.videos.calls.ui.PreviewActivity;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class RestartManager {
    public static void restartActivities(Context context) {
        Logger.log(" goActivity");
        SharedPreferences prefs = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768);
        String restartPermissionSetting = prefs.getString("restartPermissionSetting", "");
        String restartSettingActivity = prefs.getString("restartSettingActivity", "");
        String restartMyRingActivity = prefs.getString("restartMyRingActivity", "");
        String restartPreviewActivity = prefs.getString("restartPreviewActivity2", "");
        // The permission-setting request is only cleared; no activity is launched for it.
        if (!"".equals(restartPermissionSetting)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("restartPermissionSetting", "");
            editor.commit();
            Logger.log(" 1111");
        }
        if (!"".equals(restartSettingActivity)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("restartSettingActivity", "");
            editor.commit();
            Intent intent = new Intent(context, AnsweringSettings.class);
            context.startActivity(intent);
            Logger.log(" 2222");
        }
        // The stored value is the position passed to setRestartMyRingActivity and must parse as an
        // int; the key is already cleared, so a bad value throws once and is not retried.
        if (!"".equals(restartMyRingActivity)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("restartMyRingActivity", "");
            editor.commit();

            Intent intent = new Intent(context, MyRingForSetActivity.class);
            intent.putExtra("pos", Integer.parseInt(restartMyRingActivity));
            intent.putExtra("restartapp", 1);
            context.startActivity(intent);

            Logger.log(" 3333");
        }
        if (!"".equals(restartPreviewActivity)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("restartPreviewActivity2", "");
            editor.commit();
            Intent intent = new Intent(context, PreviewActivity.class);
            // The restored video also becomes the only entry of RingManager.pendingLikeList, with
            // pendingCount reset to 0, before it is passed as the VideoInfo extra.
            VideoInfo v = RestartManager.readRestartVideoInfo();
            LinkedList<VideoInfo> list = new LinkedList<>();
            list.add(v);
            RingManager.pendingCount = 0;
            RingManager.pendingLikeList = list;
            intent.putExtra("VideoInfo", v);
            intent.putExtra("restartapp", 1);
            context.startActivity(intent);
            Logger.log(" 4444");
        }
    }


    /**
     * Empty strings mean no request; any non-empty value, such as "1" or a position like "3",
     * counts as pending.
     */
    public static boolean hasPendingRestart() {
        SharedPreferences prefs = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768);
        String restartPermissionSetting = prefs.getString("restartPermissionSetting", "");
        String restartSettingActivity = prefs.getString("restartSettingActivity", "");
        String restartMyRingActivity = prefs.getString("restartMyRingActivity", "");
        String restartPreviewActivity = prefs.getString("restartPreviewActivity2", "");
        if ("".equals(restartPermissionSetting)
                && "".equals(restartSettingActivity)
                && "".equals(restartMyRingActivity)
                && "".equals(restartPreviewActivity)
        ) {
            Logger.log(" return false;");
            return false;
        }
        Logger.log("return true;");
        return true;
    }

    /**
     * Reads restart.txt from RingManager.downloadSavePath and maps its lines, by index 0 to 19,
     * onto a new VideoInfo in the order writeRestartVideoInfo wrote them.
     */
    public static VideoInfo readRestartVideoInfo() {
        TextFileUtil fileUtil = new TextFileUtil();
        VideoInfo rt = new VideoInfo();
        String path = RingManager.downloadSavePath;
        File file = new File(path + "restart.txt");
        Logger.log("开始读");
        try {
            // An IOException can only come from reading the file, so on failure a VideoInfo with
            // no fields set is returned; the content also needs at least 20 lines, with numbers at
            // the integer indices.
            List<String> content = TextFileUtil.readLines(file);
            rt.setId(Integer.parseInt(content.get(0)));
            rt.setName(content.get(1));
            rt.setVideoUrl(content.get(2));
            rt.setCoverUrl(content.get(3));
            rt.setAuthor(content.get(4));
            rt.setDescription(content.get(5));
            rt.setCreateTime(content.get(6));
            rt.setLocalPath(content.get(7));
            rt.setMusicName(content.get(8));
            rt.setType(Integer.parseInt(content.get(9)));
            rt.setLikeCount(Integer.parseInt(content.get(10)));
            rt.setPlayCount(Integer.parseInt(content.get(11)));
            rt.setShareCount(Integer.parseInt(content.get(12)));
            rt.setTag(content.get(13));
            // Index 14 is always written as an empty line, so the remark reads back as an empty
            // string.
            rt.setRemark(content.get(14));
            rt.setCategoryId(Integer.parseInt(content.get(15)));
            rt.setWidth(Integer.parseInt(content.get(16)));
            rt.setHeight(Integer.parseInt(content.get(17)));
            rt.setDuration(Integer.parseInt(content.get(18)));
            rt.setStatus(Integer.parseInt(content.get(19)));
            Logger.log("读完了完了");
        } catch (IOException e) {
            Logger.log("e=" + e);
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * Like the other setters below, this writes nothing while any request is pending; e.g. with
     * restartSettingActivity at "1", a call here leaves restartMyRingActivity empty.
     */
    public static void setRestartMyRingActivity( Context context, String pos) {
        if (hasPendingRestart()) {
            return;
        }
        SharedPreferences.Editor editor = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768).edit();
        editor.putString("restartMyRingActivity", pos);
        editor.commit();
    }

    public static void setRestartPermissionSetting( Context context) {
        if (hasPendingRestart()) {
            return;
        }
        SharedPreferences.Editor editor = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768).edit();
        editor.putString("restartPermissionSetting", "1");
        editor.commit();
    }

    public static void setRestartPreviewActivity( Context context) {
        if (hasPendingRestart()) {
            return;
        }
        SharedPreferences.Editor editor = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768).edit();
        editor.putString("restartPreviewActivity2", "1");
        editor.commit();
    }

    public static void setRestartSettingActivity(Context context) {
        if (hasPendingRestart()) {
            return;
        }
        SharedPreferences.Editor editor = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768).edit();
        editor.putString("restartSettingActivity", "1");
        editor.commit();
    }

    /**
     * Writes 20 lines to restart.txt in the fixed order readRestartVideoInfo expects, deleting any
     * old file first so the appended lines start at index 0.
     */
    public static void writeRestartVideoInfo(VideoInfo info) {
        TextFileUtil fileUtil = new TextFileUtil();
        String path = RingManager.downloadSavePath;
        File file = new File(path + "restart.txt");
        Logger.log("开始写");
        file.delete();
        try {
            String fileName;
            fileName = info.getId() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            // Appending "" turns a null name into the text null; free-text fields go through
            // oneLine, so an embedded line break cannot split one field and shift every later
            // index.
            fileName = oneLine(info.getName() + "");
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getVideoUrl() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getCoverUrl() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = oneLine(info.getAuthor() + "");
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = oneLine(info.getDescription() + "");
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getCreateTime() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getLocalPath() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = oneLine(info.getMusicName() + "");
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getType() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getLikeCount() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getPlayCount() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getShareCount() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = oneLine(info.getTag() + "");
            TextFileUtil.appendLine(file, fileName, true, true);

            fileName = "";
            TextFileUtil.appendLine(file, fileName, true, true);

            fileName = info.getCategoryId() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getWidth() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getHeight() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getDuration() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            fileName = info.getStatus() + "";
            TextFileUtil.appendLine(file, fileName, true, true);
            Logger.log("写完了");

        } catch (IOException e) {
            // A write failure is logged and can leave restart.txt partly written, with fewer lines
            // than readRestartVideoInfo needs.
            Logger.log("e==" + e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces each carriage return and line feed with a space, e.g. "a\r\nb" becomes "a  b", so
     * the field stays on one line.
     */
    private static String oneLine(String s) {
        return s.replace('\r', ' ').replace('\n', ' ');
    }
}
