/*
 * Restarts Type6RingingView's video on each completion, reading owner.videoView at that moment
 * rather than holding the player.
 */
package com.velrario.app.linggan.service.call;

import android.media.MediaPlayer;

class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    final Type6RingingView owner;

    VideoLoopListener(Type6RingingView owner) {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // 循环播放
        owner.videoView.start();
    }
}
