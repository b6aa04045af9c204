package com.solveren.videos.calls.linggan.util;

import com.velrario.app.linggan.model.VideoInfo;

public interface ResultCallback {
    void onSuccess(VideoInfo videoInfo);
    void onError(String error);
}
