/*
 * Wraps org.json reads and writes so that no exception escapes. Each failure, missing key or null
 * object falls back to a default: false, 0, an empty array, the empty string, null or a value the
 * caller passes.
 */
package app.util2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * With a null object the NullPointerException is caught too, so the call silently does
     * nothing.
     */
    public static void putSafe(JSONObject jo, String key, Object value) {
        try {
            jo.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * There is no null check: a null object's exception is caught and null is returned, the same
     * as for a missing key.
     */
    public static Object optValue(JSONObject jo, String name) {
        try {
            if (jo.has(name)) {
                return jo.get(name);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean optBoolean(JSONObject jo, String name) {
        if (jo == null) {
            return false;
        }
        try {
            if (jo.has(name)) {
                return jo.getBoolean(name);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static int optInt(JSONObject jo, String name) {
        return optIntOr(jo, name, 0);
    }

    public static int optIntOr(JSONObject jo, String name, int defaultValue) {
        if (jo == null) {
            return defaultValue;
        }
        try {
            if (jo.has(name)) {
                // Goes through toString and parseInt, so "42" and 42 both give 42, while 4.5 or a
                // value beyond int range gives the default.
                return Integer.parseInt(jo.get(name).toString());
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static JSONArray optJsonArray(JSONObject jo, String name) {
        if (jo == null) {
            return new JSONArray();
        }
        try {
            if (jo.has(name)) {
                return jo.getJSONArray(name);
            }
        } catch (Exception e) {
        }
        return new JSONArray();
    }

    public static JSONObject getJsonObjectAt(JSONArray jo, int index) {
        // Null or empty arrays give null; an out-of-range index or a non-object element also gives
        // null through the catch.
        if (jo == null || jo.length() <= 0) {
            return null;
        }
        try {
            return jo.getJSONObject(index);
        } catch (Exception e) {
        }
        return null;
    }

    public static long optLongOr(JSONObject jo, String name, long defaultValue) {
        if (jo == null) {
            return defaultValue;
        }
        try {
            if (jo.has(name)) {
                return Long.parseLong(jo.get(name).toString());
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static String optString(JSONObject jo, String name) {
        if (jo == null) {
            return AppConfig.EMPTY;
        }
        try {
            if (jo.has(name)) {
                // getString turns a number into text, so 7 gives "7".
                return jo.getString(name);
            }
        } catch (Exception e) {
        }
        return AppConfig.EMPTY;
    }

    public static String getNestedString(JSONObject json, String arrayKey, int index, String nestedKey, String defaultValue) {
        try {
            JSONArray array = json.getJSONArray(arrayKey);
            String value = array.getJSONObject(index).getString(nestedKey);
            // An empty value counts as missing, as does a failure at any step of the array, index
            // or key lookup.
            if (value != null && !value.equals("")) {
                return value;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static String optStringOr(JSONObject jo, String name, String defaultValue) {
        if (jo == null) {
            return defaultValue;
        }
        try {
            if (jo.has(name)) {
                return jo.getString(name);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static JSONObject parseJson(String jsonString) {
        JSONObject json = null;
        try {
            // Returns null for null or unparseable input.
            json = new JSONObject(jsonString);
        } catch (Exception e) {
        }
        return json;
    }
}
