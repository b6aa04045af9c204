/*
 * Runs the call timer and UI updates posted to the CallingView's handler. Code 0 ticks the elapsed
 * seconds once a second and reschedules itself. Code 1 shows the caller text carried in msg.obj.
 * Code 2 applies audio route 1. Code 3 turns on the speaker if it is off.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;

class CallUiHandlerCallback implements Handler.Callback {
	final CallingView owner;
	CallUiHandlerCallback(CallingView owner){this.owner = owner;}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				TextView duration = owner.durationText;
				if (duration != null) {
					owner.elapsedSeconds++;
					String durStr = owner.formatDuration(owner.elapsedSeconds);
					duration.setText(durStr);
					RingManager.setCallDuration(durStr);
				}
				// The next tick is queued even when durationText is null, so once started the
				// timer runs until message 0 is removed from the handler.
				owner.handler.sendEmptyMessageDelayed(
						0,
						1000);
				break;
			case 1:
				String t = (String) msg.obj;
				TextView fromTextView = owner.fromText;
				fromTextView.setText(t);
				break;
			case 2:
				owner.applyAudioRoute(1);
				break;
			case 3:
				if (!ContactUtil.isSpeakerOn(owner.activity)) {
					Log.d("devuser", "UPDATE_UI_RECEIVER");
					owner.speakerToggled = true;
					owner.toggleSpeaker();
				}
				break;
		}
		// Returning false lets the Handler's own handleMessage also see the message.
		return false;
	}
}
