/*
 * Positive-button handler that sends the user to this app's details page through
 * RecordHelper.openAppSettings.
 */
package com.velrario.app.linggan.util;

import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final RecordHelper recordHelper;

    OpenSettingsListener(RecordHelper recordHelper) {
        this.recordHelper = recordHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        recordHelper.openAppSettings();
    }
}
