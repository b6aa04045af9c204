/*
 * Reads the TextView's current text at click time and passes it, with the stored number, to the
 * controller's hangupWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class TextClickListener implements View.OnClickListener {
	final SmsReplyController controller;
	final TextView textView;
	final String number;

	TextClickListener(SmsReplyController controller, TextView textView, String number){
		this.controller = controller;
		this.textView = textView;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		String content = textView.getText().toString();
		controller.hangupWithCustomSms(content, number);
	}

}
