package com.solveren.videos.calls.linggan.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.util.Logger;

import com.solveren.videos.calls.preview.PreviewListener;

public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private Context context;
    private PreviewListener pageListener;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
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
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
//        发生位移dx< 0表示回滚
        lastScrollDx = dx;
        return super.scrollVerticallyBy(dx, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
//        子 View 附加到窗口时触发
        if (lastScrollDx >= 0) {
            if (pageListener != null) {
                pageListener.onFlagChanged(true, getPosition(view));
            }
        } else {
            if (pageListener != null) {
                pageListener.onFlagChanged(false, getPosition(view));
            }
        }

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (getPosition(view) == 0) {
            if (pageListener != null) {
                pageListener.onItemChanged(getPosition(view), false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // 0：滚动已停止
        if (state == 0) {
            int position = getPosition(snapHelper.findSnapView(this));
            if (pageListener != null) {
                Logger.log("position=" + position);
                Logger.log(" getItemCount()=" + getItemCount());
                pageListener.onItemChanged(position, position == getItemCount() - 1);
            }
        }
        super.onScrollStateChanged(state);
    }

    public void setPageListener(PreviewListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
