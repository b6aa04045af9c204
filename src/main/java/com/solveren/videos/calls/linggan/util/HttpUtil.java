package com.solveren.videos.calls.linggan.util;

import app.net.HttpClient;

import java.nio.charset.StandardCharsets;

/**
 * ServerApi's transport over HttpClient: GET with the query in the URL, POST with the JsonStore's
 * JSON text as the body. Every call answers the response text, or "" when nothing came back.
 */
public class HttpUtil {

    private static final String JSON = "application/json; charset=utf-8";

    public static String get(String url) {
        return text(HttpClient.getInstance().request(url, "GET", null, null, 30));
    }

    public static String post(String url, JsonStore data) {
        return text(HttpClient.getInstance().request(url, "POST", data.toJsonString(), JSON, 30));
    }

    /** The body goes as AesHelper's envelope, the way RpWebActivity posts it. */
    public static String postSecure(String url, JsonStore data) {
        return text(HttpClient.getInstance().request(url, "POST", AesHelper.encrypt(data.toJsonString()), JSON, 30));
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
