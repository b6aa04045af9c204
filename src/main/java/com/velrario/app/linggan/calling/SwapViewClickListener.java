/*
 * Hides one view and shows another on click; hideView becomes INVISIBLE rather than GONE, so it
 * keeps its layout space.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SwapViewClickListener implements View.OnClickListener {
    final IncomingCallView owner;
    final View hideView;
    final View showView;

    SwapViewClickListener(IncomingCallView owner, View hideView, View showView) {
        this.owner = owner;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onClick(View v) {
        // 切换视图显示：隐藏当前视图，显示目标视图
        hideView.setVisibility(View.INVISIBLE);
        showView.setVisibility(View.VISIBLE);
    }
}
