/*
 * Describes one local media entry for a selectable list: an Android Uri plus display name, MIME
 * type, album, artist and title, a selected flag and an int position, each with a getter and
 * setter and no logic between them.
 */
package com.solveren.videos.calls.history;

import android.net.Uri;

public class MediaFile {

    private String displayName;
    private String mimeType;
    private String album;
    private Uri uri;
    /**
     * Starts false and changes only through setSelected; nothing here ties it to position.
     */
    private boolean selected;
    private String artist;
    private String title;
    /**
     * Public and also wrapped by getPosition and setPosition, so code can change it directly, and
     * both routes read and write the same value.
     */
    public int position;

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getAlbum() {
        return album;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
