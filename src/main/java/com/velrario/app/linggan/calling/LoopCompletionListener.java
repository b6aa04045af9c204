/*
 * Restarts the owner's video each time it finishes, making playback loop until releaseVideo clears
 * this listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final SmsReplyController owner;

    LoopCompletionListener(SmsReplyController owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.videoView.start();
    }
}
