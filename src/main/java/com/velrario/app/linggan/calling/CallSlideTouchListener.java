/*
 * Turns a sideways drag of the call icon into answer or hang-up: past 125dp right answers, past
 * 125dp left hangs up, and lifting the finger restores the icons. Touch-down positions kept in
 * fields are reused by every later move and by the release.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrario.app.linggan.util.FileUtil;

class CallSlideTouchListener implements View.OnTouchListener {
	final IncomingCallView owner;
	final ImageView dragView;
	/**
	 * Finger X at touch-down, relative to the touched view; every move offset is measured from it.
	 */
	private float startX;
	/**
	 * Icon position at touch-down, restored on release.
	 */
	private float startViewX;
	private float startViewY;
	/**
	 * Set once the current drag has hung up, so later move events do not hang up again.
	 */
	private boolean hungUp;
	final CallingActivity activity;
	final ImageView acceptView;
	final ImageView rejectView;

	CallSlideTouchListener(IncomingCallView owner, ImageView dragView, CallingActivity activity, ImageView acceptView, ImageView rejectView) {
		this.owner = owner;
		this.dragView = dragView;
		this.activity = activity;
		this.acceptView = acceptView;
		this.rejectView = rejectView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 判断滑动的距离

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startViewX = dragView.getX();
				startViewY = dragView.getY();
				hungUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int endX = (int) event.getX();
				// Inside ±125dp the icon tracks the finger: with startX 100, finger at 160 and
				// startViewX 40, setX gets 40 - (100 - 160) = 100.
				if (endX - startX <= FileUtil.dpToPx(activity, 125.0f) && endX - startX >= -FileUtil.dpToPx(activity, 125.0f)) {
					float distance = startX - event.getX();
					dragView.setX(startViewX - distance);
				} else {
					if (endX - startX >= FileUtil.dpToPx(activity, 125.0f)) {
						dragView.setVisibility(View.INVISIBLE);
						acceptView.setScaleX(1.2f);
						acceptView.setScaleY(1.2f);
						// The answered flag keeps the answer from running again on the further
						// move events that still land here.
						if (!owner.answered) {
							owner.answered = true;
							activity.refreshCallView();
							owner.dismiss();
						}
					}

					if (endX - startX <= -FileUtil.dpToPx(activity, 125.0f)) {
						dragView.setVisibility(View.INVISIBLE);
						rejectView.setScaleX(1.2f);
						rejectView.setScaleY(1.2f);
						if (!hungUp) {
							hungUp = true;
							owner.hangup();
						}
					}
				}


				break;
			case MotionEvent.ACTION_UP:
				dragView.setVisibility(View.VISIBLE);
				acceptView.setScaleX(1.0f);
				acceptView.setScaleY(1.0f);
				rejectView.setScaleX(1.0f);
				rejectView.setScaleY(1.0f);
				// 抬起手指时让imageview重新回到起始位置
				dragView.setX(startViewX);
				dragView.setY(startViewY);
				break;
			default:
				break;
		}
		// Returning true for every action, down included, keeps the later move and up events
		// coming to this listener.
		return true;
	}
}
