/*
 * A mutable holder for a list of videos and a selected index that starts at -1, before any
 * selection.
 */
package com.solveren.videos.calls.linggan.widget;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.LinkedList;

public class PlaylistState {
    public LinkedList<VideoInfo> items = null;
    public int selectedIndex = -1;

    public PlaylistState() {
        items = new LinkedList<>();
    }
}
