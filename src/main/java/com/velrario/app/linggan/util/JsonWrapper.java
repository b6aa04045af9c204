/*
 * Wraps an org.json JSONObject so callers read and write fields without handling JSONException;
 * parse and put errors are printed and swallowed. Every getter goes through get, which returns
 * null for a missing key, and the typed getters cast that result.
 */
package com.velrario.app.linggan.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON操作的包装类，加入了单数的merge和常用的取值与赋值。
 * 对属性赋值时，请使用put系列方法；取值时请使用get系列方法。
 * 
 */
public class JsonWrapper {

	private JSONObject json; 

	public JsonWrapper() {
		json = new JSONObject();
	}

	/**
	 * If jsonStr does not parse, the exception is printed and json starts as an empty object.
	 */
	public JsonWrapper(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public String toJsonString() {
		// Returns "{}" when parsing in the constructor failed or setJson was given null.
		return json == null ? "{}" : json.toString();
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value != null ? value.toString() : null;
	}

	public int getInt(String key) {
		Object value = get(key);
		// A missing key gives 0. A present value must be stored as an Integer for the cast to
		// work; for example, putInt("n", 5) followed by getInt("n") returns 5.
		return value != null ? (Integer) value : 0;
	}

	public JSONArray getArray(String key) {
		Object value = get(key);
		return value != null ? (JSONArray) value : null;
	}
    
	public JSONObject getObject(String key) {
		Object value = get(key);
		return value != null ? (JSONObject) value : null;
	}
	
	/**
	 * Returns null both when the wrapper holds no object and when the key is absent.
	 */
	public Object get(String key) {
		if (json != null && json.has(key)) {
			try {
				return json.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void putInt(String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putString(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putArray(String key, JSONArray value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each top-level key of jsonString into this object, so on a clash the incoming value
	 * replaces the existing one; nested objects are replaced whole, not merged.
	 */
	public void merge(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				json.put(key, jsonObject.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
