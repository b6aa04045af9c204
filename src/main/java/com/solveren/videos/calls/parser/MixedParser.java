/*
 * Parses a JSON array whose entries are told apart by the integer key "g", and returns a list that
 * mixes SerialPayload objects with Integer placeholders. Callers must test each element's type
 * before they cast it.
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.carrier.model.serial.SerialPayload;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixedParser {

    public static List<Object> parseMixed(JSONArray arr) {
        List<Object> list = new LinkedList<Object>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                int itemType = obj.getInt("g");
                // type 2 entries are represented by a plain 0 placeholder
                if (itemType == 2) {
                    // On a List<Object>, add(0) appends a boxed Integer; it does not insert at
                    // index 0.
                    list.add(0);
                } else {
                    // Every other type needs all of the keys "a" to "f", and a missing one drops
                    // the whole entry, while bad videos inside "e" are only skipped by
                    // VideoParser.
                    SerialPayload payload = new SerialPayload();
                    payload.setId(obj.getInt("a"));
                    payload.setCount(obj.getInt("b"));
                    payload.setTitle(obj.getString("c"));
                    payload.setImageUrl(obj.getString("d"));
                    payload.setVideos(VideoParser.parseVideos(obj.getJSONArray("e")));
                    payload.setTags(obj.getString("f"));
                    payload.setItemType(itemType);
                    list.add(payload);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
