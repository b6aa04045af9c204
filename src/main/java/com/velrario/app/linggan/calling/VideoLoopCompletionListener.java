package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

/**
 * Restarts the owner's videoView each time playback completes, so the clip loops. releaseVideo
 * detaches this listener before it clears the field.
 */
class VideoLoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final IncomingCallView owner;

    VideoLoopCompletionListener(IncomingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
