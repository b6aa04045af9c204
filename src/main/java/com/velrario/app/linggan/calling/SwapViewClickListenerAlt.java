/*
 * Returns the ringing view to its answer state by hiding refuseSmsLayout, which keeps its space,
 * and showing the answer button.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SwapViewClickListenerAlt implements View.OnClickListener {
    final RingingCallView owner;

    SwapViewClickListenerAlt(RingingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 切换到默认的接听视图
        owner.refuseSmsLayout.setVisibility(View.INVISIBLE);
        owner.answerButton.setVisibility(View.VISIBLE);
    }
}
