/*
 * Runnable that ends the call through PhoneManager, using the ringing view's application context
 * for both the instance lookup and hangUp.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

final class Type6HangUpTaskB implements Runnable {
    final Type6RingingView ringingView;

    Type6HangUpTaskB(Type6RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void run() {
        try {
            PhoneManager.getInstance(this.ringingView.context.getApplicationContext()).hangUp(this.ringingView.context.getApplicationContext());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
