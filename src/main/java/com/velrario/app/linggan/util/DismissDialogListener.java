/*
 * Negative-button handler that closes the AlertDialog handed to its constructor rather than the
 * DialogInterface passed to onClick.
 */
package com.velrario.app.linggan.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecordHelper recordHelper;
    final AlertDialog dialog;

    DismissDialogListener(RecordHelper recordHelper, AlertDialog dialog) {
        this.recordHelper = recordHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
