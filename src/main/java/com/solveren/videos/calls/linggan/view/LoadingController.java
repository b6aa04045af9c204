package com.solveren.videos.calls.linggan.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import app.util.Logger;

import com.solveren.videos.calls.R;

public class LoadingController {

    public View rootView;
    public View loadingBigImg;
    public ImageView loadingSpot;
    public View loadingView;
    public View errorView;
    public View retryButton;
    public ObjectAnimator scaleAnimator;
    public AnimationDrawable spotAnimation;

    public interface RetryListener {
        void onRetry();
    }


    public LoadingController(View rootView, final RetryListener listener) {
        this.rootView = rootView;
        this.loadingBigImg=rootView.findViewById(R.id.loading_big_img);
        this.loadingSpot = rootView.findViewById(R.id.loading_spot1);
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.errorView = rootView.findViewById(R.id.error_view);
        this.retryButton = rootView.findViewById(R.id.btn_error);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }

    public void showError() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        this.errorView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f,1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f,1f);
        if (scaleAnimator!=null){
            scaleAnimator.cancel();
        }
        scaleAnimator=ObjectAnimator.ofPropertyValuesHolder(loadingBigImg,scaleX,scaleY);
        scaleAnimator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.start();
        loadingSpot.setImageResource(R.drawable.loading_spot_view);
        spotAnimation=(AnimationDrawable) loadingSpot.getDrawable();
        spotAnimation.start();
        Logger.log("动画开始");
    }

    public void hideError() {
        this.errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
        if (spotAnimation!=null){
            spotAnimation.stop();
        }
        if (scaleAnimator!=null){
            scaleAnimator.cancel();
        }
        Logger.log("动画结束");
    }
}
