/*
 * Keeps at most one ProgressDialog in a static field. Every show variant goes through
 * showLoadingDialog, which dismisses the current dialog before creating the next.
 */
package com.solveren.videos.calls.linggan.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showLoading(Context context) {
        // This shows an empty message on a dialog that can be cancelled.
        showLoadingDialog(context, "", true);
    }

    public static void showLoadingMessage(Context context, String message) {
        showLoadingDialog(context, message, true);
    }

    public static void showLoadingDialog(Context context, String message, boolean cancelAble) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelAble);
        dialog.show();
    }

    public static void showLoadingWithCancel(Context context, boolean cancelAble) {
        showLoadingDialog(context, "", cancelAble);
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void updateLoadingMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }
}
