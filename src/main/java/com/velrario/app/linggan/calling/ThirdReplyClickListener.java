/*
 * Sends the text of DragPanel's smsContent4 as an SMS reply to the stored number when clicked.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ThirdReplyClickListener implements View.OnClickListener {
	final DragPanel owner;
	final String number;

	ThirdReplyClickListener(DragPanel owner, String number) {
		this.owner = owner;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		String smsContent = owner.smsContent4.getText().toString();
		owner.sendSmsReply(smsContent, number);
	}
}
