/*
 * Once the SmsReplyController's video is prepared, mutes it with setVolume(0, 0) and resizes the
 * owner's videoView through ContactUtil to the clip's width and height. It then focuses and starts
 * playback.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.ContactUtil;

class VideoPreparedListener3 implements MediaPlayer.OnPreparedListener {

    final SmsReplyController owner;
    final CallingActivity activity;

    VideoPreparedListener3(SmsReplyController o, CallingActivity act) {
        this.owner = o;
        this.activity = act;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0, 0);
        ContactUtil.adjustVideoSize(activity, mp.getVideoWidth(),
                mp.getVideoHeight(), owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
