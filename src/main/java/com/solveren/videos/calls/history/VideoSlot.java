/*
 * Pairs a label with a single VideoInfo. parseJson takes the label from key "a" and has
 * VideoParser.parseVideo turn the object under key "b" into the video.
 */
package com.solveren.videos.calls.history;

import org.json.JSONException;
import org.json.JSONObject;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.parser.VideoParser;

public class VideoSlot {

    private String label;
    private VideoInfo video;

    public VideoInfo getVideo() {
        return video;
    }

    public String getLabel() {
        return label;
    }


    /**
     * A missing "a" changes nothing, while a missing or non-object "b" keeps the new label and the
     * old video; the JSONException is only printed.
     */
    public void parseJson(JSONObject json) {
        try {
            setLabel(json.getString("a"));
            setVideo(VideoParser.parseVideo(json.getJSONObject("b")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
