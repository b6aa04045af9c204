/*
 * Restarts the owner's videoView each time playback completes, so the clip keeps playing in a
 * loop.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class AudioLoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingingCallView owner;

    AudioLoopCompletionListener(RingingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
