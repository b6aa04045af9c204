/*
 * Once the owner's video is prepared, mutes both channels, has ContactUtil size videoView from the
 * video's width and height, then focuses videoView and starts it, so playback begins only after
 * preparation.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.ContactUtil;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DragPanel owner;
    final CallingActivity activity;

    VideoPreparedListener(DragPanel owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0.0f, 0.0f);
        ContactUtil.adjustVideoSize(activity, mp.getVideoWidth(), mp.getVideoHeight(), owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
