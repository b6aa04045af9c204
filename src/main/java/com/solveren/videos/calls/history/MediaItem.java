/*
 * Carries one music or media entry for lists: song name, artist, category, tag, four image URLs
 * (image, cover, thumbnail, banner), a duration, a count and a rank. It implements Serializable,
 * and every field is a String or an int, so Java serialization can write and read instances with
 * no custom handling.
 */
package com.solveren.videos.calls.history;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized earlier then fail to load with
 * InvalidClassException.
 */
public class MediaItem implements Serializable {

    private int count;
    private int duration;//时长
    private String category;//分类
    private String artist;//演唱者
    private String songName;//歌名
    private String imageUrl;
    private String coverUrl;//封面
    private String thumbUrl;//缩略图
    private String bannerUrl;//横幅
    private String tag;

    private int rank;//排行

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getCount() {
        return count;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getArtist() {
        return artist;
    }

    public String getTag() {
        return tag;
    }

    public String getCategory() {
        return category;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getSongName() {
        return songName;
    }

    public int getDuration() {
        return duration;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Its parameter is named url, but it writes only bannerUrl; imageUrl, coverUrl and thumbUrl
     * each have their own setter.
     */
    public void setBannerUrl(String url) {
        this.bannerUrl = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
