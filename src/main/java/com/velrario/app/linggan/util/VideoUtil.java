package com.velrario.app.linggan.util;

import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.velrario.app.linggan.model.VideoInfo;

public class VideoUtil {

    /**
     * The downloaded file when there is one, else the video's URL.
     */
    public static String getPlayUrl(VideoInfo video) {
        return LingganUtil.getPlayUrl(video);
    }

    /**
     * Thumbnail file of a local video, made on first use; "" when it cannot be made.
     */
    public static String getThumbPath(String videoPath) {
        return LingganUtil.createVideoThumb(videoPath);
    }
}
