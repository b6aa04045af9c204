/*
 * Turns a JSON array of objects into IntHolder values, one for each entry that has an integer
 * under key "a".
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.carrier.model.IntHolder;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdParser {

    public static List<IntHolder> parseIds(JSONArray arr) {
        List<IntHolder> list = new LinkedList<>();
        // A failing entry is skipped with a stack trace and the loop goes on, so
        // [{"a":3},{},{"a":5}] yields two holders, 3 and 5.
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                IntHolder holder = new IntHolder();
                holder.setValue(obj.getInt("a"));
                list.add(holder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
