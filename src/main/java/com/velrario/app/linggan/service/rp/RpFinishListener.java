/*
 * Click listener that closes its activity by posting message 1 to the activity's handler.
 */
package com.velrario.app.linggan.service.rp;

import com.solveren.videos.calls.ui.RpWebActivity;
import android.view.View;

class RpFinishListener implements View.OnClickListener{

    final RpWebActivity activity;

    RpFinishListener(RpWebActivity web){
        activity = web;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(1);
    }
}
