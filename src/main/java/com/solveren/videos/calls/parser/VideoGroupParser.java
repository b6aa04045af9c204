/*
 * Parses a JSON array into VideoGroup objects and hands each group's nested video array to
 * VideoParser.parseVideos.
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.model.group.VideoGroup;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGroupParser {

    public static List<VideoGroup> parseVideoGroups(JSONArray groupListArray) {
        List<VideoGroup> videoGroups = new LinkedList<>();
        for (int i = 0; i < groupListArray.length(); i++) {
            try {
                // An entry missing "a", "b" or the "c" array is dropped whole. Once "c" is read,
                // bad videos inside it are skipped by VideoParser and do not fail the group.
                JSONObject obj = groupListArray.getJSONObject(i);

                VideoGroup videoGroup = new VideoGroup();
                videoGroup.setGroupId(obj.getInt("a"));
                videoGroup.setGroupName(obj.getString("b"));
                videoGroup.setVideos(VideoParser.parseVideos(obj.getJSONArray("c")));
                videoGroups.add(videoGroup);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return videoGroups;
    }
}
