/*
 * Reads metadata such as title, duration, size, rotation and MIME type from a media file through
 * one shared MediaMetadataRetriever held by a single, lazily created instance. Each getter points
 * the retriever at the given file before reading, so calls on different threads must not overlap.
 * Values come back as strings, and are null when the file lacks that key.
 */
package com.solveren.videos.calls.linggan.util;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class VideoInfoHelper {
	private MediaMetadataRetriever retriever;
	private static VideoInfoHelper instance;
	
	/**
	 * The instance and its retriever are built on the first call and reused after that.
	 */
	public static VideoInfoHelper getInstance() {
		if(instance == null) {
			instance = new VideoInfoHelper();
			instance.retriever = new MediaMetadataRetriever(); 
		}
		return instance;
	}
	
	public String getTitle(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath()); 
		String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
		return title;
	}
	
	public String getDuration(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath()); 
		String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		return duration;
	}
	
	@SuppressLint("InlinedApi")
	public String getVideoHeight(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath()); 
		String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		return height;
	}
	
	/**
	 * Unlike the other getters, this one swallows failures and returns "" when the file cannot be
	 * opened or read.
	 */
	public String getMimeType(File vpath) {
		String type = "";
		try {
			retriever.setDataSource(vpath.getAbsolutePath()); 
			type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
		} catch(Exception ex) {
		}
		return type;
	}
	
	@SuppressLint("InlinedApi")
	public String getVideoRotation(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath());
		String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		//rotation is the clockwise rotation within [0, 90, 180, 270].
		return rotation;
	}
	
	public String getTrackCount(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath());
		String count = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);
		return count;
	}
	
	@SuppressLint("InlinedApi")
	public String getVideoWidth(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath());
		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		return width;
	}
	
	/**
	 * Checks only the end of the path, and is case-sensitive: "clip.mp4" passes but "clip.MP4"
	 * does not.
	 */
	public boolean isMp4(File vpath) {
		if(vpath.getAbsolutePath().endsWith("mp4")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A MIME type such as "video/mp4" passes. An unreadable file throws from the setDataSource
	 * call here before getMimeType can return "".
	 */
	public boolean isVideo(File vpath) {
		retriever.setDataSource(vpath.getAbsolutePath());
		String type = getMimeType(vpath);
		if(type != null && type.startsWith("video")) {
			return true;
		}
		return false;
	}
	
}
