/*
 * Converts server JSON into VideoInfo, Clip and CallItem objects. parseVideos walks an array and
 * hands each object to parseVideo; the other parsers reach it through parseVideos for their nested
 * video arrays. parseVideo reads each field in its own try, so an absent key leaves only that
 * field unset. parseKeywords and parseAlarms build simpler items from short key sets.
 */
package com.solveren.videos.calls.parser;

import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.history.CallItem;
import com.solveren.videos.calls.history.Clip;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

    public static LinkedList<VideoInfo> parseVideos(JSONArray array) {
        LinkedList<VideoInfo> data = new LinkedList<VideoInfo>();
        for (int i = 0; i < array.length(); i++) {
            // parseVideo catches its own field errors, so only a non-object entry reaches this
            // catch, and that entry is skipped.
            try {
                JSONObject obj = array.getJSONObject(i);
                VideoInfo video = parseVideo(obj);
                data.add(video);
            } catch (JSONException e) {
                Logger.log("parseData e=" + e.toString());
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Builds Clip items with the title from "a" and the URL from "b", skipping any entry that
     * lacks either key.
     */
    public static List<Clip> parseKeywords(JSONArray arr) {
        List<Clip> keywords = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                Clip keyword = new Clip();
                keyword.setTitle(obj.getString("a"));
                keyword.setUrl(obj.getString("b"));
                keywords.add(keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keywords;
    }

    /**
     * Here the try wraps the whole loop, so the first failing entry ends parsing and only the
     * CallItems before it are returned; [ok, bad, ok] gives one item.
     */
    public static List<CallItem> parseAlarms(JSONArray array) {
        List<CallItem> alarms = new LinkedList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CallItem kw = new CallItem();
                kw.setId(obj.getInt("a"));
                kw.setPath(obj.getString("d"));
                kw.setName(obj.getString("c"));
                kw.setKind(obj.getInt("b"));
                alarms.add(kw);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarms;
    }

    /**
     * Returns a VideoInfo for any object; fields whose key is absent or of the wrong type keep the
     * value VideoInfo held before.
     */
    public static VideoInfo parseVideo(JSONObject obj) {
        VideoInfo vi = new VideoInfo();
        // Starts empty, so a missing "e" leaves the video URL and the low URL empty rather than
        // null.
        String encUrl = "";
        try {
            encUrl = obj.getString("e");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // low-quality variant: "low" inserted before the file name
        String smallUrl = "";
        if (encUrl.length() > 0 && encUrl.lastIndexOf("/") >= 0) {
            String pathx = encUrl.substring(0,
                    encUrl.lastIndexOf("/") + 1)
                    + "low"
                    + encUrl.substring(encUrl.lastIndexOf("/"));
            smallUrl = pathx;
        }

        // Each field has its own try, so a missing or mistyped key skips just that setter and the
        // remaining fields are still read.
        try {
            vi.setId(obj.getInt("a"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setTitle(obj.getString("b"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setSummary(obj.getString("c"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setCoverUrl(obj.getString("d"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        vi.setLowUrl(smallUrl);

        try {
            vi.setUserName(obj.getString("l"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setUserAvatar(obj.getString("m"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the author's user id, which the preview looks up among the fans to offer following
        vi.setAuthorId(obj.optString("k"));

        try {
            vi.setTags(obj.getString("n"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setPraiseCount(obj.getInt("p"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setPublishTime(obj.getLong("q"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setPlayCount(obj.getInt("r"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setCommentCount(obj.getInt("s"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setShareCount(obj.getInt("t"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys "u1" and "v1" fail silently, with no stack trace, unlike the other fields.
        try {
            vi.setCategoryId(obj.getInt("u1"));
        } catch (Exception e) {
        }

        try {
            vi.setVipLevel(obj.getInt("v1"));
        } catch (Exception e) {
        }

        try {
            vi.setWidth(obj.getInt("w"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setExtra(obj.getString("x"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vi.setStatus(obj.getInt("z"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored as read from "e"; only the low variant above is derived from it.
        vi.setVideoUrl(encUrl);

        return vi;
    }

}
