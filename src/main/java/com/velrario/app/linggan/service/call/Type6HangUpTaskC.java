/*
 * Runnable that asks the PhoneManager instance to hang up, passing the ringing view's application
 * context to getInstance and hangUp.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

final class Type6HangUpTaskC implements Runnable {
    final Type6RingingView ringingView;

    Type6HangUpTaskC(Type6RingingView ringingView) {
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
