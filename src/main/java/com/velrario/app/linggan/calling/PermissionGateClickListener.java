/*
 * Click handler that shows the owner's reminder panel only when RecordHelper reports that calendar
 * permissions are granted. Otherwise it requests the missing permissions and leaves the panel
 * hidden, so after granting them the user must click again.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.RecordHelper;

class PermissionGateClickListener implements View.OnClickListener {
    final DragPanel owner;
    final CallingActivity activity;

    PermissionGateClickListener(DragPanel owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecordHelper recordHelper = new RecordHelper(activity);
        if (!recordHelper.checkCalendarPermissions()) {
            recordHelper.requestMissingPermissions(activity);
        } else {
            owner.remindPanel.setVisibility(View.VISIBLE);
        }
    }
}
