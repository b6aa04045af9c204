package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, answerSelected is the only one of the three flags set.
 */
class BounceAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    BounceAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hangupSelected = false;
        owner.answerSelected = true;
        owner.smsSelected = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes the sequence on to smsButton and stops whatever answerButton was running.
        owner.smsButton.startAnimation(owner.smsAnimation);
        owner.answerButton.clearAnimation();
    }
}
