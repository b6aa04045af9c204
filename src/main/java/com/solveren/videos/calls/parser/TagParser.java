/*
 * Maps each object of a JSON array to a Note whose text comes from key "a".
 */
package com.solveren.videos.calls.parser;

import app.util.Logger;

import com.solveren.videos.calls.carrier.model.item.Note;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagParser {

    public static List<Note> parseTags(JSONArray arr) {
        List<Note> tags = new LinkedList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                // A failing entry is logged through Logger and printed as a stack trace, then
                // skipped, so the result may be shorter than the input or empty.
                JSONObject obj = arr.getJSONObject(i);
                Note tag = new Note();
                tag.setText(obj.getString("a"));
                tags.add(tag);
            } catch (JSONException e) {
                Logger.log("e=" + e);
                e.printStackTrace();
            }
        }

        return tags;
    }

}
