/*
 * Runs a press, drag and release gesture that can open the SMS reply panel. On press it records
 * the finger and icon positions, hides the other two buttons and stops the panel's animations.
 * While the finger moves, smsButton follows the finger vertically. On release everything is
 * restored and showRefuseSms runs if the threshold was crossed. The listener writes its state into
 * the DragPanel's fields.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags smsButton vertically with the finger, enlarged to 1.5x while pressed. Released after more
 * than 200 px upward, it opens the SMS reply window.
 */
class DragTouchListener implements View.OnTouchListener {

	final DragPanel panel;
	final View view;
	private int dragStartY;
	DragTouchListener( DragPanel panel, View view){
		this.panel = panel;
		this.view = view;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				panel.touchDownX = (int) event.getX();
				panel.touchDownY = (int) event.getY();
				// The start is kept here as well because touchDownY is later overwritten with -1
				// as a flag.
				dragStartY = panel.touchDownY;

				panel.iconStartX = panel.smsButton.getX();
				panel.iconStartY = panel.smsButton.getY();
				panel.smsButton.setScaleX(1.5f);
				panel.smsButton.setScaleY(1.5f);

				view.setVisibility(View.VISIBLE);
				panel.hangupButton.setVisibility(View.INVISIBLE);
				panel.answerButton.setVisibility(View.INVISIBLE);

				panel.stopAnimations();

				break;
			case MotionEvent.ACTION_MOVE:
				if (panel.touchDownX != 0 && panel.touchDownY != 0) {

					panel.stopAnimations();

					// For a press at y=500 and the finger now at y=300, the button sits 200 px
					// above iconStartY.
					panel.smsButton.setY(panel.iconStartY - (dragStartY - event.getY()));

					int currentY = (int) event.getY();

					if ((panel.touchDownY - event.getY()) > 20) {
						view.setVisibility(View.INVISIBLE);
					}
					// For a press at 500, the flag is set once the finger is above 300, for
					// example at 290 (210 > 200). After that, touchDownY minus y is negative, so
					// the flag stays set until release.
					if (panel.touchDownY - currentY > 200) {
						panel.touchDownY = -1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				panel.smsButton.setY(panel.iconStartY);
				panel.smsButton.setScaleX(1.0f);
				panel.smsButton.setScaleY(1.0f);

				view.setVisibility(View.INVISIBLE);
				panel.hangupButton.setVisibility(View.VISIBLE);
				panel.answerButton.setVisibility(View.VISIBLE);


				panel.playRingAnimation();
				if (panel.touchDownY == -1) {
					panel.showRefuseSms();
				}
				break;
		}
		// Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
		return true;
	}
}
