package com.velrario.app.linggan.model;

/**
 * The single row of lg_config (see DatabaseHelper), read and written by UserDao. RingManager keeps
 * the default ring and the theme here; the call screen reads them back for an incoming call.
 */
public class UserInfo {
    private int state;//is_linggan_mode
    private int themeStyle;//theme_style 来电主题
    private String expireTime;//theme_time 主题到期时间（毫秒）
    private int callMode;//ring_style 来电界面类型 1..6
    private int score;//call_style
    private int defaultRingId;//default_ring_id
    private String defaultRingName;//default_ring_name
    private String defaultRingUrl;//default_ring_path

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public int getThemeStyle() { return themeStyle; }
    public void setThemeStyle(int themeStyle) { this.themeStyle = themeStyle; }

    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }

    public int getCallMode() { return callMode; }
    public void setCallMode(int callMode) { this.callMode = callMode; }

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }

    public int getDefaultRingId() { return defaultRingId; }
    public void setDefaultRingId(int defaultRingId) { this.defaultRingId = defaultRingId; }

    public String getDefaultRingName() { return defaultRingName; }
    public void setDefaultRingName(String defaultRingName) { this.defaultRingName = defaultRingName; }

    public String getDefaultRingUrl() { return defaultRingUrl; }
    public void setDefaultRingUrl(String defaultRingUrl) { this.defaultRingUrl = defaultRingUrl; }
}
