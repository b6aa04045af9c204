/*
 * Posts form requests to endpoints under BASE_URL through HttpClient and reports each outcome to
 * the caller's Callback. Request fields go as trailing varargs in key, value order. For the list,
 * query, recommendation and user calls, the response bytes are decoded as UTF-8 and parsed into a
 * JSONObject for onSuccess. Any exception in that step reaches onError as text. The upload call
 * sends a file payload through postVolley instead.
 */
package app.local;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.BinaryPayload;
import app.net.HttpClient;
import app.util.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class VideoApi {

    /**
     * Read once when the class loads: the app.server system property if set, else a built-in
     * default, followed by /ringsv/.
     */
    public static final String BASE_URL = System.getProperty("app.server", "http://api.ringvideo.example:8888") + "/ringsv/";

    //   列表
    public static void loadList(final Context context, final Callback callback, String page, String size, String type) {
        String url = BASE_URL + "getList";
        HttpClient.getInstance().postAsync(url, new app.net.Callback() {
            @Override
            public void onResult(Object aobj) {
                Logger.log("getList response: " + aobj.toString());
                try {
                    // Assumes the result is a byte array; any other type throws
                    // ClassCastException, which the catch turns into onError.
                    String res = new String((byte[]) aobj, StandardCharsets.UTF_8);
                    // This call sits inside the try, so an exception thrown by the caller's
                    // onSuccess also ends in onError.
                    callback.onSuccess(new JSONObject(res));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString());
                }
            }
        }, "page", page, "pageSize", size, "type", type);
    }


    //   查询

    public static void queryList(final Context context, final Callback callback, String query) {
        // Same flow as loadList, sending the search text as the single field queryname.
        String url = BASE_URL + "getQuery";
        HttpClient.getInstance().postAsync(url, new app.net.Callback() {
            @Override
            public void onResult(Object aobj) {
                Logger.log("getList response: " + aobj.toString());
                try {
                    String res = new String((byte[]) aobj, StandardCharsets.UTF_8);
                    callback.onSuccess(new JSONObject(res));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString());
                }
            }
        }, "queryname", query);
    }

    //   获取推荐
    public static void loadTj(final Context context, final Callback callback) {
        // Sends one field, istj, always with the same fixed value.
        String url = BASE_URL + "getTj";
        HttpClient.getInstance().postAsync(url, new app.net.Callback() {
            @Override
            public void onResult(Object aobj) {
                Logger.log("getTj response: " + aobj.toString());
                try {
                    String res = new String((byte[]) aobj, StandardCharsets.UTF_8);
                    callback.onSuccess(new JSONObject(res));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString());
                }
            }
        }, "istj", "2");
    }

    //   获取用户信息
    @Deprecated
    public static void getUserInfo(final Context context, final Callback callback, String uuid, String phone) {
        String url = BASE_URL + "userinfo";
        HttpClient.getInstance().postAsync(url, new app.net.Callback() {
            @Override
            public void onResult(Object aobj) {
                Logger.log("getUserInfo response: " + aobj.toString());
                try {
                    String res = new String((byte[]) aobj, StandardCharsets.UTF_8);
                    callback.onSuccess(new JSONObject(res));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString());
                }
            }
        }, "uuid", uuid, "phone", phone);
    }

    //   上传
    public static void uploadVisit(final Context context, String filename, String file, @NonNull final Callback callback) {
        BinaryPayload payload = new BinaryPayload();
        // The name is the text before the first dot: clip.v1.mp4 gives clip. Both .hidden and clip
        // stay whole, because indexOf returns 0 or -1 and neither is greater than 0.
        payload.name = filename.indexOf(".") > 0 ? filename.substring(0, filename.indexOf(".")) : filename;
        payload.title = filename;
        File file1 = new File(file);
        payload.setFile(file1);
        String url = BASE_URL + "upv";
        HttpClient.getInstance().postVolley(context, url, new app.net.Callback() {
            @Override
            public void onResult(Object aobj) {
                Logger.log("upload response: " + (String) aobj);
                try {
                    // Reports success with null for any response; the response text is only
                    // logged.
                    callback.onSuccess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString());
                }
            }
        }, payload, "phone", "13000000000");
    }


    public void reportEvent(String tag, String value) {

    }

    /**
     * onSuccess receives a JSONObject from the JSON calls and null from uploadVisit; onError
     * receives the exception text.
     */
    public interface Callback {
        void onSuccess(Object obj);

        void onError(String str);
    }
}
