/*
 * One named group of videos, holding an integer id, a name and a VideoInfo list; VideoGroupParser
 * fills these from keys "a", "b" and "c".
 */
package com.solveren.videos.calls.model.group;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.List;

public class VideoGroup {

    private int groupId;

    private String groupName;

    /**
     * Comes from VideoParser.parseVideos, so a parsed group always has a list here, though the
     * list may be empty.
     */
    private List<VideoInfo> videos;

    public int getGroupId() {
        return groupId;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
