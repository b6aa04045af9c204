/*
 * Describes one downloadable item: its title, source URL, local file path, size and a thumbnail
 * string, all held as independent mutable fields with no checks linking path, URL and size.
 */
package com.solveren.videos.calls.history;

public class DownloadTask {

    private String title;
    private String filePath;
    private String url;
    /**
     * A long, so values above Integer.MAX_VALUE still fit; it reads 0 until setSize runs.
     */
    private long size;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
