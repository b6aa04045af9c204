package com.velrario.app.linggan.model;

/**
 * One row of lg_friend_setting: the ring video chosen for one contact, keyed by the contact's
 * name (friend_name). Read and written by ContactRingDao, cached in RingManager.ringList.
 */
public class ContactRing {
    private String key;//friend_name
    private String ringUrl;//ring_video_path
    private String ringName;//ring_video_name
    private int ringId;//ring_video_id
    private String path;//call_video_path
    private String callName;//call_video_name
    private int type;//call_video_id

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    public String getRingUrl() { return ringUrl; }
    public void setRingUrl(String ringUrl) { this.ringUrl = ringUrl; }

    public String getName() { return ringName; }
    public String getTitle() { return ringName; }
    public void setRingName(String ringName) { this.ringName = ringName; }

    public int getRingId() { return ringId; }
    public int getId() { return ringId; }
    public void setRingId(int ringId) { this.ringId = ringId; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getCallName() { return callName; }
    public void setCallName(String callName) { this.callName = callName; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
