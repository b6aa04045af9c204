package com.solveren.videos.calls.history;

/**
 * One entry of the home feed's "like" section: a title ("a") and an image URL ("b"),
 * read back by HomeAdapter as name and image URL.
 */
public class Clip {
	private String title;
	private String url;

	public String getName() {
		return title;
	}

	public String getImageUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
