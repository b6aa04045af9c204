package com.solveren.videos.calls.carrier.model.info;

public class MediaInfo {
    private String title;
    private String artist;
    /**
     * Held as a long and defaults to 0. bitrate is an int that also defaults to 0. The code fixes
     * no unit for bitrate.
     */
    private long durationMs;
    private String path;
    private int bitrate;

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
