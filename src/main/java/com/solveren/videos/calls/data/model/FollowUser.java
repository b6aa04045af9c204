package com.solveren.videos.calls.data.model;

/**
 * One user of the follow lists, filled from the server keys "a" to "i" and the counts in "j".
 */
public class FollowUser {

    private String userId;
    private String nickname;
    private String avatar;
    private String intro;
    private String bgUrl;
    private String birthday;
    private String location;
    private String gender;
    private int level;
    private int followCount;
    private int fansCount;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
}
