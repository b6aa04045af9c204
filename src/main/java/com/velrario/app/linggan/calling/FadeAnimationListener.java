package com.velrario.app.linggan.calling;

import android.view.animation.Animation;

/**
 * While this animation runs, fading is the only one of the three flags set.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final DragPanel owner;

    FadeAnimationListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fading = true;
        owner.bouncing = false;
        owner.shrinking = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // fadingView is stopped before fadeInAnim starts on dragImage.
        owner.fadingView.clearAnimation();
        owner.dragImage.startAnimation(owner.fadeInAnim);
    }
}
