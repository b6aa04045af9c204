package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags dragIcon vertically with the finger, enlarged to 1.5x while pressed. The release is
 * reported through onDragReleased.
 */
class DragTouchListener implements View.OnTouchListener {

	final DragPanel panel;
	final View view;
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

				panel.iconStartX = panel.dragIcon.getX();
				panel.iconStartY = panel.dragIcon.getY();
				panel.dragIcon.setScaleX(1.5f);
				panel.dragIcon.setScaleY(1.5f);

				view.setVisibility(View.VISIBLE);
				panel.leftHint.setVisibility(View.INVISIBLE);
				panel.rightHint.setVisibility(View.INVISIBLE);

				panel.onDragging();

				break;
			case MotionEvent.ACTION_MOVE:
				// touchDownX or touchDownY of 0 is treated as no drag, so a press at exactly x 0
				// or y 0 never moves the icon.
				if (panel.touchDownX != 0 && panel.touchDownY != 0) {

					panel.onDragging();

					// The icon follows the finger: moving 50 px up places it 50 px above its
					// start.
					panel.dragIcon.setY(panel.iconStartY - (panel.touchDownY - event.getY()));

					int currentY = (int) event.getY();

					if ((panel.touchDownY - event.getY()) > 20) {
						view.setVisibility(View.INVISIBLE);
					}
					// After more than 200 px upward, touchDownY becomes -1 and stays so until the
					// next ACTION_DOWN.
					if (panel.touchDownY - currentY > 200) {
						panel.touchDownY = -1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				panel.dragIcon.setY(panel.iconStartY);
				panel.dragIcon.setScaleX(1.0f);
				panel.dragIcon.setScaleY(1.0f);

				view.setVisibility(View.INVISIBLE);
				panel.leftHint.setVisibility(View.VISIBLE);
				panel.rightHint.setVisibility(View.VISIBLE);


				panel.onDragReleased();
				break;
		}
		// Always consumes the event so MOVE and UP keep arriving.
		return true;
	}
}
