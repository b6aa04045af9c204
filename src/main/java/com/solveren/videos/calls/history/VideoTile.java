/*
 * Pairs a label with one VideoInfo, set only through setters; unlike the JSON-backed section
 * classes, nothing here parses input.
 */
package com.solveren.videos.calls.history;

import com.velrario.app.linggan.model.VideoInfo;

public class VideoTile {

    private String label;
    private VideoInfo video;

    public String getLabel() {
        return label;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }
}
