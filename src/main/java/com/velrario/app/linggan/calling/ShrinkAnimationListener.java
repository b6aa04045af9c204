package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, smsSelected is the only one of the three flags set.
 */
class ShrinkAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    ShrinkAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hangupSelected = false;
        owner.answerSelected = false;
        owner.smsSelected = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes the sequence on to hangupButton and stops whatever smsButton was running.
        owner.hangupButton.startAnimation(owner.hangupAnimation);
        owner.smsButton.clearAnimation();
    }
}
