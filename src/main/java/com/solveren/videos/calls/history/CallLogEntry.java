/*
 * Describes one call-log row for display: who took part (name, avatar, number), when (separate
 * date and time strings), how long, and where (carrier, region, city, location), plus a direction
 * flag and a free note. Every field is a plain value with a matching getter and setter, and
 * nothing is computed or checked here.
 */
package com.solveren.videos.calls.history;

public class CallLogEntry {
    /** 呼入 */
    public static final int TYPE_INCOMING = 0;
    /** 呼出 */
    public static final int TYPE_OUTGOING = 1;

    private String contactName;
    private String avatarUrl;
    /**
     * Date and time are kept as separate preformatted strings; nothing here parses or joins them,
     * so their format is whatever the caller supplied.
     */
    private String date;
    private String carrier;//运营商
    /**
     * Plain int with no unit conversion here, so getDuration returns exactly what was stored, and
     * values above Integer.MAX_VALUE cannot be held.
     */
    private int duration;//通话时长
    private String region;
    private String time;
    private String city;
    private String phoneNumber;//手机号
    private String location;//地区

    /**
     * The int default 0 equals TYPE_INCOMING, so an entry whose setDirection is never called reads
     * as incoming wherever direction is matched against these constants.
     */
    private int direction;//呼入,呼出
    private String note;

    public String getContactName() {
        return contactName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDate() {
        return date;
    }

    public String getCarrier() {
        return carrier;
    }

    public int getDuration() {
        return duration;
    }

    public String getRegion() {
        return region;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getDirection() {
        return direction;
    }

    public String getNote() {
        return note;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
