/*
 * Titled, ranked item carrying a list of VideoInfo entries under the name tracks; the stored list
 * reference is returned unchanged.
 */
package com.solveren.videos.calls.carrier.model.track;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class TrackList extends BaseItem {
    private List<VideoInfo> tracks;

    public List<VideoInfo> getTracks() {
        return tracks;
    }

    public void setTracks(List<VideoInfo> tracks) {
        this.tracks = tracks;
    }
}
