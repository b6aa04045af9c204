/*
 * Holds a group's id, title, count and video list; fillFrom copies the id and title from a
 * VideoGroup and appends that group's videos, each stamped with a top-visibility flag.
 */
package com.solveren.videos.calls.history;

import java.util.LinkedList;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.model.group.VideoGroup;

public class CallGroup {

	private int id;
	private String title;
	private int count;

	/**
	 * Starts as an empty list, so getItems never returns null unless setItems is given null.
	 */
	private LinkedList<VideoInfo> items = new LinkedList<>();

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public LinkedList<VideoInfo> getItems() {
		return items;
	}

	/**
	 * Appends rather than replaces, so a second call adds the videos again; count is left
	 * unchanged, and the VideoInfo objects passed in are modified.
	 */
	public void fillFrom(VideoGroup group, boolean topVisibility) {
		this.id = group.getGroupId();
		this.title = group.getGroupName();
		for (VideoInfo video : group.getVideos()) {
			video.setTopVisible(topVisibility);
			items.add(video);
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setItems(LinkedList<VideoInfo> items) {
		this.items = items;
	}
}
