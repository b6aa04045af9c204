/*
 * First link of the hint loop: when view 1's animation ends, it clears that animation and starts
 * view 3, which later hands on to view 2.
 */
package com.velrario.app.linggan.service.call;

import android.view.animation.Animation;

class HintView1AnimationListener implements Animation.AnimationListener {
    final HintRingingView service;

    HintView1AnimationListener(HintRingingView service) {
        this.service = service;
    }

    public void onAnimationStart(Animation animation) {
        // Only view 1's flag stays true while its animation runs.
        this.service.hintView1Animating = true;
        this.service.hintView3Animating = false;
        this.service.hintView2Animating = false;
    }

    public void onAnimationEnd(Animation animation) {
        this.service.hintView1.clearAnimation();
        this.service.hintView3.startAnimation(this.service.hintView3Animation);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
