/*
 * Reads a name and a list of CallItem from a JSON object: key "a" gives the name and the array
 * under key "b" goes to VideoParser.parseAlarms.
 */
package com.solveren.videos.calls.history;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.solveren.videos.calls.parser.VideoParser;

public class CallResponse {
	private String name;
	private List<CallItem> items;

	public List<CallItem> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	/**
	 * On JSONException the error is only logged; if "a" was read but "b" failed, the name is set
	 * while items keeps its earlier value, null on a new object.
	 */
	public void parseFrom(JSONObject json) {
		try {
			setName(json.getString("a"));
			setItems(VideoParser.parseAlarms(json.getJSONArray("b")));
		} catch (JSONException e) {
			Log.d("dbg", "initDataeeee=" + e);
			e.printStackTrace();
		}
	}

	public void setItems(List<CallItem> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

}
