/*
 * Converts a JSON array into SubItem objects, reading the same keys "a" to "f" as MixedParser plus
 * "g" as the kind.
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.model.detail.SubItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubItemParser {

    public static List<SubItem> parseSubItems(JSONArray jsonArray) {
        List<SubItem> subItems = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // All seven keys are required, and one missing field drops the whole entry,
                // whereas a bad video inside "e" is only skipped by VideoParser. Unlike
                // MixedParser, an entry whose "g" is 2 still becomes a full SubItem.
                JSONObject obj = jsonArray.getJSONObject(i);
                SubItem subItem = new SubItem();
                subItem.setId(obj.getInt("a"));
                subItem.setCount(obj.getInt("b"));
                subItem.setTitle(obj.getString("c"));
                subItem.setImageUrl(obj.getString("d"));
                subItem.setVideos(VideoParser.parseVideos(obj.getJSONArray("e")));
                subItem.setTags(obj.getString("f"));
                subItem.setKind(obj.getInt("g"));

                subItems.add(subItem);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return subItems;
    }

}
