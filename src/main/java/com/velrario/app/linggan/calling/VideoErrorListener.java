/*
 * Video error callback that always returns true. This tells MediaPlayer the error was handled, so
 * its completion listener is not invoked afterwards.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final SmsReplyController owner;

    VideoErrorListener(SmsReplyController o) {
        this.owner = o;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
