/*
 * Builds a titled video list from JSON: parseJson takes the title under key "a" and passes the
 * array under key "b" to VideoParser.parseVideos, storing what it returns.
 */
package com.solveren.videos.calls.history;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.parser.VideoParser;

public class VideoSection {

    private String title;
    private List<VideoInfo> videos;

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is set before the videos, so a missing "b" leaves the new title with the old list;
     * any JSONException is printed and not rethrown.
     */
    public void parseJson(JSONObject json) {
        try {
            setTitle(json.getString("a"));
            new LinkedList<>();
            setVideos(VideoParser.parseVideos(json.getJSONArray("b")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
