/*
 * Builds a titled group of clips from a JSON object: parseJson takes the title from key "a" and
 * hands the array under key "b" to VideoParser.parseKeywords, storing the list it returns.
 */
package com.solveren.videos.calls.history;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.solveren.videos.calls.parser.VideoParser;

public class ClipSection {

    private String title;
    private List<Clip> clips;

    public List<Clip> getClips() {
        return clips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Assignments run in order, so a missing "a" leaves both fields untouched, while a missing "b"
     * keeps the new title but the old clips; the JSONException is printed and not rethrown.
     */
    public void parseJson(JSONObject json) {
        try {
            setTitle(json.getString("a"));
            setClips(VideoParser.parseKeywords(json.getJSONArray("b")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
