/*
 * Swallows every playback error: returning true marks it handled, so VideoView shows no error
 * dialog and no completion callback follows.
 */
package com.velrario.app.linggan.service.call;

import android.media.MediaPlayer;

final class Type6VideoErrorListener implements MediaPlayer.OnErrorListener {
    final Type6RingingView ringingView;

    Type6VideoErrorListener(Type6RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        return true;
    }
}
