/*
 * Holds the minimal identity of a user for display: a user id, nickname and avatar URL, each set
 * and read on its own, with null accepted by every setter.
 */
package com.solveren.videos.calls.history;

public class UserBrief {

    private String nickname;
    private String avatarUrl;
    private String userId;

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
