/*
 * Holds one list entry with a name, title, path, summary and artist, an Android Uri icon, a tag
 * set, a boxed timestamp, an int sort order and a selected flag, each reached through a getter and
 * setter.
 */
package com.solveren.videos.calls.history;

import android.net.Uri;

import java.util.Set;

public class Notice {

    private int sortOrder;
    private String name;
    private String title;
    private Uri iconUri;
    private String path;
    /**
     * setTags stores the caller's set itself, so later changes to that set show through getTags;
     * getTags returns null until setTags runs.
     */
    private Set<String> tags;
    /**
     * A boxed Long, so it can be null; assigning getTimestamp() to a long, or comparing it with <,
     * unboxes it and throws NullPointerException when it is unset.
     */
    private Long timestamp;
    private String summary;
    private String artist;
    /**
     * Public with an explicit false start; direct writes and setSelected change the same field.
     */
    public boolean selected = false;

    public int getSortOrder() {
        return sortOrder;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
