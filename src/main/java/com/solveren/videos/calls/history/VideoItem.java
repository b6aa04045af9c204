package com.solveren.videos.calls.history;

/**
 * Close in shape to Video, but not Serializable. It uses title and fileSize where Video has name
 * and downFileSize, and adds status. Code that moves data between the two must map those names.
 */
public class VideoItem {

    private String title;
    private String cp;
    private String banner;
    private String icon;
    private String desc;
    private String singer;
    private int type;

    private int playNum;
    private int downNum;
    private int praiseNum;
    private String fancy;
    private String category;
    private String distinguish;
    private String fileSize;
    private String timelong;

    private String voiceUrl;
    /**
     * No constants define its values here. It defaults to 0, and setStatus accepts any int.
     */
    private int status;
    /**
     * A String, stored as given with no conversion to a boolean.
     */
    private String isPraise;
    /**
     * Defaults to 0 until setId runs, so 0 is indistinguishable from "never set".
     */
    private int id;

    public void setFancy(String fancy) {
        this.fancy = fancy;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSinger() {
        return singer;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIsPraise() {
        return isPraise;
    }


    public String getDistinguish() {
        return distinguish;
    }

    public String getCategory() {
        return category;
    }

    public String getFancy() {
        return fancy;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownNum() {
        return downNum;
    }

    public String getBanner() {
        return banner;
    }

    public String getTitle() {
        return title;
    }

    public String getTimelong() {
        return timelong;
    }

    public String getCp() {
        return cp;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
