/*
 * Fetches a list of actions from the server on a background thread and makes sure each one's
 * content file is downloaded intact under RingManager.adSavePath. It shows at most one ready
 * action per instance through MainActivity.showActionView. The indices already shown are kept in
 * the "linggan" preferences as actionMax and actionset, so successive instances move through the
 * list and start over once all have been shown. The display call is posted through the Handler, so
 * it runs on the looper of the thread that built this object.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.velrario.app.linggan.data.FileDownloader;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.ui.MainActivity;

import app.util.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDownloader {
    private LinkedList actionList;
    private MainActivity activity;
    private FileDownloader downloader;
    private boolean downloading = false;
    private JSONObject pendingAction;
    Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            activity.showActionView(pendingAction);
            return false;
        }
    };
    Handler handler = new Handler(this.messageCallback);

    public ContentDownloader(MainActivity activity) {
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = ServerApi.getInstance().getKaiPingAd();
                if (obj == null) {
                    return;
                }
                try {
                    // Only a response whose "r" field is 1 is used; its "d" array becomes
                    // actionList, and the whole list is then processed on this same worker thread.
                    if (obj.getInt("r") == 1) {
                        JSONArray actions = obj.getJSONArray("d");
                        actionList = new LinkedList();
                        for (int i = 0; i < actions.length(); i++) {
                            actionList.add(actions.get(i));
                        }
                        processActionList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void downloadContent(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(RingManager.adSavePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // downloader is replaced on each call, so cancelDownload reaches only the most
                    // recently started transfer.
                    downloader = new FileDownloader(RingManager.adSavePath + RingManager.getFileName(url), url);
                    downloader.start();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void processActionList() {
        if (actionList == null) {
            return;
        }
        SharedPreferences sharedPreferences = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768);
        int max = sharedPreferences.getInt("actionMax", 0);
        Set actionIndex = sharedPreferences.getStringSet("actionset", new HashSet());
        // Once as many actions have been shown as the list holds, the record is reset; e.g. 3
        // actions with actionMax 3 go back to 0 with an empty set, so index 0 becomes eligible
        // again.
        if (max >= actionList.size()) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("actionMax", 0);
            actionIndex = new HashSet();
            edit.putStringSet("actionset", actionIndex);
            edit.commit();
            max = 0;
        }
        for (int i = 0; i < actionList.size(); i++) {
            Iterator it = actionIndex.iterator();
            boolean playedThis = false;
            while (it.hasNext()) {
                // Shown indices are stored as decimal strings, e.g. "2", and each one is parsed
                // before it is compared with i.
                if (i == Integer.parseInt((String) it.next())) {
                    playedThis = true;
                    break;
                }
            }
            if (!playedThis) {
                JSONObject act = (JSONObject) actionList.get(i);
                try {
                    // A missing content or content_size key throws here and skips only this
                    // action; the loop goes on with the next.
                    String url = act.getString("content");
                    String fileSize = act.getString("content_size");
                    File contentFile = new File(RingManager.adSavePath + RingManager.getFileName(url));
                    File incompleteFile = new File(RingManager.adSavePath + RingManager.getFileName(url) + ".download");
                    // A missing file, or one with a .download file still beside it, is fetched
                    // again when the network is connected; otherwise it waits for a later pass.
                    if (!contentFile.exists() || incompleteFile.exists()) {
                        if (new NetworkUtils().isConnected(this.activity)) {
                            downloadContent(url);
                        }
                    } else if (contentFile.exists() && contentFile.length() != Float.parseFloat(fileSize)) {
                        contentFile.delete();
                        if (new NetworkUtils().isConnected(this.activity)) {
                            downloadContent(url);
                        }
                    } else if (!this.downloading) {
                        SharedPreferences.Editor edit2 = sharedPreferences.edit();
                        actionIndex.add(i + "");
                        max++;
                        Logger.log("baocun");
                        edit2.putInt("actionMax", max);
                        edit2.putStringSet("actionset", actionIndex);
                        edit2.commit();
                        this.pendingAction = act;
                        this.handler.sendEmptyMessage(0);
                        this.downloading = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void cancelDownload() {
        if (this.downloader != null) {
            this.downloader.cancel();
        }
    }
}
