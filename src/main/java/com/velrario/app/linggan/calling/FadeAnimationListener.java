package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, hangupSelected is the only one of the three flags set.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    FadeAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hangupSelected = true;
        owner.answerSelected = false;
        owner.smsSelected = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // hangupButton is stopped before answerAnimation starts on answerButton.
        owner.hangupButton.clearAnimation();
        owner.answerButton.startAnimation(owner.answerAnimation);
    }
}
