package com.solveren.videos.calls.carrier.model.info;

/**
 * The soft-version data of GetSoftVersion: title "a" is the version name, artist "b" the update
 * text, path "d" the APK URL and bitrate "e" the force-update flag.
 */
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

    public String getUpdateContent() {
        return artist;
    }

    public String getDownloadUrl() {
        return path;
    }

    public int getForceFlag() {
        return bitrate;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getVersionName() {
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
