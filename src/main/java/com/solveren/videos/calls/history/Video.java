/*
 * Represents one serializable media catalogue entry: identity (id, name, type, cp), display data
 * (banner and icon URLs, description, singer, category, fancy, distinguish), a voice URL, download
 * size and duration as strings, play, download and praise counters, and a praise flag string.
 * Every field is a plain value behind its own getter and setter, and toString prints all of them
 * for logging.
 */
package com.solveren.videos.calls.history;

import java.io.Serializable;

public class Video implements Serializable {

    /**
     * Fixed explicitly, so Java deserialization still accepts copies written before fields were
     * added, and those new fields load with their defaults. Changing this number makes copies
     * written earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2850486508926819562L;

    private int id;
    private String name;
    private String cp;
    private String banner;//横幅url
    private String icon;//小图标url
    private String desc;//描述
    private String singer;
    private int type;

    private int playNum;
    private int downNum;
    private int praiseNum;
    private String fancy;
    private String category;
    private String distinguish;
    /**
     * Kept as a preformatted string, as timelong is, so no arithmetic or unit conversion happens
     * here; to compare sizes or durations the strings must be parsed first.
     */
    private String downFileSize;
    private String timelong;

    private String voiceUrl;
    /**
     * A String, not a boolean, so it is stored and compared as text; setIsPraise names its
     * parameter praise but writes this field.
     */
    private String isPraise;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPraise(String praise) {
        this.isPraise = praise;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getBanner() {
        return banner;
    }

    public String getCategory() {
        return category;
    }

    public String getCp() {
        return cp;
    }

    public String getDesc() {
        return desc;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public int getDownNum() {
        return downNum;
    }

    public String getDownFileSize() {
        return downFileSize;
    }

    public String getFancy() {
        return fancy;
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

    public String getName() {
        return name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getSinger() {
        return singer;
    }

    public String getTimelong() {
        return timelong;
    }

    public int getType() {
        return type;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public void setDownFileSize(String downFileSize) {
        this.downFileSize = downFileSize;
    }

    public void setFancy(String fancy) {
        this.fancy = fancy;
    }

    /**
     * Prints every field in its own order and labels voiceUrl, downFileSize and isPraise as
     * "voiceurl", "downfilesize" and "is_praise". A null string prints as 'null' inside quotes;
     * for example id 7 with a null name starts "Video{id=7, name='null'".
     */
    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cp='" + cp + '\'' +
                ", banner='" + banner + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", singer='" + singer + '\'' +
                ", type=" + type +
                ", voiceurl='" + voiceUrl + '\'' +
                ", timelong='" + timelong + '\'' +
                ", downfilesize='" + downFileSize + '\'' +
                ", playNum=" + playNum +
                ", downNum=" + downNum +
                ", praiseNum=" + praiseNum +
                ", category='" + category + '\'' +
                ", fancy='" + fancy + '\'' +
                ", distinguish='" + distinguish + '\'' +
                ", is_praise='" + isPraise + '\'' +
                '}';
    }
}
