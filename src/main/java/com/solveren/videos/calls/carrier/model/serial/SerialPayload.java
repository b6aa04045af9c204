/*
 * Serializable record holding a list of VideoInfo entries, three strings (message, url, name) and
 * three ints (code, kind, level). Each field has two setters, one named for the field and one
 * under another name, and both write the same field. So setId and setCode, for example, overwrite
 * each other, and the last call wins.
 */
package com.solveren.videos.calls.carrier.model.serial;

import com.velrario.app.linggan.model.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class SerialPayload implements Serializable {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * A fixed value keeps serialized forms readable across compatible class changes; changing it
     * makes existing streams fail to deserialize.
     */
    private static final long serialVersionUID = 3084394177100863545L;
    /**
     * Serializing needs the list object and every VideoInfo in it to be serializable, or
     * writeObject throws NotSerializableException.
     */
    private List<VideoInfo> entries;

    private String message;
    private String url;
    private String name;
    private int code;
    private int kind;
    private int level;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<VideoInfo> getEntries() {
        return entries;
    }

    public String getUrl() {
        return url;
    }

    public int getKind() {
        return kind;
    }

    public int getLevel() {
        return level;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntries(List<VideoInfo> entries) {
        this.entries = entries;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // The names MixedParser and SubItemParser fill it by: "a" id, "b" count, "c" title, "d" image,
    // "e" videos, "f" tags, "g" item type.
    public void setId(int code) {
        // Same field as setCode, so getCode returns the id.
        this.code = code;
    }

    public void setCount(int kind) {
        // The count lands in kind and is read back by getKind.
        this.kind = kind;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public void setVideos(List<VideoInfo> entries) {
        this.entries = entries;
    }

    public void setTags(String message) {
        this.message = message;
    }

    public void setItemType(int level) {
        this.level = level;
    }

}
