/*
 * Answers on click by asking the activity to refresh its call view and dismissing this screen;
 * nothing happens when the owner's answered flag is set.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class AnswerClickListener2 implements View.OnClickListener {
    final SmsReplyController owner;
    final CallingActivity activity;

    AnswerClickListener2(SmsReplyController owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果未接听则刷新界面并关闭当前视图
        if (!owner.answered) {
            activity.refreshCallView();
            owner.dismiss();
        }
    }
}
