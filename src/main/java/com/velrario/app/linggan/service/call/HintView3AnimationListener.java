/*
 * One link of HintRingingView's three-view hint loop: view 1 hands off to view 3, view 3 to view
 * 2, and view 2 back to view 1.
 */
package com.velrario.app.linggan.service.call;

import android.view.animation.Animation;

class HintView3AnimationListener implements Animation.AnimationListener {
    final HintRingingView service;

    HintView3AnimationListener(HintRingingView service) {
        this.service = service;
    }

    public void onAnimationStart(Animation animation) {
        // Marks view 3 as the only one animating; each of the other two listeners does the same
        // for its own view.
        this.service.hintView3Animating = true;
        this.service.hintView1Animating = false;
        this.service.hintView2Animating = false;
    }

    public void onAnimationEnd(Animation animation) {
        this.service.hintView2.startAnimation(this.service.hintView2Animation);
        this.service.hintView3.clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
