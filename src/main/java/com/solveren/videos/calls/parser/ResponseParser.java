/*
 * Parses a response object into a GroupInfo that holds four lists, each built by a private helper
 * from the array under one of the keys "a" to "d". Each helper reads an integer id from "a" and a
 * string name from "b" for every entry. Entries that fail are skipped, so the lists hold only
 * complete items.
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.carrier.model.group.Badge;
import com.solveren.videos.calls.carrier.model.group.Category;
import com.solveren.videos.calls.carrier.model.group.GroupInfo;
import com.solveren.videos.calls.carrier.model.group.Label;
import com.solveren.videos.calls.carrier.model.group.Tag;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Builds Category items from the array under "c", which parseResponse stores as songs.
     */
    private static List<Category> parseFirstList(JSONArray arr) {
        List<Category> categories = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                // An entry that lacks "b" is dropped whole, even though its id was already read.
                JSONObject obj = arr.getJSONObject(i);
                Category category = new Category();
                category.setId(obj.getInt("a"));
                category.setName(obj.getString("b"));
                categories.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    /**
     * Builds Tag items from "b", which are stored as bundles.
     */
    private static List<Tag> parseSecondList(JSONArray arr) {
        List<Tag> tags = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                Tag tag = new Tag();
                tag.setId(obj.getInt("a"));
                tag.setName(obj.getString("b"));
                tags.add(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tags;
    }

    /**
     * The arrays are read in the order a, b, c, d inside one try, so a missing or non-array key
     * leaves that list and every later one unset. With "c" absent, for example, ringtones and
     * bundles are filled but songs and tracks are not. The GroupInfo is returned in every case.
     */
    public static GroupInfo parseResponse(JSONObject json) {
        GroupInfo info = new GroupInfo();
        try {
            info.setRingtones(parseThirdList(json.getJSONArray("a")));
            info.setBundles(parseSecondList(json.getJSONArray("b")));
            info.setSongs(parseFirstList(json.getJSONArray("c")));
            info.setTracks(parseFourthList(json.getJSONArray("d")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Builds Badge items from "a", which are stored as ringtones.
     */
    private static List<Badge> parseThirdList(JSONArray arr) {
        List<Badge> badges = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                Badge badge = new Badge();
                badge.setId(obj.getInt("a"));
                badge.setName(obj.getString("b"));
                badges.add(badge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return badges;
    }

    /**
     * Builds Label items from "d", which are stored as tracks.
     */
    private static List<Label> parseFourthList(JSONArray arr) {
        List<Label> labels = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                Label label = new Label();
                label.setId(obj.getInt("a"));
                label.setName(obj.getString("b"));
                labels.add(label);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return labels;
    }
}
