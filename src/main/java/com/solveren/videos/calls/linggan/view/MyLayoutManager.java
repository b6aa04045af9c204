package com.solveren.videos.calls.linggan.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x;

import app.util.Logger;

import com.solveren.videos.calls.preview.PreviewListener;

public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.p {

    private Context context;
    private PreviewListener pageListener;
    private x snapHelper = new x();
    private int lastScrollDx;

    public MyLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public int U1(int dx, RecyclerView.v recycler, RecyclerView.a0 state) {
//        发生位移dx< 0表示回滚
        lastScrollDx = dx;
        return super.U1(dx, recycler, state);
    }

    @Override
    public void Z0(RecyclerView view) {
        view.p(this);
        snapHelper.b(view);
        super.Z0(view);
    }

    @Override
    public void b(@NonNull View view) {
//        子 View 附加到窗口时触发
        if (lastScrollDx >= 0) {
            if (pageListener != null) {
                pageListener.onFlagChanged(true, u0(view));
            }
        } else {
            if (pageListener != null) {
                pageListener.onFlagChanged(false, u0(view));
            }
        }

    }

    @Override
    public void d(@NonNull View view) {
        if (u0(view) == 0) {
            if (pageListener != null) {
                pageListener.onItemChanged(u0(view), false);
            }
        }
    }

    @Override
    public void x1(int state) {
        // 0：滚动已停止
        if (state == 0) {
            int position = u0(snapHelper.h(this));
            if (pageListener != null) {
                Logger.log("position=" + position);
                Logger.log(" getItemCount()=" + i0());
                pageListener.onItemChanged(position, position == i0() - 1);
            }
        }
        super.x1(state);
    }

    public void setPageListener(PreviewListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public boolean q() {
        return true;
    }
}
