/*
 * Holds one media item and comment-reply data in a single object. The media part carries the same
 * kind of fields as Video (title, cp, banner, icon, desc, singer, type, counters, fancy, category,
 * distinguish, file size, timelong, voice URL, praise flag), plus status and id. The reply part
 * adds the comment id, text and time, the author, a second user in the other* fields, a root
 * comment and its author, a share URL, a like flag, a comment type and a child page number. Likes
 * have no field of their own: getLikeCount and setLikeCount read and write praiseNum.
 */
package com.solveren.videos.calls.history;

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
    /**
     * Also the like count of a reply: setPraiseNum and setLikeCount write this same int, so the
     * last call wins. For example, setPraiseNum(3) followed by setLikeCount(5) leaves both
     * getPraiseNum and getLikeCount returning 5.
     */
    private int praiseNum;
    private String fancy;
    private String category;
    private String distinguish;
    /**
     * A preformatted string, so no size arithmetic happens here; the same holds for timelong.
     */
    private String fileSize;
    private String timelong;

    private String voiceUrl;
    /**
     * Plain int that defaults to 0; nothing here limits which codes it may hold.
     */
    private int status;
    /**
     * Stored as text, while the reply's isLike below is an int; the two are independent fields and
     * setting one does not change the other.
     */
    private String isPraise;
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
    // 评论(回复)字段：点赞数用 praiseNum；commentType 为 1 表示"更多回复"
    private String commentId, content, time, userId, userName, userIcon, shareUrl;
    /**
     * Hold a root comment's id and its author's id and name, kept apart from the reply's own
     * commentId, userId and userName.
     */
    private String otherUserId, otherUserName, otherUserIcon, rootCommentId, rootUserId, rootUserName;
    /**
     * Each of these ints defaults to 0, so commentType is 0 until setCommentType runs and
     * childPage is 0 until setChildPage runs.
     */
    private int isLike, userAge, otherUserAge, commentType, childPage;

    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public void setContent(String content) { this.content = content; }
    public void setTime(String time) { this.time = time; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public void setUserAge(int userAge) { this.userAge = userAge; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public void setOtherUserId(String otherUserId) { this.otherUserId = otherUserId; }
    public void setOtherUserName(String otherUserName) { this.otherUserName = otherUserName; }
    public void setOtherUserIcon(String otherUserIcon) { this.otherUserIcon = otherUserIcon; }
    public void setOtherUserAge(int otherUserAge) { this.otherUserAge = otherUserAge; }
    public String getRootCommentId() { return rootCommentId; }
    public void setRootCommentId(String rootCommentId) { this.rootCommentId = rootCommentId; }
    public String getRootUserId() { return rootUserId; }
    public void setRootUserId(String rootUserId) { this.rootUserId = rootUserId; }
    public String getRootUserName() { return rootUserName; }
    public void setRootUserName(String rootUserName) { this.rootUserName = rootUserName; }
    public int getLikeCount() { return praiseNum; }
    public void setLikeCount(int likeCount) { this.praiseNum = likeCount; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getCommentType() { return commentType; }
    public void setCommentType(int commentType) { this.commentType = commentType; }
    public int getChildPage() { return childPage; }
    public void setChildPage(int childPage) { this.childPage = childPage; }
    public String getContent() { return content; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserIcon() { return userIcon; }
    public int getUserAge() { return userAge; }
    public int getIsLike() { return isLike; }
    public String getOtherUserName() { return otherUserName; }
}
