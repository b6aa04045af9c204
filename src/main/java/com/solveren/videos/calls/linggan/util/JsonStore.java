/*
 * Wraps one org.json JSONObject behind getters and putters that catch JSONException and print it
 * instead of throwing. Getters return null, or 0 for getInt, when the object or the key is absent.
 * The put methods create the object first when it is null, so a store whose constructor parse
 * failed starts working again on the first write.
 */
package com.solveren.videos.calls.linggan.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {
	/**
	 * Null only after a failed parse in the string constructor or after setJson(null); every
	 * reader and writer below checks for that.
	 */
	private JSONObject json;
	
	public JsonStore() {
		json = new JSONObject();
	}
	
	public JsonStore(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public int getInt(String tag) {
		Object obj = getValue(tag);
		// Numbers and numeric strings are converted to int. An absent key yields 0.
		return obj != null ? this.json.optInt(tag) : 0;
	}

	public JSONArray getArray(String tag) {
		Object obj = getValue(tag);
		// The caller must know the key holds an array, since any other value type makes this cast
		// throw ClassCastException.
		return obj != null ? (JSONArray) obj : null;
	}
	
	public JSONObject getJson() {
		return json;
	}

	public JSONObject getObject(String tag) {
		Object obj = getValue(tag);
		return obj != null ? (JSONObject) obj : null;
	}
	
	public Object getValue(String key) {
		if (null == this.json || !this.json.has(key))
			return null;
		try {
			return this.json.get(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getString(String tag) {
		Object obj = getValue(tag);
		// Non-string values go through toString, so 5 becomes "5" and a nested object becomes its
		// JSON text.
		return obj != null ? obj.toString() : null;	
	}

	public boolean has(String key) {
		return json != null && json.has(key);
	}
	
	public void putArray(String name, JSONArray value) {
		if (json == null) json = new JSONObject();
		try {
			json.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void putInt(String key, int value) {
		if (json == null) json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys from the parsed string overwrite existing keys of the same name; when the string fails
	 * to parse, nothing is merged.
	 */
	public void putAll(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (this.json == null) this.json = new JSONObject();
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				this.json.put(key, obj.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void putString(String key, String value) {
		if (json == null) json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String toJsonString() {
		// A null object serializes as an empty JSON object instead of null.
		return null != this.json ? this.json.toString() : "{}";
	}
}
