/*
 * Once IncomingCallView's video is prepared, mutes it, has ContactUtil size the view from the
 * video's own dimensions, then focuses and starts playback.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.ContactUtil;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final IncomingCallView owner;
    final CallingActivity activity;

    VideoPreparedListener2(IncomingCallView owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 设置音量为0
        mediaPlayer.setVolume(0.0f, 0.0f);
        // Sizing waits for preparation because the video's width and height are only known then.
        ContactUtil.adjustVideoSize(activity, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
