/*
 * Plays a stored video file as a looping, muted live wallpaper. Each engine creates a MediaPlayer
 * on its surface and loads the path saved under "paperUrl" in shared preferences. Whenever the
 * wallpaper becomes visible, the engine re-reads that preference: the same path resumes playback,
 * and a different existing path resets and reloads the player. Hiding pauses playback, and
 * destroying the surface or the engine releases the player.
 */
package com.solveren.videos.calls.linggan.paper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.util.Logger;

import com.solveren.videos.calls.linggan.util.LingganUtil;

import java.io.File;
import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // A new engine is created per call, so each one keeps its own player and loaded path.
        return new LiveEngine();
    }

    class LiveEngine extends Engine {
        private MediaPlayer mediaPlayer;
        private String processName;
        /**
         * Path currently loaded into the player, compared with the stored path on each visibility
         * change; empty when nothing is loaded.
         */
        private String currentUrl = "";

        private boolean isDaemonProcess() {
            // Requires loadProcessName to have returned true first, because processName is null
            // until then.
            return processName.equals(":daemon_service");
        }

        private boolean loadProcessName() {
            this.processName = LingganUtil.getProcessName(VideoLiveWallpaper.this, android.os.Process.myPid());
            // False when no process name can be resolved for this pid.
            return processName != null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The player may already be null if onSurfaceDestroyed released it first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Log.d("VideoEngine", "onSurfaceCreated ");
            super.onSurfaceCreated(holder);
            // A fresh player is needed per surface because onSurfaceDestroyed releases the
            // previous one.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            try {
                currentUrl = LingganUtil.getPreferences().getString("paperUrl", "");
                Logger.log("u=" + currentUrl);

                File f = new File(currentUrl);
                // A missing file, including an empty stored path, leaves the player created but
                // not prepared. A later visibility change with an existing path loads it.
                if (f.exists()) {
                    mediaPlayer.setDataSource(f.getAbsolutePath());
                    mediaPlayer.setLooping(true);
                    // Zero volume on both channels keeps the wallpaper silent.
                    mediaPlayer.setVolume(0f, 0f);
                    // prepare() blocks until the file is ready, and playback then starts at once
                    // and loops.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } else {
                    currentUrl = "";
                }

            } catch (IOException e) {
                // A failed load is only logged, and the player stays on the surface without
                // playing.
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Log.d("VideoEngine", "onSurfaceDestroyed ");
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.d("VideoEngine", "onVisibilityChanged visible = " + visible);
            // Visibility events that arrive before a surface exists or after it is destroyed find
            // a null player and are ignored.
            if (visible && mediaPlayer != null) {
                String newUrl = LingganUtil.getPreferences().getString("paperUrl", "");
                Logger.log("u=" + newUrl);
                // A stored path with no file behind it changes nothing, so a player paused by the
                // last hide stays paused.
                if (new File(newUrl).exists()) {
                    // The path is unchanged, so playback only resumes, with the volume set to zero
                    // again.
                    if (newUrl.equals(currentUrl)) {
                        mediaPlayer.start();
                        mediaPlayer.setVolume(0f, 0f);
                    } else if (new File(newUrl).exists()) {
                        currentUrl = newUrl;
                        try {
                            // reset() returns the player to its idle state, which setDataSource
                            // requires before it takes the new path.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(new File(currentUrl).getAbsolutePath());
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setVolume(0f, 0f);
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (mediaPlayer != null) {
                // Pausing instead of releasing keeps the loaded file and position for the next
                // time it becomes visible.
                mediaPlayer.pause();
            }
        }
    }
}
