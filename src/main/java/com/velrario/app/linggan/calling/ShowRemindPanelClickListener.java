/*
 * Opens SmsReplyController's remind panel once calendar permissions are held; if any is missing it
 * only requests them, and the panel appears on a later tap after they are granted.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.RecordHelper;

class ShowRemindPanelClickListener implements View.OnClickListener {
    final SmsReplyController owner;
    final CallingActivity activity;

    ShowRemindPanelClickListener(SmsReplyController owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 检查日历权限，如果没有权限则请求，否则显示提醒面板
        RecordHelper recordHelper = new RecordHelper(activity);
        if (!recordHelper.checkCalendarPermissions()) {
            // 请求所有缺失的日历权限
            recordHelper.requestMissingPermissions(activity);
            return;
        }
        owner.remindPanel.setVisibility(View.VISIBLE);
    }
}
