/*
 * Plays, on a loop, the local video file that ContactUtil resolves for the VideoInfo in the intent
 * extra "VideoInfo". The page closes at once when that file does not exist. initData and initView
 * are empty, so all setup happens in onCreate after super.onCreate.
 */
package com.solveren.videos.calls.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import app.util.Logger;

import com.velrario.app.linggan.model.UserInfo;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.ContactUtil;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.base.BaseVideoActivity;
import com.solveren.videos.calls.linggan.util.LingganUtil;

import java.io.File;

public class CheckVideoActivity extends BaseVideoActivity {
    private VideoInfo videoInfo;

    private VideoView videoView;
    private View rootView;

    private int callMode;

    private AudioManager audioManager;

    private UserInfo config;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_check_video;
    }

    @Override
    public void initView() {

    }

    private void exitPage() {
        finish();
    }

    private View loadCallMode() {
        callMode = com.velrario.app.linggan.ringmanager.RingManager.loadUserLevel(this);
        Logger.log("call_mode:" + callMode);
        View v = null;

        return v;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfo = (VideoInfo)getIntent().getSerializableExtra("VideoInfo");
        audioManager = ((AudioManager) CheckVideoActivity.this.getSystemService(Context.AUDIO_SERVICE));
        // Finding this view depends on super.onCreate having set the content view from
        // getLayoutId.
        videoView = findViewById(R.id.video_view);
        String videoPath = ContactUtil.getVideoPath(videoInfo);
        if (!new File(videoPath).exists()) {
            exitPage();
            // This returns right after finish(), so no back or player listener is set for a
            // missing file.
            return;
        }
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        videoView.setVideoPath(videoPath);
        // Looping is set on the MediaPlayer once it is prepared, and playback starts only then.
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            player.start();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The music stream is unmuted on exit; this class never mutes it itself.
        if (null != audioManager) {
            // 解除静音
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public String getPlayUrl() {
        if (null == videoInfo) {
            exitPage();
        }

        // The URL is resolved through LingganUtil and logged together with the source info before
        // it is returned.
        String playUrl = LingganUtil.getPlayUrl(videoInfo);
        Logger.log("getPlayUrl info:" + (videoInfo != null ? videoInfo.toString() : "null"));
        Logger.log("getPlayUrl url:" + playUrl);
        return playUrl;
    }
}
