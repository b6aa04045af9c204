/*
 * Builds a SimpleRecord from one JSON object.
 */
package com.solveren.videos.calls.parser;

import com.solveren.videos.calls.carrier.model.record.SimpleRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordParser {

    public static SimpleRecord parseRecord(JSONObject obj) {
        SimpleRecord record = new SimpleRecord();
        // Fields are set in order and the first failure stops the rest, so a missing "b" gives a
        // record with only its key set and an update time of 0.
        try {
            record.setKey(obj.getString("a"));
            record.setTitle(obj.getString("b"));
            record.setUpdateTime(obj.getLong("c"));
            record.setCoverUrl(obj.getString("d"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
