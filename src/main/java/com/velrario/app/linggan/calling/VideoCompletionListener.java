/*
 * Restarts the DragPanel's videoView each time playback finishes, so the video loops until
 * releaseVideo clears this listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final DragPanel view;

    VideoCompletionListener(DragPanel v) {
        this.view = v;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.videoView.start();
    }
}
