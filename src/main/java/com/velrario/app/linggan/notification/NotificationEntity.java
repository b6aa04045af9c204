package com.velrario.app.linggan.notification;

public class NotificationEntity {
    private int id;//消息id
    private String title;   //标题
    private String content; //内容
    private String detailUrl;
    private String iconUrl; //图标地址
    private int type; //类型 1外链 2应用 3各种推送
    private String text;
    private String packageName, activityName;
    private String installPath;

    public String getGroupKey() {
        return groupKey;
    }

    public void setAlertStyle(int alertStyle) {
        this.alertStyle = alertStyle;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    private String groupKey;

    public String getPackageName() {
        return packageName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    private String extData;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAlertStyle() {
        return alertStyle;
    }

    private int alertStyle;//提醒方式：声音、震动、呼吸灯的组合

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getType() {
        return type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
