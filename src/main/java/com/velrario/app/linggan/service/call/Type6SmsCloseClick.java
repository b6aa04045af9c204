/*
 * Swaps two panels on click: hideView is set GONE, so it stops taking layout space, and
 * showView is set VISIBLE.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class Type6SmsCloseClick implements View.OnClickListener {
    final Type6RingingView owner;
    final View hideView;
    final View showView;

    Type6SmsCloseClick(Type6RingingView owner, View hideView, View showView) {
        this.owner = owner;
        this.hideView = hideView;
        this.showView = showView;
    }

    public void onClick(View v) {
        this.hideView.setVisibility(View.GONE);
        this.showView.setVisibility(View.VISIBLE);
    }
}
