/*
 * Swallows every playback error of RingingCallView's video; returning true marks it handled, so
 * the player does not go on to call its completion listener.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class IgnoreErrorListenerAlt implements MediaPlayer.OnErrorListener {
    final RingingCallView owner;

    IgnoreErrorListenerAlt(RingingCallView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // 忽略所有播放错误
        return true;
    }
}
