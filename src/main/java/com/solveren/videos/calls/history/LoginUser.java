/*
 * Keeps the signed-in user's profile and session flag in one mutable object: identity (openid,
 * login type), display data (name, images, birthday, sex, signature) and counters. Screens read it
 * through two sets of getters, the direct ones and a block of aliases that return the same fields
 * under other names, so one setter call changes every alias mapped to that field. getUserAge
 * derives an age from the stored birthday string through LingganUtil.getAge.
 */
package com.solveren.videos.calls.history;

import com.solveren.videos.calls.linggan.util.LingganUtil;

import java.text.SimpleDateFormat;

public class LoginUser {

    /**
     * The LOGIN_ constants below run from 1 to 4; the default 0 matches none of them, so a user
     * whose setLoginType never ran has no recognised login type.
     */
    private int loginType;
    private String userName;
    /**
     * Same pattern for SEX_MALE (1) and SEX_FEMALE (2): the default 0 matches neither constant.
     */
    private int sex;
    /**
     * Returned alike by getUserImg, getHeadUrl and getUserIcon; iconUrl and bgUrl are separate
     * fields that these getters do not read.
     */
    private String userImg;
    /**
     * Starts false; only setLoggedIn changes it. isLoggedIn and isLogin both read it.
     */
    private boolean isLogin = false;
    /**
     * Also serves as the user id and the login key: getUserId and getLoginKey both return this
     * field, so setOpenid changes all three readings at once.
     */
    private String openid;
    private String iconUrl;
    private String bgUrl;
    private String info;
    private String birthday;
    private int zanNumber;
    private int fansNumber;
    private String signature;
    private int level;

    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WECHAT = 2;
    public static final int LOGIN_WEIBO = 3;
    public static final int LOGIN_PHONE = 4;

    public static final int SEX_FEMALE = 2;
    public static final int SEX_MALE = 1;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getSignature() {
        return signature;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }


    public int getLevel() {
        return level;
    }

    public int getZanNumber() {
        return zanNumber;
    }

    public boolean isLoggedIn() {
        return isLogin;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLoggedIn(boolean login) {
        this.isLogin = login;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }


    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // The screens read these fields under the names below.
    public boolean isLogin() {
        return isLogin;
    }

    public String getUserId() {
        return openid;
    }

    public String getLoginKey() {
        return openid;
    }

    public String getNickname() {
        return userName;
    }

    public String getHeadUrl() {
        return userImg;
    }

    public String getUserIcon() {
        return userImg;
    }

    /**
     * Returns the raw sex code, so compare it with SEX_MALE (1) and SEX_FEMALE (2).
     */
    public int getGender() {
        return sex;
    }

    public int getVipLevel() {
        return level;
    }

    /**
     * Age in years from the "yyyy-MM-dd" birthday, or 0 when it is missing or unreadable.
     */
    public int getUserAge() {
        try {
            // A new SimpleDateFormat is built on each call, so no formatter state is shared
            // between threads. The format is lenient by default, so an out-of-range date such as
            // "1990-02-30" rolls forward to 2 March 1990 instead of failing. Any exception thrown
            // by LingganUtil.getAge also ends in 0.
            return LingganUtil.getAge(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Leaves out signature and level, and labels iconUrl and bgUrl as "iconurl" and "bgurl".
        return "LoginUser [loginType=" + loginType + ", userName=" + userName + ", sex=" + sex + ", userImg=" + userImg + ", isLogin=" + isLogin + ", openid=" + openid + ", iconurl=" + iconUrl + ", bgurl="
                + bgUrl + ", info=" + info + ", birthday=" + birthday + ", zanNumber=" + zanNumber + ", fansNumber=" + fansNumber + "]";
    }

}
