package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, shrinking is the only one of the three flags set.
 */
class ShrinkAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    ShrinkAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fading = false;
        owner.bouncing = false;
        owner.shrinking = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes the sequence on to fadingView and stops whatever bounceImage was running.
        owner.fadingView.startAnimation(owner.shrinkAnim);
        owner.bounceImage.clearAnimation();
    }
}
