/*
 * BaseItem carrying a flat list of VideoInfo, the shape VideoParser.parseVideos returns, with no
 * grouping.
 */
package com.solveren.videos.calls.model.group;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class VideoList extends BaseItem {

    private List<VideoInfo> videos;

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
