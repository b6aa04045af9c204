/*
 * Swaps two panels on click: hideView is set GONE, so it stops taking layout space, and
 * showView is set VISIBLE.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class SmsToggleClick implements View.OnClickListener {
    final RingingViewType5 owner;
    final View hideView;
    final View showView;

    SmsToggleClick(RingingViewType5 owner, View hideView, View showView) {
        this.owner = owner;
        this.hideView = hideView;
        this.showView = showView;
    }

    public void onClick(View v) {
        this.hideView.setVisibility(View.GONE);
        this.showView.setVisibility(View.VISIBLE);
    }
}
