/*
 * Wraps the app's HTTP endpoints in one process-wide object, reached through getInstance. Most
 * methods follow one path: put the arguments into a JsonStore under single-letter keys, GET or
 * POST it through HttpUtil, then wrap the reply text in a new JsonStore. They return either its
 * JSONObject or a model whose rank and title come from the reply's "r" and "e" fields. Those
 * models are filled from the "d" field by a parser only when "r" equals 1. A few GET endpoints
 * keep the last non-empty reply in the shared preferences and read it back when the request fails
 * or returns nothing. The methods share no mutable state beyond the three URLs built once in the
 * constructor.
 */
package com.solveren.videos.calls.api;

import android.content.SharedPreferences;

import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.carrier.model.BaseItem;
import com.solveren.videos.calls.model.detail.ItemBundle;
import com.solveren.videos.calls.model.group.VideoList;
import com.solveren.videos.calls.carrier.model.info.MediaDetail;
import com.solveren.videos.calls.carrier.model.info.MediaInfo;
import com.solveren.videos.calls.carrier.model.item.ItemList;
import com.solveren.videos.calls.carrier.model.ring.RingList;
import com.solveren.videos.calls.carrier.model.serial.ObjectList;
import com.solveren.videos.calls.carrier.model.track.TrackList;
import com.solveren.videos.calls.parser.MixedParser;
import com.solveren.videos.calls.parser.SubItemParser;
import com.solveren.videos.calls.parser.TagParser;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.linggan.util.HttpUtil;
import com.solveren.videos.calls.linggan.util.JsonStore;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NumberFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    /**
     * Lazily created single instance. It is set on the first getInstance call and reused
     * afterwards.
     */
    private static ServerApi instance;
    /**
     * Starts false and is not read or written by any method of this class.
     */
    private boolean initialized = false;
    /**
     * Prefix for the POST endpoints under "interface". It ends in "/" because the constructor
     * appends one to whichever host string it picks.
     */
    private final String baseUrl;
    /**
     * Prefix for the plain GET endpoints such as GetHotSearch and GetSoftVersion. It also ends in
     * "/".
     */
    private final String port80Url;
    /**
     * Prefix used only by userUpload. Unlike the other two it has no trailing "/", so that caller
     * adds "/UserUpload" itself.
     */
    private final String uploadUrl;

    /**
     * The literal false in each ternary means the second branch is the one evaluated. Each URL
     * therefore comes from the "app.server" system property, or from the given default when that
     * property is unset. When the property is set, all three fields share the same host text, and
     * the first two gain a trailing "/".
     */
    private ServerApi() {
        // the first branch points at the local test servers and is switched off
        baseUrl = false ? "http://192.168.1.153:8080/"
                : System.getProperty("app.server", "http://api.videoserver.example:8080") + "/";
        port80Url = false ? "http://192.168.1.153:80/"
                : System.getProperty("app.server", "http://api.videoserver.example:80") + "/";
        uploadUrl = false ? "http://192.168.1.156:8080"
                : System.getProperty("app.server", "http://upload.videoserver.example:8080");
    }

    /**
     * Returns the single ServerApi, building it on the first call. Every caller therefore sees the
     * URLs fixed by that first construction.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Fetches the gold order data with a GET. Any exception from HttpUtil is swallowed, so the
     * reply text stays "" and that empty text is what gets wrapped and returned.
     */
    public JSONObject getGoldOrder() {
        String url = port80Url + "/GetGoldOrder";
        String result = "";
        try {
            result = HttpUtil.get(url);
        } catch (Exception e) {
        }
        // The reply is passed to JsonStore without any check, whether the request succeeded or
        // left result at its initial value.
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * GETs the hot-search list and turns it into an ItemList. It has no try/catch, so an exception
     * thrown by HttpUtil.get reaches the caller.
     */
    public ItemList getHotSearch() {
        String url = port80Url + "GetHotSearch";
        String result = HttpUtil.get(url);
        Logger.log("hot result=" + result);
        JsonStore jsonp = new JsonStore(result);
        ItemList itemList = new ItemList();
        // "r" is copied as the rank and "e" as the title whatever their values. This lets callers
        // inspect the outcome even when no items are parsed.
        itemList.setRank(jsonp.getInt("r"));
        itemList.setTitle(jsonp.getString("e"));
        // The "d" array is handed to TagParser only when the rank is exactly 1. For any other
        // rank, the list's items are left as ItemList's default.
        if (itemList.getRank() == 1) {
            itemList.setItems(TagParser.parseTags(jsonp.getArray("d")));
        }
        return itemList;
    }

    /**
     * POSTs a paged request for the main content flow. The category goes under "a", the page
     * number under "b" and the page size under "c".
     */
    public JSONObject getMainFlow(String categoryId, int page, int pageSize) {
        String url = baseUrl + "/interface/GetSearchDownloadMain";
        JsonStore data = new JsonStore();
        data.putString("a", categoryId);
        data.putInt("b", page);
        data.putInt("c", pageSize);
        // Default reply of "{}". If the POST throws, the returned JSONObject is built from an
        // empty object rather than from the failed request.
        String result = "{}";
        try {
            result = HttpUtil.post(url, data);

            // Only the reply's length is logged, not its body.
            Logger.log("getMainFlow post=" + data.toJsonString() + " result="
                    + result.length());

            Logger.log("getMainFlow post=" + data.toJsonString()
                    + " result=" + result.length());
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * GETs the main page index. An exception leaves the "{}" default in place, so the caller
     * receives an empty object instead of an error.
     */
    public JSONObject getMainPageIndex() {
        String url = port80Url + "/GetMainPageIndex2";
        // The returned SharedPreferences is not kept. The method reads and writes no cached value.
        LingganUtil.getPreferences();
        String result = "{}";
        try {
            result = HttpUtil.get(url);
            Logger.log("getMainPageIndex=" + result);
        } catch (Exception e) {
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs a paged request for a user's content. The open id goes under "a", the token under "b",
     * the start offset under "c" and the count under "d".
     */
    public JSONObject getUserContent(String openId, String token, int begin,
            int num) {

        JsonStore data = new JsonStore();
        data.putString("a", openId);
        data.putString("b", token);
        data.putInt("c", begin);
        data.putInt("d", num);

        // With "{}" as the default, a failed POST is printed as a stack trace and the method still
        // returns a JSONObject built from an empty object.
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/v2/GetUserContentV2", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs the token under "a" to read the user's gold balance. A thrown exception is swallowed
     * and leaves the empty-string default.
     */
    public JSONObject getMemberGold(String token) {
        String url = baseUrl + "/interface/v2/GetUserGold";
        JsonStore datap = new JsonStore();
        datap.putString("a", token);
        String result = "";
        try {
            result = HttpUtil.post(url, datap);
            Logger.log("getMemberGold result=" + result);
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Reports the given open id as active. It has no try/catch, so a failure in HttpUtil.post
     * propagates to the caller.
     */
    public JSONObject reportActive(String openId) {
        String url = baseUrl + "/interface/v2/ReportActive";
        JsonStore datap = new JsonStore();
        datap.putString("a", openId);
        JsonStore jsonp = new JsonStore(HttpUtil.post(url, datap));
        return jsonp.getJson();
    }

    /**
     * GETs recommended keywords through a read-through cache. A non-empty reply is stored under
     * the full request URL as the preference key. A null or empty reply, or an exception, makes
     * the method return the last stored reply instead, or "" if none was ever stored.
     */
    public JSONObject getRecKeywords() {
        String url = port80Url + "GetRecKeywords";
        SharedPreferences sp = LingganUtil.getPreferences();

        String result = "";
        try {
            result = HttpUtil.get(url);
            // Checking for null before length keeps a null reply from HttpUtil.get from throwing
            // here. Null is treated like an empty reply and answered from the cache.
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor e = sp.edit();
                e.putString(url, result);
                // commit writes synchronously. The cached copy is therefore on disk before parsing
                // begins, even though the method goes on to use the in-memory string.
                e.commit();
            } else {
                result = sp.getString(url, "");
            }
        } catch (Exception e) {
            result = sp.getString(url, "");
        }

        Logger.log("result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs six integers for the download search: type "a", first "b", view type "c", begin "d",
     * count "e" and type number "f". No try/catch, so network errors reach the caller.
     */
    public JSONObject getSearchDownload(int type, int first, int view_type,
            int begin, int num, int type_number) {

        JsonStore data = new JsonStore();
        data.putInt("a", type);
        data.putInt("b", first);
        data.putInt("c", view_type);
        data.putInt("d", begin);
        data.putInt("e", num);
        data.putInt("f", type_number);

        Logger.log("getSearchDownload post==" + data.toJsonString());

        String result;
        result = HttpUtil.post(
                baseUrl + "/interface/GetSearchDownload", data);
        Logger.log("getSearchDownload result==" + result);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs the search key under "a" and builds a TrackList from the reply. Its tracks are parsed
     * by VideoParser only when "r" is 1.
     */
    public TrackList getSearchDownloadByKey(String key) {

        JsonStore data = new JsonStore();
        data.putString("a", key);

        String result = HttpUtil.post(
                baseUrl + "/interface/GetSearchDownloadByKey", data);
        JsonStore jsonp = new JsonStore(result);
        TrackList trackList = new TrackList();
        trackList.setRank(jsonp.getInt("r"));
        trackList.setTitle(jsonp.getString("e"));
        // The raw reply is logged only after rank and title have been read from it.
        Logger.log("getSearchDownloadByKey: " + result);
        if (trackList.getRank() == 1) {
            trackList.setTracks(VideoParser.parseVideos(jsonp.getArray("d")));
        }
        return trackList;
    }

    /**
     * Requests a share code. The vlist argument is optional: when it is null, key "c" is left out
     * of the request instead of being sent empty.
     */
    public JSONObject genShareCode(int type, int code, String vlist) {

        JsonStore data = new JsonStore();
        data.putInt("a", type);
        data.putInt("b", code);
        if (vlist != null) {
            data.putString("c", vlist);
        }
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/GenShareCode", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * GETs the banner list with the same fallback cache as getRecKeywords. Here the cache key is
     * the fixed string "GetSpecialBannerWithAD", not the URL. Parsing uses org.json directly, so a
     * reply or cached text that is not a JSON object, or that lacks "r" or "e", throws
     * JSONException to the caller.
     */
    public ObjectList getSpecialBanner() throws JSONException {
        String url = port80Url + "GetSpecialBannerWithAD";
        SharedPreferences sp = LingganUtil.getPreferences();
        String result = "";
        try {
            result = HttpUtil.get(url);
            Logger.log("getSpecialIndex=" + result);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor e = sp.edit();
                e.putString("GetSpecialBannerWithAD", result);
                e.commit();
            } else {
                result = sp.getString("GetSpecialBannerWithAD", "");
            }

        } catch (Exception e) {
            result = sp.getString("GetSpecialBannerWithAD", "");
        }
        // When neither the network nor the cache yields any text, result is "". The org.json
        // constructor rejects that with the JSONException this method declares.
        JSONObject json = new JSONObject(result);
        ObjectList specials = new ObjectList();
        specials.setRank(json.getInt("r"));
        specials.setTitle(json.getString("e"));
        // Only a rank of 1 makes MixedParser read the "d" array. getJSONArray throws if "d" is
        // missing or is not an array.
        if (specials.getRank() == 1) {
            specials.setObjects(MixedParser.parseMixed(json.getJSONArray("d")));
        }
        return specials;
    }

    /**
     * GETs the special-topic list with the URL-keyed fallback cache. It parses the "d" array into
     * sub-items only when "r" is 1. Because result is assigned in every branch, it is never read
     * uninitialised.
     */
    public ItemBundle getSpecialTopic() {
        String url = port80Url + "GetSpecialTopic";
        SharedPreferences sp = LingganUtil.getPreferences();

        String result;
        try {
            result = HttpUtil.get(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor e = sp.edit();
                e.putString(url, result);
                e.commit();
            } else {
                result = sp.getString(url, "");
            }
        } catch (Exception e) {
            result = sp.getString(url, "");
        }

        JsonStore jsonp = new JsonStore(result);
        ItemBundle specials = new ItemBundle();
        specials.setRank(jsonp.getInt("r"));
        specials.setTitle(jsonp.getString("e"));
        if (specials.getRank() == 1) {
            specials.setItems(SubItemParser.parseSubItems(jsonp.getArray("d")));
        }
        return specials;
    }

    /**
     * Fetches a token from a separate secure host instead of baseUrl. The bundle argument is
     * already-built JSON text that JsonStore parses. The request goes through postSecure, and only
     * the reply's length is logged.
     */
    public JSONObject getToken(String bundle) {
        String url = System.getProperty("app.server", "https://token.ringservice.example") + "/secure/getToken.do";
        JsonStore data = new JsonStore(bundle);
        Logger.log("getToken post=" + data.toJsonString());
        String result = HttpUtil.postSecure(url, data);
        // The null check keeps the length log from throwing when postSecure returns null.
        Logger.log("getToken result length=" + (result == null ? 0 : result.length()));
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * GETs the top list with the URL-keyed fallback cache. Its "d" array goes through VideoParser,
     * the same parser used for track and upload lists, and the result is stored as the RingList's
     * rings.
     */
    public RingList getTopSing() {

        String url = port80Url + "GetTopSing";
        SharedPreferences sp = LingganUtil.getPreferences();

        String result;
        try {
            result = HttpUtil.get(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor e = sp.edit();
                e.putString(url, result);
                e.commit();
            } else {
                result = sp.getString(url, "");
            }
        } catch (Exception e) {
            result = sp.getString(url, "");
        }

        RingList topRingList = new RingList();
        JsonStore jsonp = new JsonStore(result);
        topRingList.setRank(jsonp.getInt("r"));
        topRingList.setTitle(jsonp.getString("e"));
        if (topRingList.getRank() == 1) {
            topRingList.setRings(VideoParser.parseVideos(jsonp.getArray("d")));
        }
        return topRingList;
    }

    /**
     * POSTs an empty JsonStore, so the request body carries no fields. There is no try/catch.
     */
    public JSONObject getUdCaller() {

        String url = baseUrl + "/interface/v2/GetUdCaller";

        JsonStore data = new JsonStore();
        Logger.log("getUdCaller post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("getUdCaller result=" + result);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs the open id and returns that user's uploads as a VideoList. A swallowed exception
     * leaves result as "", and the list's rank and title then come from whatever JsonStore reads
     * out of that.
     */
    public VideoList getUserUpload(String openId) {
        String url = baseUrl + "interface/v2/GetUserUpload";

        JsonStore json = new JsonStore();
        json.putString("a", openId);

        String result = "";
        try {
            Logger.log("GetUserUpload data" + json.toJsonString());
            result = HttpUtil.post(url, json);
            Logger.log("GetUserUpload result" + result);
        } catch (Exception e) {
        }

        JsonStore p = new JsonStore(result);

        VideoList videoList = new VideoList();
        videoList.setRank(p.getInt("r"));
        videoList.setTitle(p.getString("e"));

        // Videos are attached only for rank 1. Any other rank returns the list with just rank and
        // title set.
        if (videoList.getRank() == 1) {
            videoList.setVideos(VideoParser.parseVideos(p.getArray("d")));
        }
        return videoList;
    }

    /**
     * POSTs the open id under "a" to GetUserInfo. loadUserInfo calls the same endpoint with a
     * token in that slot instead.
     */
    public JSONObject getUserInfo(String openId) {
        String url = baseUrl + "/interface/v2/GetUserInfo";
        JsonStore data = new JsonStore();
        data.putString("a", openId);
        Logger.log("getUserInfo post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("getUserInfo result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * The same JsonStore variable first serves as the empty request body and is then replaced by
     * the parsed reply.
     */
    public JSONObject getVUserList() {
        String url = baseUrl + "/interface/v2/GetVUserList";
        JsonStore jsonp = new JsonStore();
        String result = HttpUtil.post(url, jsonp);
        Logger.log("getVUserList result=" + result);
        jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs the id and returns the parsed VideoInfo, caching each non-empty reply under the key
     * "VideoInfo_" followed by the id. A failed or empty request falls back to that cached text.
     * The method returns null whenever the rank read from the reply is not 1.
     */
    public VideoInfo getVideoInfo(String id) {
        JsonStore data = new JsonStore();
        // String.valueOf on a String argument gives the same text. A null id is sent as the four
        // characters "null", and the cache key below becomes "VideoInfo_null".
        data.putString("a", String.valueOf(id));
        SharedPreferences sp = LingganUtil.getPreferences();
        String url = "VideoInfo_" + id;
        String result;
        try {
            result = HttpUtil.post(
                    baseUrl + "interface/VideoInfo", data);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor e = sp.edit();
                e.putString(url, result);
                e.commit();
            } else {
                result = sp.getString(url, "");
            }
        } catch (Exception e) {
            result = sp.getString(url, "");
        }
        JsonStore jsonp = new JsonStore(result);
        // The BaseItem only holds rank and title for the check below. It is never returned.
        BaseItem baseItem = new BaseItem();
        baseItem.setRank(jsonp.getInt("r"));
        baseItem.setTitle(jsonp.getString("e"));
        if (baseItem.getRank() == 1) {
            return VideoParser.parseVideo(jsonp.getObject("d"));
        }
        return null;
    }

    /**
     * POSTs the open id and a type string to fetch a like list. No exception handling, so network
     * failures reach the caller.
     */
    public JSONObject getZanList(String openid, String type) {

        JsonStore data = new JsonStore();
        data.putString("a", openid);
        data.putString("b", type);

        Logger.log("getZanList post=" + data.toJsonString());
        String result;

        result = HttpUtil.post(baseUrl + "/interface/get_zan_v2", data);
        Logger.log("getZanList result=" + result);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs the install report: device type "a", two version strings "b" and "c", mid "d", client
     * id "e", mcc "f", province "x" and city "y". Only rank and title are taken from the reply;
     * its data field is not read.
     */
    public BaseItem install(String dtype, String bigver, String softver,
            String mid, String clientid, String mcc, String province, String city) {

        JsonStore data = new JsonStore();
        data.putString("a", dtype);
        data.putString("b", bigver);
        data.putString("c", softver);
        data.putString("d", mid);
        data.putString("e", clientid);
        data.putString("f", mcc);
        data.putString("x", province);
        data.putString("y", city);

        String result = HttpUtil.post(
                baseUrl + "/interface/Install", data);

        JsonStore js = new JsonStore(result);
        BaseItem baseItem = new BaseItem();
        baseItem.setRank(js.getInt("r"));
        baseItem.setTitle(js.getString("e"));
        return baseItem;
    }

    /**
     * POSTs an empty body to a JSP page under baseUrl and returns its JSON configuration. No
     * try/catch.
     */
    public JSONObject ksPayConfig() {
        String url = baseUrl + "ks_pay_config.jsp";
        JsonStore data = new JsonStore();

        Logger.log("ks_pay_config post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);

        Logger.log("ks_pay_config result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs the token to LoadClientRP. On an exception the stack trace is printed and the "{}"
     * default is returned as an empty object.
     */
    public JSONObject loadClientRp(String token) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        String result = "{}";
        try {
            Logger.log("loadClientRP data=" + data.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "/interface/LoadClientRP", data);
            Logger.log("loadClientRP result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Sends the token under "a" to the same GetUserInfo endpoint that getUserInfo uses with an
     * open id, logging the request and reply.
     */
    public JSONObject loadUserInfo(String token) {
        String url = baseUrl + "/interface/v2/GetUserInfo";

        JsonStore data = new JsonStore();
        data.putString("a", token);
        Logger.log("loadUserInfo post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("loadUserInfo result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Passes both arguments to the v2 Login endpoint as "a" and "b". The request body, including
     * both arguments, is written to the log before sending.
     */
    public JSONObject login(String a, String b) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putString("b", b);

        Logger.log("loginLogin post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/v2/Login", data);
        Logger.log("loginLogin result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Counts a download. The type and content id are sent as integers under "a" and "c", the open
     * id under "b", and the two extra strings under "x" and "y".
     */
    public JSONObject countSingDownload(int dtype, String openid,
            int contentid, String x, String y) {
        JsonStore data = new JsonStore();
        data.putInt("a", dtype);
        data.putString("b", openid);
        data.putInt("c", contentid);
        data.putString("x", x);
        data.putString("y", y);
        Logger.log("CountSingDownload post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "interface/count/CountSingDownload", data);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Sends the seven string arguments unchanged, in order, under keys "a" to "g". The full
     * request is logged before sending.
     */
    public JSONObject register(String a, String b, String c, String d,
            String e, String f, String g) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putString("b", b);
        data.putString("c", c);
        data.putString("d", d);
        data.putString("e", e);
        data.putString("f", f);
        data.putString("g", g);

        Logger.log("loginRegister post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/v2/Register", data);
        Logger.log("loginRegister result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Builds a payment request in which "c" is fixed to the text "1" whatever the arguments.
     * openid, pid, lottery and cid go under "a", "b", "d" and "e". Exceptions are swallowed,
     * leaving "" as the reply.
     */
    public JSONObject aliPreRingPay(String openid, String pid, String lottery,
            String cid) {
        JsonStore data = new JsonStore();
        data.putString("a", openid);
        data.putString("b", pid);
        // The returned AppManager is not kept. The value for "c" below does not depend on it.
        AppManager.getInstance();
        data.putString("c", 1 + "");
        data.putString("d", lottery);
        data.putString("e", cid);
        String result = "";
        try {
            Logger.log("aliPreRingPay data=" + data.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "/interface/AliPreRingPay", data);
            Logger.log("aliPreRingPay result=" + result);
        } catch (Exception e) {
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Requests an SMS code for the phone number. Key "b" is fixed to "2" on every call.
     */
    public JSONObject sendSmsCode(String phone) {
        JsonStore data = new JsonStore();
        data.putString("a", phone);
        data.putString("b", "2");
        Logger.log("loginSmsCode post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/v2/GetSmsCode", data);
        Logger.log("loginSmsCode result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs an anonymous login. The open id and nickname go under "a" and "b", and the head image
     * and mid under "x" and "y".
     */
    public JSONObject anonyLogin(String openId, String nickname,
            String headImg, String mid) {

        JsonStore data = new JsonStore();
        data.putString("a", openId);
        data.putString("b", nickname);
        data.putString("x", headImg);
        data.putString("y", mid);

        Logger.log("anonyLogin=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/AnonyLogin", data);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Sends the two device identifiers as "a" and "b" and returns the reply. No exception
     * handling.
     */
    public JSONObject registerDevice(String imei, String imsi) {
        JsonStore data = new JsonStore();
        data.putString("a", imei);
        data.putString("b", imsi);
        JsonStore js = new JsonStore(HttpUtil.post(baseUrl + "/interface/RegisterDevice", data));
        return js.getJson();
    }

    /**
     * Sends version and channel as "a" and "b" to fetch notifications. No exception handling.
     */
    public JSONObject getNotifications(String version, String channel) {
        JsonStore data = new JsonStore();
        data.putString("a", version);
        data.putString("b", channel);
        JsonStore js = new JsonStore(HttpUtil.post(baseUrl + "/interface/GetNotifications", data));
        return js.getJson();
    }

    /**
     * POSTs the two arguments to the vlogin endpoint and logs both the request body and the reply.
     */
    public JSONObject loginVip(String a, String b) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putString("b", b);
        Logger.log("loginVip post=" + data.toJsonString());
        String result = HttpUtil.post(baseUrl + "interface/v2/vlogin",
                data);
        Logger.log("loginVip result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Sends the token and a gold amount to Buy. A failed request prints its stack trace and leaves
     * "" as the reply, which is logged and then wrapped like any other.
     */
    public JSONObject buy(String token, int gold) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putInt("b", gold);
        Logger.log("buy data=" + data.toJsonString());
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/v2/Buy", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("buy result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Fetches messages. The int named type goes under "c" and the parameter c goes under "d". That
     * c value also prefixes both log lines, so the request and reply logs of one call can be
     * matched.
     */
    public JSONObject getMessage(String a, int b, int type, int c) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putInt("b", b);
        data.putInt("c", type);
        data.putInt("d", c);
        String result = "";
        try {
            Logger.log(c + "data=" + data.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "interface/v2/message_get_v2", data);
            Logger.log(c + "result=" + result);
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs four strings to pay_op. Its log lines use the "buy" prefix, the same as the buy
     * method.
     */
    public JSONObject payOp(String a, String b, String c, String d) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putString("b", b);
        data.putString("c", c);
        data.putString("d", d);
        Logger.log("buy post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "interface/cring/pay_op", data);
        Logger.log("buy result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs the token to check for new messages. Any exception is swallowed and leaves the ""
     * default.
     */
    public JSONObject getMessageNew(String token) {
        String url = baseUrl + "interface/v2/message_new_v2";
        JsonStore data = new JsonStore();
        data.putString("a", token);
        String result = "";
        try {

            result = HttpUtil.post(url, data);
            Logger.log("messageNew result=" + result);
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Fetches a paged change list. Token and open id go under "a" and "b", the start and count
     * under "c" and "d". The "{}" default covers a thrown exception.
     */
    public JSONObject changeList(String token, String openid, int begin, int num) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putString("b", openid);
        data.putInt("c", begin);
        data.putInt("d", num);
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/ChangeList", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Applies a state change to one content item. The state is sent as an integer under "b", while
     * the content id and type stay strings under "c" and "d".
     */
    public JSONObject opUserContent(String token, int state,
            String content_id, String type) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putInt("b", state);
        data.putString("c", content_id);
        data.putString("d", type);

        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/v2/OPUserContent", data);
            Logger.log("result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Checks the user's content status and returns only rank and title. After a swallowed
     * exception, both are read from the "" default.
     */
    public BaseItem checkUserContent(String token) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/v2/CheckUserContent", data);
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        BaseItem baseItem = new BaseItem();
        baseItem.setRank(jsonp.getInt("r"));
        baseItem.setTitle(jsonp.getString("e"));
        return baseItem;
    }

    /**
     * Requests a payment key. Only the reply's length is logged, and the null check keeps that log
     * line from throwing on a null reply.
     */
    public JSONObject payKey(String token) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        Logger.log("pay_key post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "interface/cring/pay_key", data);
        Logger.log("pay_key result length=" + (result == null ? 0 : result.length()));
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Fetches a page of top-level comments for a video: video id "a", page "b", page size "c", the
     * extra int "d" and user id "e". An exception is only logged, and the "" default is wrapped.
     */
    public JSONObject commentGetRoot(int videoId, int page, int pageSize, int b,
            String userId) {
        JsonStore data = new JsonStore();
        data.putInt("a", videoId);
        data.putInt("b", page);
        data.putInt("c", pageSize);
        data.putInt("d", b);
        data.putString("e", userId);

        Logger.log("commentGetRoot data" + data.toJsonString());
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "interface/comment_get_V2", data);
        } catch (Exception e) {
            Logger.log("e" + e);
        }
        Logger.log("result" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Sends the profile fields of the LoginUser under "a" to "h", with sex as the only integer.
     * Each getter is called directly, so a null info throws NullPointerException before any
     * request is made.
     */
    public JSONObject saveUserInfo(LoginUser info) {
        JsonStore data = new JsonStore();
        data.putString("a", info.getOpenid());
        data.putString("b", info.getUserImg());
        data.putString("c", info.getUserName());
        data.putInt("d", info.getSex());
        data.putString("e", info.getBirthday());
        data.putString("f", info.getInfo());
        data.putString("g", info.getSignature());
        data.putString("h", info.getBgUrl());

        Logger.log("saveUserInfo post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/v2/SaveUserInfo", data);
        Logger.log("saveUserInfo result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Fetches a page of replies under one root comment. The root comment id is sent as a string
     * under "b", between the int video id and the paging values.
     */
    public JSONObject commentGetSmall(int videoId, String rootCommentId, int page,
            int pageSize, String userId) {
        JsonStore data = new JsonStore();
        data.putInt("a", videoId);
        data.putString("b", rootCommentId);
        data.putInt("c", page);
        data.putInt("d", pageSize);
        data.putString("e", userId);

        Logger.log("commentGetSmall data" + data.toJsonString());
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "interface/comment_reply_get_V2", data);
        } catch (Exception e) {
            Logger.log("e" + e);
        }
        Logger.log("result" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Saves the WeChat union mapping of open id, union id and token. A failure prints its stack
     * trace and returns an empty object from "{}".
     */
    public JSONObject saveWxUnion(String openid, String unionid, String token) {
        JsonStore data = new JsonStore();
        data.putString("a", openid);
        data.putString("b", unionid);
        data.putString("c", token);
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/save_wx_union", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Likes a comment or resource using a two-level request. The user fields are serialised to a
     * JSON string and nested under "a" of the outer body.
     */
    public JSONObject commentLike(String userId, String userName, int userAge,
            String userIcon, String token_b, int type, String typea,
            String typeb, String mainid) {

        JsonStore data = new JsonStore();
        data.putString("a", userId);
        data.putString("b", userName);
        data.putInt("c", userAge);
        data.putString("d", userIcon);

        JsonStore data_b = new JsonStore();
        // The inner user data is sent as a string value, not as a nested object, so the server
        // receives it as already-encoded JSON text.
        data_b.putString("a", data.toJsonString());
        data_b.putString("b", token_b);
        // When typeb is exactly "res", "c" carries the int type; otherwise it carries the string
        // typea. For example, typeb "res" with type 2 sends "c":2, and any other typeb with typea
        // "x" sends "c":"x". The equals call on the literal also handles a null typeb.
        if ("res".equals(typeb)) {
            data_b.putInt("c", type);
        } else {
            data_b.putString("c", typea);
        }
        data_b.putString("d", typeb);
        data_b.putString("e", mainid);
        // "f" carries the int type on every call, so in the "res" case it repeats the value
        // already sent under "c".
        data_b.putInt("f", type);

        Logger.log("commentLike data" + data_b.toJsonString());
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "interface/op_zan_v2", data_b);
        } catch (Exception e) {
            Logger.log("e" + e);
        }
        Logger.log("result" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Saves login profile data. The query type goes under "a" and the type under "d", with the
     * user's name, sex, open id and icon URL between and after them. Exceptions are swallowed and
     * "{}" is used.
     */
    public JSONObject saveLoginUserInfo(int querytype, LoginUser info, int type) {
        JsonStore data = new JsonStore();
        data.putInt("a", querytype);
        data.putString("b", info.getUserName());
        data.putInt("c", info.getSex());
        data.putInt("d", type);
        data.putString("e", info.getOpenid());
        data.putString("f", info.getIconUrl());
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/SaveLoginUserInfoV2", data);
        } catch (Exception e) {
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Publishes a comment in two layers. Token, user token, video id and text are serialised as a
     * string under "a" of the outer body, next to the open id and user type. The vid1 argument is
     * not placed in either layer.
     */
    public JSONObject commentPublish(String token, String openid,
            String user_token, int user_type, int video_id, int vid1, String str) {

        JsonStore data = new JsonStore();
        // An exception while filling the inner object is swallowed. The outer request is then sent
        // with whatever fields were added before it.
        try {
            data.putString("a", token);
            data.putString("b", user_token);
            data.putInt("c", video_id);
            data.putString("d", str);
        } catch (Exception e) {
        }
        Logger.log("userjson=" + data.toJsonString());

        JsonStore data_b = new JsonStore();
        data_b.putString("a", data.toJsonString());
        data_b.putString("b", openid);
        data_b.putInt("c", user_type);

        String result = "";
        try {
            Logger.log("data=" + data_b.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "interface/comment_publish_V2", data_b);
            Logger.log("result=" + result);
        } catch (Exception e) {
        }
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    public JSONObject takeRp(String token, String device_id, String rp_id,
            String version) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putString("b", device_id);
        data.putString("c", rp_id);
        data.putString("d", version);

        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/TakeRP", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Publishes a reply. Both the author and the replied-to user are built as separate four-field
     * objects, each sent as a JSON string under "b" and "c" of the outer body.
     */
    public JSONObject commentPublishSmall(String token, String openid,
            int user_type, String user_token, String token_a, String openid_a,
            int user_type_a, String sub_user_token, int type, int video_id,
            String mainid, String content, String small_id) {
        JsonStore user = new JsonStore();

        try {
            user.putString("a", token);
            user.putString("b", openid);
            user.putInt("c", user_type);
            user.putString("d", user_token);
        } catch (Exception e1) {
        }

        JsonStore user_a = new JsonStore();

        try {
            user_a.putString("a", token_a);
            user_a.putString("b", openid_a);
            user_a.putInt("c", user_type_a);
            user_a.putString("d", sub_user_token);
        } catch (Exception e) {
        }

        // The outer body adds the reply type "a", main comment id "d", text "e" and small id "f"
        // around the two serialised user strings.
        JsonStore data = new JsonStore();

        data.putInt("a", type);
        data.putString("b", user.toJsonString());
        data.putString("c", user_a.toJsonString());
        data.putString("d", mainid);
        data.putString("e", content);
        data.putString("f", small_id);

        String result = "";
        try {
            Logger.log("commentPublishSmall data="
                    + data.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "interface/comment_reply_V2", data);
            Logger.log("result=" + result);
        } catch (Exception e) {
        }

        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs the open id to fetch the user's fans list, logging the request and reply. No exception
     * handling.
     */
    public JSONObject userFans(String openid) {

        String url = baseUrl + "/interface/v2/UserFans";
        JsonStore data = new JsonStore();
        data.putString("a", openid);
        Logger.log("userFans post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("userFans result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Reports an ad event with eight string fields under "a" to "h". The reply is parsed with
     * org.json directly: a swallowed request error leaves "{}", while a reply that is not a JSON
     * object throws JSONException to the caller.
     */
    public JSONObject countGdt(String token, String openid, String ad_id,
            String act, String mid, String clientId, String pos,
            String ad_channel) throws JSONException {

        Logger.log("countGDT");
        Logger.log("ad_id=" + ad_id);
        Logger.log("act=" + act);
        Logger.log("pos=" + pos);
        Logger.log("ad_channel=" + ad_channel);

        JsonStore data = new JsonStore();

        data.putString("a", token);
        data.putString("b", openid);
        data.putString("c", ad_id);
        data.putString("d", act);
        data.putString("e", mid);
        data.putString("f", clientId);
        data.putString("g", pos);
        data.putString("h", ad_channel);

        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/count/gdt", data);
        } catch (Exception e) {
        }
        return new JSONObject(result);
    }

    /**
     * POSTs the open id to fetch the accounts the user follows. It mirrors userFans apart from the
     * endpoint.
     */
    public JSONObject userFollows(String openid) {

        String url = baseUrl + "/interface/v2/UserFollows";
        JsonStore data = new JsonStore();
        data.putString("a", openid);
        Logger.log("userFollows post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("userFollows result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * Counts a preview with the same five fields and key layout as countSingDownload, posted to
     * the CountSingPreview endpoint.
     */
    public JSONObject countSingPreview(int dtype, String openid,
            int contentid, String x, String y) {
        JsonStore data = new JsonStore();
        data.putInt("a", dtype);
        data.putString("b", openid);
        data.putInt("c", contentid);
        data.putString("x", x);
        data.putString("y", y);
        Logger.log("ountSingPreview post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "interface/count/CountSingPreview", data);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Registers an upload on the upload host, not baseUrl. It returns null when the reply is empty
     * according to NumberFormatter.isNotEmpty, and that includes a request that threw. Otherwise
     * it returns a BaseItem holding only rank and title.
     */
    public BaseItem userUpload(String openid, String token_a, String name,
            String id, String type, String token_b) {
        String url = uploadUrl + "/UserUpload";

        JsonStore data = new JsonStore();

        data.putString("a", openid);
        data.putString("b", token_a);
        data.putString("c", name);
        data.putString("d", id);
        data.putString("e", type);
        data.putString("f", token_b);

        String result = "";
        try {
            result = HttpUtil.post(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (NumberFormatter.isNotEmpty(result)) {
            JsonStore jsonp = new JsonStore(result);
            BaseItem details = new BaseItem();
            details.setRank(jsonp.getInt("r"));
            details.setTitle(jsonp.getString("e"));
            return details;
        }
        return null;
    }

    /**
     * Deletes a comment. The id goes under "b" and the token under "a"; the order of the put calls
     * does not change which key each value uses.
     */
    public JSONObject deleteComment(int id, String token, String openid) {
        JsonStore data = new JsonStore();
        data.putInt("b", id);
        data.putString("a", token);
        data.putString("c", openid);

        Logger.log("deleteComment post=" + data.toJsonString());
        String result = HttpUtil.post(
                baseUrl + "/interface/comment_delete_V2", data);
        Logger.log("deleteComment result=" + result);

        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Requests a cash withdrawal. The amount is passed through as the caller's string, not
     * converted to a number. A failure prints its stack trace and returns an empty object from
     * "{}".
     */
    public JSONObject wxDrawCash(String openid, String token, String amount,
            String ip, String dd, String name) {
        JsonStore data = new JsonStore();
        data.putString("a", openid);
        data.putString("b", token);
        data.putString("c", amount);
        data.putString("d", ip);
        data.putString("e", dd);
        data.putString("f", name);

        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/WXDrawCash", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * POSTs the open id to fetch the withdrawal list, falling back to "{}" on an exception.
     */
    public JSONObject drawList(String openid) {
        JsonStore data = new JsonStore();
        data.putString("a", openid);

        String result = "{}";
        try {
            result = HttpUtil.post(baseUrl
                    + "/interface/DrawList", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Same request layout as aliPreRingPay: "c" is fixed to "1", so the third and fourth arguments
     * move up to keys "d" and "e". For example, arguments (a, b, c, d) are sent as a, b, "1", c,
     * d.
     */
    public JSONObject wxPreRingPay(String a, String b, String c, String d) {
        JsonStore data = new JsonStore();
        data.putString("a", a);
        data.putString("b", b);
        AppManager.getInstance();
        data.putString("c", 1 + "");
        data.putString("d", c);
        data.putString("e", d);

        String result = "";
        try {
            Logger.log("wxPreRingPay data=" + data.toJsonString());
            result = HttpUtil.post(
                    baseUrl + "/interface/WXPreRingPay", data);
            Logger.log("wxPreRingPay result=" + result);
        } catch (Exception e) {
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Follows or unfollows a user. The boolean is sent as the word "follow" when true and "cancel"
     * when false under "c".
     */
    public JSONObject followOp(String token, String openid, boolean isFollow) {
        String url = baseUrl + "/interface/v2/FollowOP";

        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putString("b", openid);
        if (isFollow) {
            data.putString("c", "follow");
        } else
            data.putString("c", "cancel");
        Logger.log("followOP post=" + data.toJsonString());
        String result = HttpUtil.post(url, data);
        Logger.log("followOP result=" + result);

        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * GETs the launch ad from a host string built here, separate from the three fields. Without
     * the "app.server" property it uses the default host with no port, unlike baseUrl and
     * port80Url.
     */
    public JSONObject getKaiPingAd() {
        String url = System.getProperty("app.server", "http://api.videoserver.example") + "/KaiPingAD";
        String result = "{}";
        try {
            result = HttpUtil.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Reports an ad request with seventeen fields under "a" to "q". The density and start time are
     * sent as decimal strings built by concatenation, while width, height, position and type stay
     * integers.
     */
    public JSONObject gdtAd(int client_total_time, String openid, String pos,
            String ad_id, String sign, String mmsi, String total_time,
            String list, String mid, String clientId, int width, int height,
            int x, int y, double density, long starttime, int type)
            throws JSONException {

        JsonStore data = new JsonStore();
        data.putInt("a", client_total_time);
        data.putString("b", openid);
        data.putString("c", pos);
        data.putString("d", ad_id);
        data.putString("e", sign);
        data.putString("f", mmsi);
        data.putString("g", total_time);
        data.putString("h", list);
        data.putString("i", mid);
        data.putString("j", clientId);
        data.putInt("k", width);
        data.putInt("l", height);
        data.putInt("m", x);
        data.putInt("n", y);
        // Concatenation gives Java's default double text, so a density of 3.0 is sent as "3.0",
        // not "3".
        data.putString("o", density + "");
        data.putString("p", starttime + "");
        data.putInt("q", type);

        String result = "{}";
        try {
            result = HttpUtil.post(baseUrl
                    + "interface/ad/GDT", data);
        } catch (Exception e) {
        }
        Logger.log("result=" + result);
        // A swallowed request error leaves "{}", which parses to an empty object. Any non-object
        // reply raises the declared JSONException.
        return new JSONObject(result);
    }

    /**
     * Returns the raw GET reply text without parsing it. Network failures propagate, and a null
     * from HttpUtil.get is returned as is.
     */
    public String getTempBgmMusic() {
        String url = port80Url + "TEMP_BGM_MUSIC";
        String result = HttpUtil.get(url);
        Logger.log("result=" + result);
        return result;
    }

    /**
     * Searches background music by key under "a". A failure prints its stack trace and returns an
     * empty object from "{}".
     */
    public JSONObject getBgmMusicByKey(String key) {
        JsonStore data = new JsonStore();
        data.putString("a", key);
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/GetBgmMusicByKey", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Fetches a free resource by id and channel, both sent as integers. No exception handling.
     */
    public JSONObject getCailingFreeRes(int id, int channel) {
        JsonStore data = new JsonStore();
        data.putInt("a", id);
        data.putInt("b", channel);
        Logger.log("getCailingFreeRes post=" + data.toJsonString());
        String result = HttpUtil.post(baseUrl
                + "interface/cring/get_free_res", data);
        Logger.log("getCailingFreeRes result=" + result);
        JsonStore jsonp = new JsonStore(result);
        return jsonp.getJson();
    }

    /**
     * POSTs token and open id to read change totals, falling back to "{}" on an exception.
     */
    public JSONObject getChangeTotal(String token, String openid) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        data.putString("b", openid);
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/GetChangeTotal", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * Reads the comment ad configuration for a mid. Like countGdt, it parses with org.json
     * directly, so a malformed reply throws JSONException while a failed request yields an empty
     * object.
     */
    public JSONObject getCommentAdConfig(String mid) throws JSONException {
        JsonStore data = new JsonStore();
        data.putString("a", mid);
        String result = "{}";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/sdk/comment_ad_config", data);
            Logger.log("result" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject(result);
    }

    /**
     * Asks whether the token's owner is buying gold for the first time. A failed request prints
     * its stack trace and leaves "" as the reply.
     */
    public JSONObject isFirstBuyGold(String token) {
        JsonStore data = new JsonStore();
        data.putString("a", token);
        String result = "";
        try {
            result = HttpUtil.post(
                    baseUrl + "/interface/v2/IsFirstBuyGold", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonStore js = new JsonStore(result);
        return js.getJson();
    }

    /**
     * GETs the version record for the given type, appended directly to the path after an
     * underscore. When "r" is 1, the "d" object's fields "a" to "e" fill a MediaInfo as title,
     * artist, duration, path and bitrate.
     */
    public MediaDetail getSoftVersion(String type) {
        String url = port80Url + "GetSoftVersion_" + type;
        String result = HttpUtil.get(url);
        Logger.log("getGetSoftVersion=" + result);
        JsonStore jsonp = new JsonStore(result);
        MediaDetail media = new MediaDetail();

        media.setRank(jsonp.getInt("r"));
        media.setTitle(jsonp.getString("e"));
        // The rank is read again from the reply rather than from media.getRank. Both come from the
        // same "r" value.
        if (jsonp.getInt("r") == 1) {
            // If any of the five fields is missing or of the wrong type, the JSONException is
            // caught before setMedia runs. The returned MediaDetail then carries rank and title
            // but no media.
            try {
                MediaInfo info = new MediaInfo();
                info.setTitle(jsonp.getObject("d").getString("a"));
                info.setArtist(jsonp.getObject("d").getString("b"));
                info.setDurationMs(jsonp.getObject("d").getLong("c"));
                info.setPath(jsonp.getObject("d").getString("d"));
                info.setBitrate(jsonp.getObject("d").getInt("e"));
                media.setMedia(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return media;
    }

}
