/*
 * Holds the detail data for one video: title and subtitle, the four cp fields, cover and banner,
 * play count, category, duration and a nested VideoInfo. The no-argument constructor with the
 * setters builds it by hand. The JSONObject constructor fills it from a keyed object, reads the cp
 * fields from the nested object under "c" and has VideoParser.parseVideo turn the object under "g"
 * into the video.
 */
package com.solveren.videos.calls.history;

import org.json.JSONException;
import org.json.JSONObject;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.parser.VideoParser;

public class VideoDetail {

    /**
     * Written only by setRank, as id is only by setId; the JSON constructor writes neither, so
     * both stay 0 after parsing.
     */
    private int rank;
    private String title;
    private String subtitle;
    private String cpName;
    private String cpLogo;
    private int cpLevel;
    private String cpDesc;
    private int id;
    private String cover;
    private long duration;
    private String banner;
    private int playNum;
    private String category;

    private VideoInfo video;

    public VideoDetail() {}

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBanner() {
        return banner;
    }

    public int getPlayNum() {
        return playNum;
    }

    public String getCategory() {
        return category;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public String getCpDesc() {
        return cpDesc;
    }

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public int getRank() {
        return rank;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public void setCpDesc(String cpDesc) {
        this.cpDesc = cpDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A null argument returns at once and leaves every field at its default. Otherwise fields are
     * read in a fixed order, and the first missing or mistyped key throws a JSONException that is
     * printed and not rethrown; everything read before it keeps its value and the rest stay at
     * their defaults. For example, if "c" has no "c" key, title, subtitle, cpName and cpLogo are
     * set, while cpLevel stays 0 and cover, banner, playNum, category, duration and video are
     * untouched.
     */
    public VideoDetail(JSONObject json) {
        if (json == null) return;
        try {
            this.title = json.getString("a");
            this.subtitle = json.getString("b");
            // The nested object under "c" is looked up again for each of the four cp fields; a
            // missing "c" fails here, after only title and subtitle are set.
            this.cpName = json.getJSONObject("c").getString("a");
            this.cpLogo = json.getJSONObject("c").getString("b");
            this.cpLevel = json.getJSONObject("c").getInt("c");
            this.cpDesc = json.getJSONObject("c").getString("d");
            this.cover = json.getString("d");
            this.banner = json.getString("e");
            this.playNum = json.getInt("f");
            this.category = json.getString("h");
            this.duration = json.getLong("i");
            // Read last, so a missing "g" leaves every other parsed field in place and only video
            // unset.
            this.video = VideoParser.parseVideo(json.getJSONObject("g"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
