package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, bouncing is the only one of the three flags set.
 */
class BounceAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    BounceAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fading = false;
        owner.bouncing = true;
        owner.shrinking = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes the sequence on to bounceImage and stops whatever dragImage was running.
        owner.bounceImage.startAnimation(owner.bounceAnim);
        owner.dragImage.clearAnimation();
    }
}
