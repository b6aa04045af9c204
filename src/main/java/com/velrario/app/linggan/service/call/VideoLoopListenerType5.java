/*
 * Loops the background video by restarting videoView on every completion; releaseVideo removes
 * this listener before nulling that field.
 */
package com.velrario.app.linggan.service.call;

import android.media.MediaPlayer;

final class VideoLoopListenerType5 implements MediaPlayer.OnCompletionListener {
    final RingingViewType5 ringingView;

    VideoLoopListenerType5(RingingViewType5 ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.ringingView.videoView.start();
    }
}
