/*
 * Mutable holder for one record with a key, a title, a cover URL and an update time; RecordParser
 * fills it from JSON and leaves any field it did not reach at null or 0.
 */
package com.solveren.videos.calls.carrier.model.record;

public class SimpleRecord {

    private String coverUrl;
    private String title;
    /**
     * Holds the long RecordParser read from key "c", and stays 0 when parsing stopped before that
     * key.
     */
    private long updateTime;
    private String key;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getKey() {
        return key;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
