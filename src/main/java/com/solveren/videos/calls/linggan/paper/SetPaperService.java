/*
 * Receives a wallpaper file path from a start intent and makes it the video wallpaper. The path is
 * written to shared preferences under "paperUrl", where VideoLiveWallpaper reads it when its
 * surface is created or becomes visible. If the live wallpaper service is already running, only
 * the preference changes and a confirmation toast appears. Otherwise the system's live-wallpaper
 * change screen is opened with VideoLiveWallpaper preselected.
 */
package com.solveren.videos.calls.linggan.paper;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.Logger;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.AppUtils;

import java.io.IOException;

public class SetPaperService extends Service {
    /**
     * Overwritten by every start command and set to 0 when the matching extra is absent.
     */
    int userId, videoId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(" SetPaperService onStartCommand(");
        // A null intent carries no path, so the call goes straight to the base implementation.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("paper");
        userId = intent.getIntExtra("userid", 0);
        videoId = intent.getIntExtra("videoid", 0);

        // A running engine re-reads the preference on its next visibility change, so storing the
        // new path is enough to switch videos.
        if (AppUtils.isServiceRunning(SetPaperService.this, VideoLiveWallpaper.class.getName())) {
            SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
            editor.putString("paperUrl", url);
            // commit() writes synchronously, so the path is stored before the toast says the
            // wallpaper is set.
            editor.commit();
            Toast.makeText(this, getResources().getString(R.string.set_paperok), Toast.LENGTH_SHORT)
                    .show();
        } else {
            applyLiveWallpaper(url);
        }
        // Each request carries its own path, so the system need not recreate the service after it
        // is killed.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    private void applyLiveWallpaper(String url) {

        final WallpaperManager manager = WallpaperManager.getInstance(this);


        // The path is stored before the wallpaper screen opens, so the engine finds it when its
        // surface is created.
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putString("paperUrl", url);
        editor.commit();
        Intent intent = new Intent();
        // Above API 15, the change-live-wallpaper action takes the component extra and opens
        // straight on this app's wallpaper.
        if (Build.VERSION.SDK_INT > 15) {
            //开启系统实时壁纸
            intent.setAction(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this.getApplicationContext().getPackageName(), VideoLiveWallpaper.class.getCanonicalName()));

            // NEW_TASK is needed because the activity is started from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } else {
            intent.setAction(android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

    }

}
