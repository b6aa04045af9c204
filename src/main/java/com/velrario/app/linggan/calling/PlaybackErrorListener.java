package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

/**
 * MediaPlayer error listener that returns true for every error, which marks the error handled so
 * the completion listener is not called.
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final DragPanel owner;

    PlaybackErrorListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
