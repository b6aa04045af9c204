/*
 * Hides SmsReplyController's remind panel, schedules a reminder 30 minutes (1,800,000 ms) out,
 * then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class RingingRemind30ClickListener implements View.OnClickListener {
	final SmsReplyController owner;
	final CallingActivity activity;
	final String number;


	RingingRemind30ClickListener(SmsReplyController owner, CallingActivity activity, String number) {
		this.owner = owner;
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		// 隐藏面板并设置30分钟提醒
		owner.remindPanel.setVisibility(View.GONE);

		// Uses phoneContact, found during createView, rather than contactName, which the
		// background lookup may not have set yet.
		ContactUtil.scheduleRemind(activity, owner.phoneContact, number, 0, 30 * 60 * 1000);
		owner.hangup();

	}
}
