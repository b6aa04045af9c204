/*
 * Serves two roles in one object: a user profile (avatar, background, city, location, nickname,
 * level, signature, follow, fan and coin counts, age, an attached VideoItem) and a root comment.
 * The comment setters at the end write into the profile fields: setUserName, setUserAge,
 * setUserIcon and setReply fill nickname, age, avatar and info, which getNickname, getAge,
 * getAvatar and getInfo then return. Values that belong only to the comment (id, content, time,
 * user id, status, like flag and counts) have their own fields.
 */
package com.solveren.videos.calls.history;

public class UserProfile {

    private String avatar;
    private String background;
    private String city;
    private String nickname;
    private int level;
    private String signature;
    private int followCount;
    private int fansCount;
    private int coins;
    private int age;
    private String location;//地区

    /**
     * Written by both setInfo and setReply; in the comment role it holds the reply, so a later
     * setInfo replaces that reply, and the reverse.
     */
    private VideoItem info;//视频

    public VideoItem getInfo() {
        return info;
    }

    public int getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getCoins() {
        return coins;
    }

    public String getBackground() {
        return background;
    }

    public String getSignature() {
        return signature;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public int getAge() {
        return age;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setInfo(VideoItem info) {
        this.info = info;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
    // 评论(根评论)字段：作者用 avatar/nickname/age，回复用 info
    private String commentId, content, time, userId;
    private int status, likeCount, isLike, replyCount;

    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public void setContent(String content) { this.content = content; }
    public void setTime(String time) { this.time = time; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setStatus(int status) { this.status = status; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    /**
     * Stored as a plain int; nothing here limits it to 0 or 1.
     */
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public void setReply(VideoItem reply) { this.info = reply; }
    /**
     * Writes nickname rather than a separate field, so getNickname returns the comment author's
     * name and any profile nickname set earlier is overwritten.
     */
    public void setUserName(String userName) { this.nickname = userName; }
    public void setUserAge(int userAge) { this.age = userAge; }
    public void setUserIcon(String userIcon) { this.avatar = userIcon; }
    public String getContent() { return content; }
    public String getUserId() { return userId; }
    public int getIsLike() { return isLike; }
}
