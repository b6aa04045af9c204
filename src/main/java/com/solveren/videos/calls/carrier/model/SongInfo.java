/*
 * Mutable bean for one song: its id, name, artist and genre, and the URLs of its preview,
 * download, lyric, cover and share resources. Every field starts null and changes only through its
 * setter, and nothing is checked or derived.
 */
package com.solveren.videos.calls.carrier.model;

public class SongInfo {
    private String songId;
    private String songName;
    private String artistName;
    private String genre;
    /**
     * Read back only through getPreviewUrlFor, since there is no plain getter for it.
     */
    private String previewUrl;
    private String downloadUrl;
    private String lyricUrl;
    private String coverUrl;
    private String shareUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * The network argument is never read, so every caller gets the value last given to
     * setPreviewUrl, or null.
     */
    public String getPreviewUrlFor(String network) {
        return previewUrl;
    }

    public String getSongId() {
        return songId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGenre() {
        return genre;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Pairs with getPreviewUrlFor, not with a getter of the same name.
     */
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
