/*
 * Shows IncomingCallView's remind panel on click, but only when calendar permissions are already
 * held; otherwise it requests them and leaves the panel hidden, so the user must tap again after
 * granting.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.RecordHelper;

class ShowPanelClickListener implements View.OnClickListener {
    final IncomingCallView owner;
    final CallingActivity activity;

    ShowPanelClickListener(IncomingCallView owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 权限检查逻辑
        RecordHelper recordHelper = new RecordHelper(activity);
        if (!recordHelper.checkCalendarPermissions()) {
            recordHelper.requestMissingPermissions(activity);
            return;
        }
        // 显示提醒面板
        owner.remindPanel.setVisibility(View.VISIBLE);
    }
}
