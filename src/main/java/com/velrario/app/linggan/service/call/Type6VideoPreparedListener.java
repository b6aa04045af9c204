/*
 * Runs once Type6RingingView's video is prepared: it mutes the player, sizes the video view to the
 * clip's own width and height, then focuses and starts playback.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.ContactUtil;

class Type6VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final Type6RingingView owner;
    final Context context;

    Type6VideoPreparedListener(Type6RingingView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // Both channels are set to 0, so the clip always plays silent.
        mediaPlayer.setVolume(0.0F, 0.0F);
        ContactUtil.adjustVideoSize(this.context, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), this.owner.videoView);
        this.owner.videoView.requestFocus();
        this.owner.videoView.start();
    }
}
