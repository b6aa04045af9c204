/*
 * Swallows every playback error: returning true marks it handled, so VideoView shows no error
 * dialog and no completion callback follows.
 */
package com.velrario.app.linggan.service.call;

import android.media.MediaPlayer;

final class DragPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final DragRingingView ringingView;

    DragPlayerErrorListener(DragRingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        return true;
    }
}
