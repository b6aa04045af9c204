/*
 * Builds one category with its videos from JSON: parseJson takes the id from key "a" and the
 * display name from key "c", then hands the array under key "b" to VideoParser.parseVideos and
 * stores the returned list.
 */
package com.solveren.videos.calls.history;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.parser.VideoParser;

public class VideoCategory {

    private String categoryId;
    private String categoryName;
    private List<VideoInfo> videos;

    public String getCategoryName() {
        return categoryName;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Steps run id, then name, then videos, so a failure at any key keeps what was set before it;
     * for example, a missing "c" sets the new id but leaves the old name and videos. The
     * JSONException is printed and not rethrown.
     */
    public void parseJson(JSONObject json) {
        try {
            setCategoryId(json.getString("a"));
            setCategoryName(json.getString("c"));
            new LinkedList<>();
            setVideos(VideoParser.parseVideos(json.getJSONArray("b")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
