/*
 * Swallows every playback error of IncomingCallView's video; returning true marks it handled, so
 * the player does not go on to call its completion listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class IgnoreErrorListener implements MediaPlayer.OnErrorListener {
    final IncomingCallView owner;

    IgnoreErrorListener(IncomingCallView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 忽略所有播放错误
        return true;
    }
}
