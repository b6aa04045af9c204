/*
 * Builds server addresses by appending a fixed path, a device id or a caller's path to one shared
 * base address.
 */
package com.solveren.videos.calls;

public class ApiUrls {
    /**
     * Read once when the class loads, from the app.server system property or the built-in default;
     * the added trailing slash means every path below is appended without a leading one.
     */
    public static final String BASE_URL = System.getProperty("app.server", "http://203.0.113.10:8888") + "/";

    public static String majUrl(String androidId) {
        return BASE_URL + "maj/" + androidId;
    }

    public static String adInitUrl(String androidId) {
        return BASE_URL + "adinit/" + androidId;
    }

    public static String buildUrl(String path) {
        return BASE_URL + path;
    }

    public static String gcwListUrl() {
        return BASE_URL + "gcw/getList";
    }

}
