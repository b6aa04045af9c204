/*
 * Answers the call through PhoneManager with the application context, then posts message 1,
 * MSG_HANGUP, so the Type5 screen dismisses itself one second later.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.phone.PhoneManager;

final class AnswerClickType5 implements View.OnClickListener {
    final Context context;
    final RingingViewType5 ringingView;

    AnswerClickType5(RingingViewType5 ringingView, Context context) {
        this.ringingView = ringingView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Runs only while answered is false; a failed answerCall is printed and the dismissal is
        // still scheduled.
        if (!this.ringingView.answered) {
            this.ringingView.answered = true;
            try {
                PhoneManager.getInstance(this.context.getApplicationContext()).answerCall(this.context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.ringingView.uiHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }
}
