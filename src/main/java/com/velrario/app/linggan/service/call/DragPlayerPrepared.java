/*
 * Once the video is prepared, silences the player, sizes the type-1 view's videoView to the clip's
 * width and height, focuses it and starts playback.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.ContactUtil;

final class DragPlayerPrepared implements MediaPlayer.OnPreparedListener {
    final Context context;
    final DragRingingView ringingView;

    DragPlayerPrepared(DragRingingView ringingView, Context context) {
        this.ringingView = ringingView;
        this.context = context;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Both channels are at 0.0, so only the picture plays.
        player.setVolume(0.0F, 0.0F);
        ContactUtil.adjustVideoSize(this.context, player.getVideoWidth(), player.getVideoHeight(), this.ringingView.videoView);
        this.ringingView.videoView.requestFocus();
        this.ringingView.videoView.start();
    }
}
