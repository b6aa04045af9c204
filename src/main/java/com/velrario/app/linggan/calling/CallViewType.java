package com.velrario.app.linggan.calling;

import android.view.View;

public abstract class CallViewType {

	protected CallingActivity activity;
    protected String number;
	
	public abstract View createView(CallingActivity act, String number,
									String resUrl, CallingManager cm, int themeType);

	public abstract void dismiss();

	/** The view that plays the caller's video; the answer-screen setting's transparency applies to it. */
	public abstract View getVideoView();
	
	/**
	 * -1 means no card icon, while 0 and 1 pick the first or second card icon. It must be set
	 * before createView, which reads it.
	 */
	public int cardSlot = -1;
	public void setCardSlot(int slot){
		this.cardSlot = slot;
	}
}
