/*
 * Middle link of the hint loop: view 2 animates after view 3 and, when it ends, starts view 1,
 * closing the cycle 1, 3, 2.
 */
package com.velrario.app.linggan.service.call;

import android.view.animation.Animation;

class HintView2AnimationListener implements Animation.AnimationListener {
    final HintRingingView service;

    HintView2AnimationListener(HintRingingView service) {
        this.service = service;
    }

    public void onAnimationStart(Animation animation) {
        // Keeps exactly one of the three flags true while an animation is running.
        this.service.hintView2Animating = true;
        this.service.hintView1Animating = false;
        this.service.hintView3Animating = false;
    }

    public void onAnimationEnd(Animation animation) {
        this.service.hintView1.startAnimation(this.service.hintView1Animation);
        this.service.hintView2.clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
