package com.velrario.app.linggan.model;

import java.io.Serializable;

/**
 * One video of the app: a server video (type 0) or one the user made (type 1, with its local files).
 * The fields are the ones copied into the call-screen SDK (its zanCount is praiseNum here); the
 * screens, parsers and stores name several of them under other spellings, each kept here as a
 * one-line alias of its field.
 * Two videos are the same video when their ids are equal (the like and local lists dedupe on it).
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String content = "";
    private int shareNum;
    private String videoTime = "";
    private String videoSize = "";
    private String videoName = "";
    private String videoAuthor = "";
    private String picurl = "";//封面小图
    private int downloadNum;
    private int praiseNum;
    private String netUrl = "";//视频地址
    private long filesize;
    private int price;//小于0为付费
    private String diyVideoPath = "";//本地视频文件
    private String diyPicPath = "";//本地封面文件
    private int previewCount;
    private int commentCount;
    private int type;//0 服务器视频, 1 本地(diy)视频
    private String picurlbig = "";
    private boolean top;
    private boolean passed;

    private String authorId = "";
    private String authorAvatar = "";
    private String lowUrl = "";
    private String tag = "";
    private long publishTime;
    private int categoryId;
    private int vipLevel;
    private int width;
    private int height;
    private int duration;
    private int status;
    private String extra = "";//缩略图
    private String musicName = "";
    private String remark = "";
    private String localPath = "";

    public int getId() { return id; }
    public int getVideoId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getContent() { return content; }
    public String getDescription() { return content; }
    public void setDescription(String content) { this.content = content; }
    public void setSummary(String content) { this.content = content; }

    public int getShareNum() { return shareNum; }
    public int getShareCount() { return shareNum; }
    public void setShareCount(int shareNum) { this.shareNum = shareNum; }

    public String getVideoTime() { return videoTime; }
    public String getTime() { return videoTime; }
    public void setTime(String videoTime) { this.videoTime = videoTime; }

    public String getVideoSize() { return videoSize; }
    public String getSize() { return videoSize; }
    public void setSize(String videoSize) { this.videoSize = videoSize; }

    public String getVideoName() { return videoName; }
    public String getName() { return videoName; }
    public String getTitle() { return videoName; }
    public String getVideoTitle() { return videoName; }
    public void setName(String videoName) { this.videoName = videoName; }
    public void setTitle(String videoName) { this.videoName = videoName; }

    public String getVideoAuthor() { return videoAuthor; }
    public String getAuthor() { return videoAuthor; }
    public String getSinger() { return videoAuthor; }
    public void setAuthor(String videoAuthor) { this.videoAuthor = videoAuthor; }
    public void setUserName(String videoAuthor) { this.videoAuthor = videoAuthor; }

    public String getPicurl() { return picurl; }
    public String getPicUrl() { return picurl; }
    public String getCoverUrl() { return picurl; }
    public String getImageUrl() { return picurl; }
    public String getThumbUrl() { return picurl; }
    public void setPicUrl(String picurl) { this.picurl = picurl; }
    public void setPic(String picurl) { this.picurl = picurl; }
    public void setCoverUrl(String picurl) { this.picurl = picurl; }

    public String getPicurlbig() { return picurlbig; }
    public String getPicurlBig() { return picurlbig; }
    public String getBigPicUrl() { return picurlbig; }
    public String getLargeCoverUrl() { return picurlbig; }
    public void setBigPicUrl(String picurlbig) { this.picurlbig = picurlbig; }
    public void setBigPic(String picurlbig) { this.picurlbig = picurlbig; }

    public int getDownloadNum() { return downloadNum; }

    public int getPraiseNum() { return praiseNum; }
    public void setPraiseCount(int praiseNum) { this.praiseNum = praiseNum; }

    public String getNetUrl() { return netUrl; }
    public String getVideoUrl() { return netUrl; }
    public String getUrl() { return netUrl; }
    public void setVideoUrl(String netUrl) { this.netUrl = netUrl; }

    public long getFilesize() { return filesize; }
    public long getFileSize() { return filesize; }
    public void setFileSize(long filesize) { this.filesize = filesize; }

    public int getPrice() { return price; }
    public int getCost() { return price; }
    public int getPremiumFlag() { return price; }

    public String getDiyVideoPath() { return diyVideoPath; }
    public String getVideoPath() { return diyVideoPath; }
    public String getFilePath() { return diyVideoPath; }
    public void setDiyVideoPath(String diyVideoPath) { this.diyVideoPath = diyVideoPath; }
    public void setVideoPath(String diyVideoPath) { this.diyVideoPath = diyVideoPath; }

    public String getDiyPicPath() { return diyPicPath; }
    public String getPicPath() { return diyPicPath; }
    public String getCoverPath() { return diyPicPath; }
    public String getThumbnailPath() { return diyPicPath; }
    public String getFirstFrameCover() { return diyPicPath; }
    public void setDiyPicPath(String diyPicPath) { this.diyPicPath = diyPicPath; }
    public void setPicPath(String diyPicPath) { this.diyPicPath = diyPicPath; }

    public int getPreviewCount() { return previewCount; }
    public int getPlayCount() { return previewCount; }
    public int getPlayNumber() { return previewCount; }
    public void setPlayCount(int previewCount) { this.previewCount = previewCount; }

    public int getZanCount() { return praiseNum; }
    public int getLikeCount() { return praiseNum; }
    public void setLikeCount(int praiseNum) { this.praiseNum = praiseNum; }

    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public boolean isTop() { return top; }
    public void setTopVisible(boolean top) { this.top = top; }

    public boolean isPassed() { return passed; }
    public void setPassed(boolean passed) { this.passed = passed; }

    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getSingerId() { return authorId; }

    public String getUserAvatar() { return authorAvatar; }
    public void setUserAvatar(String authorAvatar) { this.authorAvatar = authorAvatar; }

    public void setLowUrl(String lowUrl) { this.lowUrl = lowUrl; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public void setTags(String tag) { this.tag = tag; }

    public long getPublishTime() { return publishTime; }
    public void setPublishTime(long publishTime) { this.publishTime = publishTime; }
    public String getCreateTime() { return String.valueOf(publishTime); }
    public void setCreateTime(String publishTime) { this.publishTime = Long.parseLong(publishTime); }

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }

    public int getRank() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public String getThumb() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public String getMusicName() { return musicName; }
    public void setMusicName(String musicName) { this.musicName = musicName; }

    public void setRemark(String remark) { this.remark = remark; }

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoInfo && ((VideoInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "VideoInfo{id=" + id + ", name=" + videoName + ", author=" + videoAuthor + ", type=" + type
                + ", url=" + netUrl + ", pic=" + picurl + ", plays=" + previewCount + ", likes=" + praiseNum + "}";
    }

    public String describe() { return toString(); }
}
