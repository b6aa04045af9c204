/*
 * Keeps the app's ringtone, user and list state in static fields, with static methods that load,
 * change and persist it. Startup needs initPaths before loadLocalData, because initCurrentRing and
 * checkCallerDb build file paths from the save-path fields. loadLocalData builds loginUser and
 * currentRing from preferences. loadServerData then fills the lists, page counters and gold count
 * through ServerApi calls, which run synchronously and block the calling thread. Views register
 * one listener per kind through the set*Listener methods, and the notify* methods forward events
 * to that listener when it is not null. Tip flags, the DIY list and the logged-in user are stored
 * in SharedPreferences under fixed keys.
 */
package com.solveren.videos.calls.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velrario.app.linggan.data.FileDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.linggan.paper.SetPaperService;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ResultCallback;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.util.ZipUtil;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.carrier.model.info.MediaDetail;
import com.solveren.videos.calls.carrier.model.ring.RingList;
import com.solveren.videos.calls.carrier.model.serial.ObjectList;
import com.solveren.videos.calls.model.detail.ItemBundle;
import com.solveren.videos.calls.model.group.VideoList;
import com.solveren.videos.calls.tracking.EventLogger;

import app.local.LocalStore;
import app.local.VideoApi;
import logger.pretty.PrettyLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one copy of this state and every
 * listener slot holds at most one listener.
 */
public class RingManager {
    private static OnReadyListener updateListener;
    private static OnLoadStateListener loadMoreListener;
    public static boolean isCalling;
    public static int goldNum;
    private static OnRefreshListener refreshListener;
    private static OnRingtoneChangedListener finishListener;
    /**
     * initCurrentRing sets this from the DEFAULT_RING_* preferences. isOwnRing dereferences it
     * without a check, so it must be set before any isOwnRing call.
     */
    public static VideoInfo currentRing;
    /**
     * Preference keys for the current ring. initCurrentRing reads them with fallbacks and
     * clearDefaultRing removes them. The type and id keys hold ints and the rest hold strings.
     */
    private static final String DEFAULT_RING_ID = "default_ring_id";
    private static final String DEFAULT_RING_NAME = "default_ring_name";
    private static final String DEFAULT_RING_AUTHOR = "default_ring_author";
    private static final String DEFAULT_RING_TIME = "default_ring_time";
    private static final String DEFAULT_RING_SIZE = "default_ring_size";
    private static final String DEFAULT_RING_PIC = "default_ring_pic";
    private static final String DEFAULT_RING_BIG_PIC = "default_ring_big_pic";
    private static final String DEFAULT_RING_VIDEO_URL = "default_ring_video_url";
    private static final String DEFAULT_RING_TYPE = "default_ring_type";
    private static final String DEFAULT_RING_DIY_VIDEO_PATH = "deault_ring_diy_video_path";
    private static final String DEFAULT_RING_DIY_PIC_PATH = "deault_ring_diy_pic_path";
    /**
     * Title that initCurrentRing gives currentRing when no ring name is stored.
     */
    public static final String NOT_SET = "\u672a\u8bbe\u7f6e";
    /**
     * File name appended to videoSavePath to form the fallback video path for a type-1 ring that
     * has no stored DIY path.
     */
    public static final String NO_VIDEO_FILE = "\u4e0d\u64ad\u653e\u89c6\u9891\u4e86.mp4";
    public static int screenWidth;
    public static int screenHeight;
    public static int pageIndex = 1;
    /**
     * Filled by loadSoftVersion. hasNewVersion treats null, or a result with null version info, as
     * no update.
     */
    public static MediaDetail softVersionResult;
    public static String deviceId;
    /**
     * Each DIY_* prefix is joined with a slot number from 1 to DIY_COUNT to form a per-item key,
     * e.g. DIY_VIDEO_NAME + 3. addDiy, saveDiyList, loadDiyData and deleteDiy all use this scheme.
     */
    private static final String DIY_VIDEO_NAME = "DiyVideoName-";
    public static boolean isPlaying;
    private static final String DIY_VIDEO_AUTHOR = "DiyVideoAuthor-";
    private static OnRingListListener userDataListener;
    private static final String DIY_VIDEO_TIME = "DiyVideoTime-";
    private static OnVisibilityListener visibilityListener;
    private static final String DIY_FILE_SIZE = "DiyFileSize-";
    private static OnPageVisibilityListener pageVisibilityListener;
    private static final String DIY_PASSED = "DiyPassed-";
    private static OnTabVisibilityListener tabVisibilityListener;
    private static final String DIY_VIDEO_PATH = "DiyVideoPath-";
    private static OnTipListener tipListener;
    /**
     * Number of DIY slots written so far. deleteDiy does not lower it; it only blanks a slot's
     * name.
     */
    private static final String DIY_COUNT = "DiyCount-";
    public static boolean isFullScreen;
    private static final String DIY_PIC_PATH = " -";
    public static String currentPath;
    public static LoginUser loginUser;
    private static OnCheckListener checkListener;
    private static String currentTitle;
    private static OnPlayerListener stateListener;
    private static String currentTag;
    /**
     * initPaths sets the *SavePath fields and imagePath together. Each ends in a slash, so callers
     * append file names directly, as in dataSavePath + "phone_head.db".
     */
    public static String videoSavePath;
    private static OnGoldChangedListener goldListener;
    public static String musicSavePath;
    private static OnLikeChangedListener likeListener;
    public static String dataSavePath;
    public static OnSelectListener videoSelectListener;
    public static String categorySavePath;
    public static String downloadSavePath;
    public static String adSavePath;
    public static String imagePath;
    private static OnMessageListener messageListener;
    /**
     * Set in initLoginUser from the other RingManager's stored user level, and written back there
     * by saveUserId(true).
     */
    public static int ringMode;
    public static int pendingCount;
    public static boolean isFirstLaunch;
    public static int statusBarHeight;
    public static int cacheVersion;
    /**
     * Numeric id that anonymousLogin assigns and saveUserId persists. initLoginUser reads it with
     * 0 as the default.
     */
    public static int userId;
    public static ItemBundle topicData;
    public static String phoneNumber;
    public static String localVersion;
    public static String channelId;
    public static ObjectList recommendData = null;
    /**
     * Collected videos, merged page by page from the server, or taken from LocalStore when
     * LocalStore reports no login. likePage counts the pages of 50 already fetched, and the same
     * scheme applies to downloadPage and reviewedPage.
     */
    public static LinkedList<VideoInfo> likeList = new LinkedList<>();
    public static int likePage = 0;
    public static int downloadPage = 0;
    public static LinkedList<VideoInfo> downloadedList = new LinkedList<>();
    /**
     * Ids of liked videos. Every read and write in this class holds the lock on this list.
     */
    public static LinkedList<Integer> likedIds = new LinkedList<>();
    public static LinkedList<VideoInfo> myReviewedList = new LinkedList<>();
    public static int reviewedPage = 0;
    public static LinkedList<VideoInfo> recommendList = new LinkedList<>();
    /**
     * The user's uploads as last fetched by loadUploadPassedList. isUploadPassed matches against
     * this list by title.
     */
    private static List<VideoInfo> userUploadContentList = new LinkedList<>();
    public static int recommendPage = 0;
    public static boolean recommendLoaded = false;
    public static boolean isLoadingTopic = false;
    public static LinkedList<VideoInfo> pendingLikeList = new LinkedList<>();
    public static boolean isFirstLoad = false;
    public static boolean inCall = false;
    public static boolean isBackground = false;
    public static List<FollowUser> fanList = new LinkedList<>();
    /**
     * A CopyOnWriteArrayList, so loadPreviewData's background thread can add entries while other
     * threads iterate. deleteMyFollow can also remove an entry inside its own loop over the list.
     */
    public static List<FollowUser> followList = new CopyOnWriteArrayList<>();
    public static boolean isInitialized = false;
    public static boolean isFollowLoaded = false;
    public static boolean isDownloadLoaded = false;
    public static boolean contactRingsCleared = false;

    static {
        try {
            // Runs on first use of the class, so AppManager must already hold the Application.
            // localVersion feeds hasNewVersion and is also sent, together with channelId, in
            // addDownloadList and anonymousLogin. A NameNotFoundException is only printed and
            // leaves both fields null.
            ApplicationInfo applicationInfo = AppManager.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(AppManager.getInstance().getApplication().getPackageName(), 128);
            localVersion = AppManager.getInstance().getApplication().getPackageManager()
                    .getPackageInfo(AppManager.getInstance().getApplication().getPackageName(), 0).versionName;
            channelId = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each set*Tips method writes one boolean flag that hasAnyTips reads. commit writes
     * synchronously before the method returns.
     */
    public static void setCollectTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("collect_tips", show);
        editor.commit();
    }

    /**
     * Does nothing when the callback is null. The lookup runs on a new thread and the callback is
     * invoked on that thread rather than the caller's; a null result goes to onError.
     */
    public static void fetchDiyAsync(String id, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoInfo info = ServerApi.getInstance().getVideoInfo(id);
                if (info != null) {
                    callback.onSuccess(info);
                } else {
                    callback.onError("server error");
                }
            }
        }).start();
    }

    /**
     * Passes the ring to the other RingManager's saveDefaultRingOptional, logs the success event
     * and sets the FirstSetRing flag that isFirstSetRing reads. currentRing is not updated here.
     */
    public static void applyRingtone(Context context, VideoInfo info, boolean flag) {
        PrettyLogger.debug("\u8bbe\u7f6e:" + flag + ">>" + info);
        com.velrario.app.linggan.ringmanager.RingManager.saveDefaultRingOptional(context, info, flag);
        PrettyLogger.debug("type=" + info.getType());
        PrettyLogger.debug("title=" + info.getTitle());
        PrettyLogger.debug("_display_name=" + info.getTitle());
        PrettyLogger.debug("artist=" + info.getAuthor());
        EventLogger.logSetVideoSuccess("" + info.getId());
        setFirstSetRing();
    }

    public static void notifyRefreshUserData() {
        OnRingListListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onRefreshTips();
        }
    }

    public static void setDiyTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("diy_tips", show);
        editor.commit();
    }

    /**
     * true is forwarded to onPlayerStart and false to onPlayerStop. Nothing happens when no player
     * listener is registered.
     */
    public static void notifyState(boolean enabled) {
        if (enabled) {
            OnPlayerListener listener = stateListener;
            if (listener != null) {
                listener.onPlayerStart();
            }
        } else {
            OnPlayerListener listener = stateListener;
            if (listener != null) {
                listener.onPlayerStop();
            }
        }
    }

    /**
     * Only sets the flag to true. No method in this class clears it again.
     */
    public static void setFirstSetRing() {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("FirstSetRing", true);
        editor.commit();
    }

    /**
     * Returns false for a null info or when LingganUtil gives no local path. Otherwise it only
     * checks that the file exists, not that its contents are complete.
     */
    public static boolean isRingFileExists(VideoInfo info) {
        if (info == null) {
            return false;
        }
        String path = LingganUtil.getLocalPath(info);
        return path != null && new File(path).exists();
    }

    /**
     * Same as applyRingtone but for one phone number: saveRingEntryOptional receives the number
     * along with the ring.
     */
    public static void applyDiyRingtone(Context context, String number, VideoInfo info, boolean flag) {
        com.velrario.app.linggan.ringmanager.RingManager.saveRingEntryOptional(context, number, info, flag);
        EventLogger.logSetVideoSuccess("" + info.getId());
        setFirstSetRing();
    }

    /**
     * Compares the stored localVersion with the server's version name, and a negative
     * compareVersion result sets the flag. Returns false until loadSoftVersion has stored a result
     * that carries version info.
     */
    public static boolean hasNewVersion() {
        PrettyLogger.debug("softVersionResult==" + RingManager.softVersionResult);
        MediaDetail softVersionResult = RingManager.softVersionResult;
        boolean hasNew = false;
        if (softVersionResult != null && softVersionResult.getVersionInfo() != null) {
            String netVersion = RingManager.softVersionResult.getVersionInfo().getVersionName();
            PrettyLogger.debug("localVersion==" + RingManager.localVersion);
            PrettyLogger.debug("netVersion==" + netVersion);
            if (LingganUtil.compareVersion(RingManager.localVersion, netVersion) < 0) {
                hasNew = true;
            }
            PrettyLogger.debug("hasNewVersion==" + hasNew);
        }
        return hasNew;
    }

    public static void setFriendTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("friend_tips", show);
        editor.commit();
    }

    /**
     * Every path sits under vic/ in the app's external pictures directory. getExternalFilesDir can
     * return null, for example when storage is unavailable. Any exception here switches all seven
     * fields to the same layout under the external storage root, so the fields are always assigned
     * together.
     */
    public static void initPaths(Context context) {
        try {
            videoSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/video/";
            musicSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/music/";
            dataSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/data/";
            categorySavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/vic/download/category/";
            downloadSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/";
            adSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/ad/";
            // Built from categorySavePath, so it must be assigned after that field.
            imagePath = categorySavePath + "thumb/";
        } catch (Exception e) {
            e.printStackTrace();
            videoSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/video/";
            musicSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/music/";
            dataSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/data/";
            categorySavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";
            downloadSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";
            adSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/ad/";
            imagePath = categorySavePath + "thumb/";
        }
        PrettyLogger.debug("videoSavePath=" + videoSavePath);
    }

    public static void setGoldTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("gold_tips", show);
        editor.commit();
    }

    /**
     * Blocks on several ServerApi calls, one after another. When no user is logged in, the server
     * loads return early and only the local likes and liked ids are filled. The listener calls at
     * the end pass null, which makes the views redraw from the lists instead of adding a single
     * item.
     */
    public static void initUserData() {
        PrettyLogger.debug("initUserData()");
        if (loginUser != null) {
            // Sends the user's info to the server and gives the openid to the other RingManager
            // before any list is loaded.
            ServerApi.getInstance().saveUserInfo(loginUser);
            com.velrario.app.linggan.ringmanager.RingManager.setUserId(loginUser.getOpenid());
        }
        loadLocalLikes(AppManager.getInstance().getApplication());
        loadLikeList();
        loadReviewedList();
        loadGoldNum();
        loadFollowList();
        loadFanList();
        loadLocalLikedIds(AppManager.getInstance().getApplication());
        OnRingListListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onDownloadAdded(null);
            RingManager.userDataListener.onLikeAdded(null);
            RingManager.userDataListener.onListChanged();
            RingManager.userDataListener.onClear();
        }
    }

    /**
     * Writes the exact marker that hasInCall looks for.
     */
    public static void setHaveInCall(Context context) {
        AppUtils.writeFile(context, "haveincall.txt", "1");
    }

    /**
     * An exact, case-sensitive comparison with three names. RomFinder must therefore return a
     * non-null, lowercase name.
     */
    public static boolean isSupportedRom() {
        String rom = RomFinder.getRomName();
        return rom.equals("oppo") || rom.equals("xiaomi") || rom.equals("huawei");
    }

    public static void setCurrentTag(String currentTag) {
        RingManager.currentTag = currentTag;
    }

    /**
     * A DIY ring (type 1) matches currentRing by video path, but an empty current path never
     * matches. A server ring (type 0) matches by id; e.g. info id 12 of type 0 against a
     * currentRing with id 12 returns true. Other types never match. A type-1 info needs a non-null
     * video path.
     */
    public static boolean isOwnRing(VideoInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getType() == 1 && info.getVideoPath().equals(currentRing.getVideoPath()) && !currentRing.getVideoPath().equals("")) {
            return true;
        }
        return info.getType() == 0 && info.getId() == currentRing.getId();
    }

    public static void setRingListListener(OnRingListListener userDataListener) {
        RingManager.userDataListener = userDataListener;
    }

    /**
     * Linear search of followList by userId. Returns false when logged out, even if the list still
     * holds entries.
     */
    public static boolean isFollowByUser(String userId) {
        PrettyLogger.debug("isFollowByUser=" + userId);
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            for (FollowUser user : followList) {
                if (user.getUserId().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setLocalTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("local_tips", show);
        editor.commit();
    }

    /**
     * Below API 23 the result is false without reading the file. From API 23 on, only the exact
     * content "1" written by setHaveInCall counts. The result is also kept in inCall.
     */
    public static boolean hasInCall(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            inCall = false;
        } else {
            String content = AppUtils.readFile(context, "haveincall.txt");
            PrettyLogger.debug("haveincall==" + content);
            if (content != null && content.equals("1")) {
                inCall = true;
            } else {
                inCall = false;
            }
        }
        return inCall;
    }

    public static void notifyMessage(String message) {
        OnMessageListener listener = RingManager.messageListener;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /**
     * Checks the id while holding the list's lock. The int id is boxed to match the list's
     * Integers. info must be non-null.
     */
    public static boolean isLiked(VideoInfo info) {
        synchronized (likedIds) {
            if (likedIds.contains(info.getId())) {
                PrettyLogger.debug("isLike true");
                return true;
            }
        }
        return false;
    }

    public static void setNewVersionTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("new_version", show);
        editor.commit();
    }

    /**
     * This getter and the other tip getters return false when the flag was never written.
     */
    public static boolean hasCollectTip() {
        return LingganUtil.getPreferences().getBoolean("collect_tips", false);
    }

    public static boolean isDiyTips() {
        return LingganUtil.getPreferences().getBoolean("diy_tips", false);
    }

    public static void setTabVisibilityListener(OnTabVisibilityListener listener) {
        tabVisibilityListener = listener;
    }

    public static boolean hasFriendTip() {
        return LingganUtil.getPreferences().getBoolean("friend_tips", false);
    }

    public static void setCheckListener(OnCheckListener listener) {
        checkListener = listener;
    }

    public static boolean isGoldTips() {
        return LingganUtil.getPreferences().getBoolean("gold_tips", false);
    }

    public static void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public static boolean isLocalTips() {
        return LingganUtil.getPreferences().getBoolean("local_tips", false);
    }

    public static void setFinishListener(OnRingtoneChangedListener listener) {
        finishListener = listener;
    }

    /**
     * True when any one of the six tip flags is set. The allow_* flags are not part of this check.
     */
    public static boolean hasAnyTips() {
        if (hasCollectTip()) {
            return true;
        }
        if (isDiyTips()) {
            return true;
        }
        if (hasFriendTip()) {
            return true;
        }
        if (isLocalTips()) {
            return true;
        }
        if (isNewVersionTips()) {
            return true;
        }
        if (isGoldTips()) {
            return true;
        }
        return false;
    }

    public static void setLoadStateListener(OnLoadStateListener listener) {
        loadMoreListener = listener;
    }

    public static boolean isNewVersionTips() {
        return LingganUtil.getPreferences().getBoolean("new_version", false);
    }

    public static void setReadyListener(OnReadyListener listener) {
        updateListener = listener;
    }

    /**
     * Matches by title only, against whatever loadUploadPassedList last fetched. That list is
     * empty until the first fetch, so until then every title reads as not passed.
     */
    public static boolean isUploadPassed(String title) {
        if (title == null) {
            return false;
        }
        for (VideoInfo info : userUploadContentList) {
            if (title.equals(info.getTitle())) {
                return true;
            }
        }
        return false;
    }

    public static void setMessageListener(OnMessageListener messageListener) {
        RingManager.messageListener = messageListener;
    }

    /**
     * Checks whether the logged-in user's own openid appears in fanList, the list that loadFanList
     * fills.
     */
    public static boolean isInFollowerList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            for (FollowUser user : fanList) {
                if (user.getUserId().equals(RingManager.loginUser.getOpenid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setLikeListener(OnLikeChangedListener likeListener) {
        RingManager.likeListener = likeListener;
    }

    /**
     * Order matters here: initCurrentRing must build currentRing before it is passed to
     * saveDefaultRingOptional, and initPaths must already have set dataSavePath for checkCallerDb.
     * Any exception skips the remaining steps and is only printed.
     */
    public static void loadLocalData(Context context) {
        try {
            initLoginUser(context);
            initCurrentRing(context);
            com.velrario.app.linggan.ringmanager.RingManager.saveDefaultRingOptional(context.getApplicationContext(), currentRing, false);
            com.velrario.app.linggan.ringmanager.RingManager.loadRingList(context);
            checkCallerDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTipListener(OnTipListener listener) {
        tipListener = listener;
    }

    public static void initCurrentRing(Context context) {
        try {
            // Reads the multi-process "linggan" preferences. Every key has a fallback, so a fresh
            // install gets a ring titled NOT_SET with empty pictures and no video url.
            SharedPreferences preferences = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
            String name = preferences.getString(DEFAULT_RING_NAME, NOT_SET);
            String author = preferences.getString(DEFAULT_RING_AUTHOR, "\u9ed8\u8ba4");
            String time = preferences.getString(DEFAULT_RING_TIME, "23s");
            String size = preferences.getString(DEFAULT_RING_SIZE, "3.38M");
            String bigPic = preferences.getString(DEFAULT_RING_BIG_PIC, "");
            String pic = preferences.getString(DEFAULT_RING_PIC, "");
            String videoUrl = preferences.getString(DEFAULT_RING_VIDEO_URL, "");
            // The type defaults to 1, which sends a fresh install down the DIY branch below.
            int type = preferences.getInt(DEFAULT_RING_TYPE, 1);
            int id = preferences.getInt(DEFAULT_RING_ID, 0);
            (currentRing = new VideoInfo()).setId(id);
            currentRing.setTime(time);
            currentRing.setTitle(name);
            currentRing.setAuthor(author);
            currentRing.setSize(size);
            currentRing.setPic(pic);
            currentRing.setBigPic(bigPic);
            currentRing.setVideoUrl(videoUrl);
            currentRing.setType(type);
            if (type == 1) {
                // The fallback path is built from videoSavePath, so initPaths must run first or
                // the path starts with "null". The thumbnail fallback is a method argument, so
                // createVideoThumb runs even when a picture path is stored.
                String diyVideoPath = preferences.getString(DEFAULT_RING_DIY_VIDEO_PATH,
                        videoSavePath + NO_VIDEO_FILE);
                String diyPicPath = preferences.getString(DEFAULT_RING_DIY_PIC_PATH,
                        LingganUtil.createVideoThumb(diyVideoPath));
                currentRing.setPicPath(diyPicPath);
                currentRing.setVideoPath(diyVideoPath);
                PrettyLogger.debug("loadDefaultRing:" + diyVideoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGoldListener(OnGoldChangedListener goldListener) {
        RingManager.goldListener = goldListener;
    }

    /**
     * Reads slots from DIY_COUNT down to 1, so the most recently added item comes first; e.g. with
     * DIY_COUNT 3 the order is slot 3, then 2, then 1. Slots with an empty title, as left by
     * deleteDiy, are skipped. So is any item that VideoInfo's equality says is already in the
     * list. Any exception returns the items collected so far.
     */
    public static List<VideoInfo> loadDiyData() {
        LinkedList<VideoInfo> list = new LinkedList<>();
        try {
            SharedPreferences preferences = LingganUtil.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt(DIY_COUNT, 0);
            PrettyLogger.debug("diyNum==" + count);
            for (; count > 0; count--) {
                String name = preferences.getString(DIY_VIDEO_NAME + count, "");
                String author = preferences.getString(DIY_VIDEO_AUTHOR + count, "");
                String time = preferences.getString(DIY_VIDEO_TIME + count, "");
                String videoPath = preferences.getString(DIY_VIDEO_PATH + count, "");
                String picPath = preferences.getString(DIY_PIC_PATH + count, "");
                long fileSize = preferences.getLong(DIY_FILE_SIZE + count, 0L);
                boolean passed = preferences.getBoolean(DIY_PASSED + count, false);
                VideoInfo info = new VideoInfo();
                info.setAuthor(author);
                info.setFileSize(fileSize);
                info.setTitle(name);
                info.setPassed(passed);
                info.setTime(time);
                info.setType(1);
                info.setVideoPath(videoPath);
                info.setPicPath(picPath);
                PrettyLogger.debug("loadDiyData");
                // A title found among the user's passed uploads is marked passed in the returned
                // item and in its slot. That write is saved by the commit after the loop.
                if (isUploadPassed(name)) {
                    editor.putBoolean(DIY_PASSED + count, true);
                    info.setPassed(true);
                }
                if (!list.contains(info) && !"".equals(info.getTitle())) {
                    PrettyLogger.debug("i=" + count);
                    PrettyLogger.debug("adddiy=" + info.getTitle());
                    list.add(info);
                }
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setPageVisibilityListener(OnPageVisibilityListener listener) {
        pageVisibilityListener = listener;
    }

    /**
     * Fetches the page of 50 downloads at downloadPage. A non-empty page is merged without
     * duplicates, advances the page and reports more to the load-state listener. An empty page
     * reports no more. A null response or an "r" other than 1 reports nothing.
     */
    public static void loadDownloadList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().getUserContent(RingManager.loginUser.getOpenid(), "TYPE_DOWNLOAD", downloadPage, 50);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parseVideos(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!downloadedList.contains(info)) {
                                    downloadedList.add(info);
                                }
                            }
                            PrettyLogger.debug("myDownloadList.size===" + downloadedList.size());
                            downloadPage++;
                            notifyLoadFinished(true);
                        } else {
                            notifyLoadFinished(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts SetPaperService with the video's local path, the numeric userId and the video id as
     * extras. The path is passed whether or not the file exists, and the success event is logged
     * before the service starts.
     */
    public static void setVideoRing(Context context, VideoInfo info) {
        PrettyLogger.debug("\u51c6\u5907\u8bbe\u7f6e\u58c1\u7eb8....");
        Intent intent = new Intent(context, SetPaperService.class);
        Bundle bundle = new Bundle();
        PrettyLogger.debug("videoid" + info.getId());
        PrettyLogger.debug("paper" + LingganUtil.getLocalPath(info));
        bundle.putSerializable("paper", LingganUtil.getLocalPath(info));
        bundle.putSerializable("userid", userId);
        bundle.putSerializable("videoid", info.getId());
        EventLogger.logDynamicDesktopSuccess("" + info.getId());
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Appends one slot after the current count: with DIY_COUNT 2 it writes slot 3 and sets
     * DIY_COUNT to 3, all in one commit. It does not check for an existing item with the same
     * title.
     */
    public static void addDiy(VideoInfo info) {
        SharedPreferences preferences = LingganUtil.getPreferences();
        int count = preferences.getInt(DIY_COUNT, 0) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DIY_COUNT, count);
        editor.putString(DIY_VIDEO_NAME + count, info.getTitle());
        editor.putString(DIY_VIDEO_AUTHOR + count, info.getAuthor());
        editor.putString(DIY_VIDEO_TIME + count, info.getTime());
        editor.putBoolean(DIY_PASSED + count, info.isPassed());
        editor.putLong(DIY_FILE_SIZE + count, info.getFileSize());
        editor.putString(DIY_VIDEO_PATH + count, info.getVideoPath());
        editor.putString(DIY_PIC_PATH + count, info.getPicPath());
        editor.commit();
    }

    /**
     * The like, download and reviewed loaders all report here, so the listener cannot tell which
     * list finished.
     */
    public static void notifyLoadFinished(boolean hasMore) {
        OnLoadStateListener listener = loadMoreListener;
        if (listener != null) {
            listener.onLoadState(hasMore);
        }
    }

    public static void setCurrentTitle(String currentTitle) {
        RingManager.currentTitle = currentTitle;
    }

    /**
     * For a logged-in user, first counts the download with the server and ignores any failure
     * there, then adds the video to the user's download content. On r == 1 the video goes to the
     * front unless already present, and the method returns true either way. Returns false when
     * logged out or when the server does not confirm. userDataListener must be registered on the
     * adding path.
     */
    public static boolean addDownloadList(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            try {
                ServerApi.getInstance().countSingDownload(info.getId(), "1", userId, channelId, localVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject object = ServerApi.getInstance().opUserContent(RingManager.loginUser.getOpenid(), info.getId(), "TYPE_DOWNLOAD", "ADD");
            PrettyLogger.debug("addDownloadList=" + object);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        if (!downloadedList.contains(info)) {
                            downloadedList.addFirst(info);
                            userDataListener.onDownloadAdded(info);
                        }
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same paging as loadDownloadList, but for TYPE_COLLECT into likeList, advancing likePage.
     */
    public static void loadLikeList() {
        PrettyLogger.debug("loadLikeList()");
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().getUserContent(RingManager.loginUser.getOpenid(), "TYPE_COLLECT", likePage, 50);
            PrettyLogger.debug("loadLikeList   jsonObject===" + object);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parseVideos(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!likeList.contains(info)) {
                                    likeList.add(info);
                                }
                            }
                            PrettyLogger.debug("myLikeList.size===" + likeList.size());
                            likePage++;
                            notifyLoadFinished(true);
                        } else {
                            notifyLoadFinished(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        PrettyLogger.debug("loadLikeList()   return");
    }

    public static void setVisibilityListener(OnVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Returns false without a server call when the video is already in likeList. After the server
     * confirms, the video goes to the front and both the list listener and the like listener are
     * told. userDataListener must be registered on this path.
     */
    public static boolean addLike(VideoInfo info) {
        PrettyLogger.debug("addLikeList()");
        LinkedList<VideoInfo> list = likeList;
        if (list != null && list.contains(info)) {
            PrettyLogger.debug("addLikeList()111");
            return false;
        }
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().opUserContent(RingManager.loginUser.getOpenid(), info.getId(), "TYPE_COLLECT", "ADD");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        likeList.addFirst(info);
                        userDataListener.onLikeAdded(info);
                        notifyLikeAdded();
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        PrettyLogger.debug("addLikeList()222");
        return false;
    }

    /**
     * Runs only when LocalStore reports no login. Copies the locally stored likes from index
     * likePage * 50 onwards and skips any already present; e.g. with likePage 1 and 70 stored
     * likes it copies indices 50 to 69.
     */
    public static void loadLocalLikes(Context context) {
        if (!LocalStore.getInstance().isLogged()) {
            LinkedList list = LocalStore.getInstance().getLikeList();
            for (int i = likePage * 50; i < list.size(); i++) {
                if (!likeList.contains(list.get(i))) {
                    ((LinkedList) likeList).add(list.get(i));
                }
            }
        }
    }

    /**
     * Forwards show or hide to the general, page and tab visibility listeners in that order, each
     * one only if registered.
     */
    public static void notifyVisibility(boolean visible) {
        if (visible) {
            OnVisibilityListener listener = visibilityListener;
            if (listener != null) {
                listener.onShow();
            }
            OnPageVisibilityListener pageListener = pageVisibilityListener;
            if (pageListener != null) {
                pageListener.onShow();
            }
            OnTabVisibilityListener tabListener = tabVisibilityListener;
            if (tabListener != null) {
                tabListener.onShow();
            }
        } else {
            OnVisibilityListener listener = visibilityListener;
            if (listener != null) {
                listener.onHide();
            }
            OnPageVisibilityListener pageListener = pageVisibilityListener;
            if (pageListener != null) {
                pageListener.onHide();
            }
            OnTabVisibilityListener tabListener = tabVisibilityListener;
            if (tabListener != null) {
                tabListener.onHide();
            }
        }
    }

    /**
     * Adds the user unless followList already holds one with the same userId. Does nothing when
     * logged out or when given null.
     */
    public static void addFollow(FollowUser user) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn() && user != null) {
            int found = 0;
            for (FollowUser followed : followList) {
                if (followed.getUserId().equals(user.getUserId())) {
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                followList.add(user);
            }
            return;
        }
    }

    public static void notifyReady() {
        OnReadyListener listener = updateListener;
        if (listener != null) {
            listener.onReady();
        }
    }

    public static void setStateListener(OnPlayerListener listener) {
        stateListener = listener;
    }

    public static void notifyChecked(boolean checked) {
        if (checked) {
            OnCheckListener listener = checkListener;
            if (listener != null) {
                listener.onChecked();
            }
        } else {
            OnCheckListener listener = checkListener;
            if (listener != null) {
                listener.onUnchecked();
            }
        }
    }

    /**
     * Merges the server's follow list into followList through addFollow, so this method never
     * removes entries; stale ones stay until deleteMyFollow or clearUserData. A malformed entry
     * throws out of the loop, and the entries after it are skipped.
     */
    public static void loadFollowList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().userFollows(RingManager.loginUser.getOpenid());
            if (object != null) {
                try {
                    if (object.getInt("r") != 1) {
                        return;
                    }
                    JSONArray jsonArray = object.getJSONArray("d");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        addFollow(parseFollowUser(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the server's single-letter keys onto FollowUser. Keys "a" to "i" are required, and a
     * missing one throws JSONException to the caller.
     */
    private static FollowUser parseFollowUser(JSONObject jsonObject) throws JSONException {
        FollowUser user = new FollowUser();
        user.setUserId(jsonObject.getString("a"));
        user.setNickname(jsonObject.getString("b"));
        user.setAvatar(jsonObject.getString("c"));
        user.setIntro(jsonObject.getString("d"));
        user.setBgUrl(jsonObject.getString("e"));
        user.setBirthday(jsonObject.getString("f"));
        user.setLocation(jsonObject.getString("g"));
        user.setGender(jsonObject.getString("h"));
        user.setLevel(jsonObject.getInt("i"));
        try {
            JSONObject counts = jsonObject.getJSONObject("j");
            user.setFollowCount(counts.getInt("a"));
            user.setFansCount(counts.getInt("b"));
        } catch (Exception e) {
            // the counts object is optional
        }
        return user;
    }

    /** fanList: the users who follow the logged-in user (ServerApi.userFans), in the server's order. */
    public static void loadFanList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            // Builds a new list and assigns it only after every entry has parsed. A parse error
            // therefore leaves the previous fanList in place, and readers holding the old list are
            // not affected.
            JSONObject object = ServerApi.getInstance().userFans(loginUser.getOpenid());
            try {
                if (object != null && object.getInt("r") == 1) {
                    List<FollowUser> fans = new LinkedList<>();
                    JSONArray jsonArray = object.getJSONArray("d");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fans.add(parseFollowUser(jsonArray.getJSONObject(i)));
                    }
                    fanList = fans;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveDiyList(List<VideoInfo> list) {
        OnRingListListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onListChanged();
        }
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        // Same keys as addDiy/loadDiyData: DIY_COUNT and indices 1..n, with list.get(0) at n,
        // since loadDiyData reads from n down to 1.
        editor.putInt(DIY_COUNT, list.size());
        // For a list [A, B, C], i = 1 writes C, i = 2 writes B and i = 3 writes A, so loadDiyData
        // returns A, B, C. Slots above the new count, left from an earlier and longer list, stay
        // in the preferences but are not read.
        for (int i = 1; i <= list.size(); i++) {
            VideoInfo info = list.get(list.size() - i);
            editor.putString(DIY_VIDEO_AUTHOR + i, info.getAuthor());
            editor.putString(DIY_VIDEO_NAME + i, info.getTitle());
            editor.putString(DIY_VIDEO_PATH + i, info.getVideoPath());
            editor.putString(DIY_PIC_PATH + i, info.getPicPath());
            editor.putLong(DIY_FILE_SIZE + i, info.getFileSize());
            editor.putString(DIY_VIDEO_TIME + i, info.getTime());
            editor.putBoolean(DIY_PASSED + i, info.isPassed());
        }
        editor.commit();
    }

    /**
     * Reflects the last loadUploadPassedList result. It stays false until that method has filled
     * the list.
     */
    public static boolean hasUploadContent() {
        PrettyLogger.debug("userUploadContentList isEmpty==" + userUploadContentList.isEmpty());
        return !userUploadContentList.isEmpty();
    }

    /**
     * Same paging as loadDownloadList, but for TYPE_UPLOAD into myReviewedList, advancing
     * reviewedPage.
     */
    public static void loadReviewedList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().getUserContent(RingManager.loginUser.getOpenid(), "TYPE_UPLOAD", reviewedPage, 50);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parseVideos(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!myReviewedList.contains(info)) {
                                    myReviewedList.add(info);
                                }
                            }
                            PrettyLogger.debug("myReviewedList.size===" + myReviewedList.size());
                            reviewedPage++;
                            notifyLoadFinished(true);
                        } else {
                            notifyLoadFinished(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any failure leaves the previous softVersionResult unchanged.
     */
    public static void loadSoftVersion() {
        try {
            softVersionResult = ServerApi.getInstance().getSoftVersion("DT001");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. The report runs on a new thread and its result is ignored.
     */
    public static void reportActive() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().reportActive(RingManager.loginUser.getOpenid());
                }
            }).start();
        }
    }

    /**
     * On a new thread, asks the server for the caller database entry: "a" is a code compared as a
     * number, "b" is the version and "c" the download url. It downloads when phone_head.db is
     * missing from dataSavePath or the stored getUdCaller code is lower. E.g. stored 3 and server
     * 5 downloads, while 5 and 5 does not. The stored code defaults to 0.
     */
    private static void checkCallerDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = ServerApi.getInstance().getUdCaller();
                    if (object != null && object.getInt("r") == 1) {
                        JSONObject data = object.getJSONObject("d");
                        int code = data.getInt("a");
                        String url = data.getString("c");
                        String version = data.getString("b");
                        if (!new File(RingManager.dataSavePath + "phone_head.db").exists()) {
                            RingManager.downloadCallerDb(code, url, version);
                        } else {
                            int nowCode = LingganUtil.getPreferences().getInt("getUdCaller", 0);
                            PrettyLogger.debug("nowcode=" + nowCode);
                            if (nowCode < code) {
                                RingManager.downloadCallerDb(code, url, version);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Writes to the same object file that readTopicData reads back.
     */
    public static void saveTopicData(ItemBundle topicResult) {
        LingganUtil.writeObjectFile(topicResult, "TopicData");
    }

    /**
     * Sets the banner position back to 1, which is also getBannerPos's default, replaces
     * recommendData with an empty ObjectList and empties recommendList.
     */
    public static void resetRecommend() {
        setBannerPos(1);
        recommendData = new ObjectList();
        recommendList.clear();
    }

    /**
     * Blocks on getTopSing. The list is cleared first, so a rank other than 1 leaves it empty.
     */
    public static void loadRecommendList() {
        recommendList.clear();
        RingList result = ServerApi.getInstance().getTopSing();
        if (result.getRank() == 1) {
            for (VideoInfo info : result.getRings()) {
                recommendList.add(info);
            }
        }
    }

    /**
     * Clears the list, then asks VideoApi for a random page from 1 to 10 (nextInt(10) + 1) of 50
     * videos. The list is filled only from the success callback, and errors are dropped.
     */
    public static void fetchRecommend(Context context) {
        recommendList.clear();
        int page = new Random().nextInt(10) + 1;
        VideoApi.loadList(context, new VideoApi.Callback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    for (VideoInfo info : VideoParser.parseVideos(((JSONObject) result)
                            .getJSONArray("datas"))) {
                        RingManager.recommendList.add(info);
                        PrettyLogger.debug(" add recommand onSuccess: " + info.getTitle());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {}
        }, String.valueOf(page), "50", "");
    }

    /**
     * Resets the per-user state: five tip flags (not the new-version flag), the download, like,
     * reviewed and follow lists, likedIds under its lock, and the three page counters, so the next
     * loads start from page 0. fanList, goldNum and the upload list are not reset here.
     */
    public static void clearUserData() {
        setGoldTips(false);
        setFriendTips(false);
        setDiyTips(false);
        setLocalTips(false);
        setCollectTips(false);
        downloadedList.clear();
        likeList.clear();
        myReviewedList.clear();
        followList.clear();
        synchronized (likedIds) {
            likedIds.clear();
        }
        likePage = 0;
        downloadPage = 0;
        reviewedPage = 0;
        OnRingListListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onDownloadAdded(null);
            RingManager.userDataListener.onLikeAdded(null);
            RingManager.userDataListener.onListChanged();
            RingManager.userDataListener.onClear();
        }
    }

    /**
     * Runs the server loads in order and blocks until they all finish. The topic result is kept in
     * topicData and also written to the TopicData file. loginUser must be set by initLoginUser
     * first, and the user lists load only when it reports logged in.
     */
    public static void loadServerData() {
        PrettyLogger.debug("loadSeverBit start");
        long currentTimeMillis = System.currentTimeMillis();
        try {
            loadUploadPassedList();
            loadRecommendList();
            loadConfig();
            loadNotice();
            saveTopicData(topicData = ServerApi.getInstance().getSpecialTopic());
            if (loginUser.isLoggedIn()) {
                initUserData();
            }
        } catch (Exception e) {
            PrettyLogger.debug("888888888888888eeeeeeeeeeeeee" + e);
            e.printStackTrace();
        }
        PrettyLogger.debug("loadSeverBit end" + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static void notifyRingtoneChanged() {
        OnRingtoneChangedListener listener = finishListener;
        if (listener != null) {
            listener.onRingtoneChanged();
        }
    }

    /**
     * Stores level 6 with the other RingManager and reads the level back into ringMode before
     * loading the user fields.
     */
    public static void initLoginUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        com.velrario.app.linggan.ringmanager.RingManager.saveUserLevel(context, 6);
        ringMode = com.velrario.app.linggan.ringmanager.RingManager.loadUserLevel(context);
        try {
            Log.d("debug", "loaduser");
            userId = preferences.getInt("userId", 0);
            isFirstLaunch = preferences.getBoolean("First", true);
            phoneNumber = preferences.getString("PhoneNumber", "");
            (loginUser = new LoginUser()).setLoginType(preferences.getInt("login_user_login_type", 0));
            loginUser.setUserName(preferences.getString("login_user_nickname", ""));
            loginUser.setUserImg(preferences.getString("login_user_img", ""));
            loginUser.setSex(preferences.getInt("login_user_sex", 0));
            String openId = preferences.getString("login_user_open_id", "");
            loginUser.setOpenid(openId);
            loginUser.setIconUrl(preferences.getString("login_user_icon_url", ""));
            loginUser.setInfo(preferences.getString("login_user_info", ""));
            loginUser.setSignature(preferences.getString("login_user_like", ""));
            loginUser.setBgUrl(preferences.getString("login_user_bg_url", ""));
            loginUser.setBirthday(preferences.getString("login_user_birthday", ""));
            // The logged-in state is derived rather than stored: login types 1, 2 and 3 need an
            // openid starting with LG_, and type 4 needs DT_. E.g. type 4 with "LG_x" stays logged
            // out, and so does any user with an empty openid.
            if (2 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLoggedIn(true);
            }
            if (1 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLoggedIn(true);
            }
            if (3 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLoggedIn(true);
            }
            if (4 == loginUser.getLoginType() && openId.startsWith("DT_")) {
                loginUser.setLoggedIn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyRefresh() {
        OnRefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Stores the server's "d" value as goldNum and tells the gold listener. A failed request
     * leaves the old value in place.
     */
    public static void loadGoldNum() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().getMemberGold(RingManager.loginUser.getOpenid());
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        goldNum = object.getInt("d");
                        PrettyLogger.debug("goldNum=" + goldNum);
                        OnGoldChangedListener listener = RingManager.goldListener;
                        if (listener != null) {
                            listener.onGoldChanged(goldNum);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On a new thread, reads the subscriber id (empty if null) and the device id, and sends them
     * with the channel and version. userId is replaced only on r == 1, but saveUserId(false) runs
     * either way and persists the current userId, isFirstLaunch and phoneNumber. Any exception,
     * such as a missing phone-state permission, is printed and nothing is saved.
     */
    public static void anonymousLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) AppManager.getInstance().getApplication()
                            .getApplicationContext().getSystemService("phone");
                    String subscriberId = telephonyManager.getSubscriberId();
                    String imsi = subscriberId == null ? "" : subscriberId;
                    String deviceId = telephonyManager.getDeviceId();
                    PrettyLogger.debug("anonyLogin imei=" + deviceId);
                    JSONObject object = ServerApi.getInstance().anonyLogin(deviceId, imsi, RingManager.channelId, RingManager.localVersion);
                    if (object != null && object.getInt("r") == 1) {
                        RingManager.userId = object.getJSONObject("d").getInt("a");
                        PrettyLogger.debug("anonyLogin userId=" + RingManager.userId);
                    }
                    RingManager.saveUserId(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Blanks the name of every slot whose name equals the title, committing once per match. The
     * other slot fields and DIY_COUNT stay as they are, and loadDiyData drops slots with a blank
     * title.
     */
    public static void deleteDiy(VideoInfo info) {
        PrettyLogger.debug("v=" + info.getTitle());
        SharedPreferences preferences = LingganUtil.getPreferences();
        int count = preferences.getInt(DIY_COUNT, 0);
        PrettyLogger.debug("diyNum=" + count);
        for (int i = 1; i < count + 1; i++) {
            String name = preferences.getString(DIY_VIDEO_NAME + i, "");
            PrettyLogger.debug("i=" + i);
            PrettyLogger.debug("name=" + name);
            if (name.equals(info.getTitle())) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DIY_VIDEO_NAME + i, "");
                editor.commit();
            }
        }
    }

    /**
     * The check key is saved before the request, so a failed or rejected request is not retried
     * until the key changes. The cached list is replaced only when the rank is 1.
     */
    private static void loadUploadPassedList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            SharedPreferences preferences = LingganUtil.getPreferences();
            String lastCheck = preferences.getString("check_day_hour", "");
            String nowCheck = Calendar.getInstance().get(6) + "_" + Calendar.getInstance().get(11);
            PrettyLogger.debug("lastCheck=" + lastCheck + " nowCheck=" + nowCheck + " ");
            // checked at most once per hour of the day
            if (!lastCheck.equals(nowCheck)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("check_day_hour", nowCheck);
                editor.commit();
                VideoList result = ServerApi.getInstance().getUserUpload(RingManager.loginUser.getOpenid());
                if (result.getRank() == 1) {
                    userUploadContentList.clear();
                    for (VideoInfo info : result.getVideos()) {
                        userUploadContentList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Removes the video locally only after the server confirms, then tells userDataListener, which
     * must be registered.
     */
    public static void deleteDownload(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().opUserContent(RingManager.loginUser.getOpenid(), info.getId(), "TYPE_DOWNLOAD", "DELETE");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        downloadedList.remove(info);
                        userDataListener.onDownloadRemoved();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the server's liked ids (the "d" array of ints) while holding the list lock, skipping
     * ids already present. This method never removes an id.
     */
    public static void loadLikeIds() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            JSONObject object = ServerApi.getInstance().getZanList(RingManager.loginUser.getOpenid(), "res");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        JSONArray jsonArray = object.getJSONArray("d");
                        synchronized (likedIds) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (!likedIds.contains(jsonArray.getInt(i))) {
                                    likedIds.add(Integer.valueOf(jsonArray.getInt(i)));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the first entry with the same userId. Removing inside the loop is allowed because
     * followList iterates over a snapshot.
     */
    public static void deleteMyFollow(FollowUser user) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn() && user != null) {
            for (FollowUser followed : followList) {
                if (followed.getUserId().equals(user.getUserId())) {
                    followList.remove(followed);
                    break;
                }
            }
            return;
        }
        PrettyLogger.debug("deleteMyFollowList \u8fd4\u56de");
    }

    /**
     * Runs only when LocalStore reports no login. Adds the ids of locally stored likes under the
     * list lock, skipping duplicates.
     */
    public static void loadLocalLikedIds(Context context) {
        if (!LocalStore.getInstance().isLogged()) {
            synchronized (likedIds) {
                for (VideoInfo info : LocalStore.getInstance().getLikeList()) {
                    if (!likedIds.contains(info.getId())) {
                        likedIds.add(info.getId());
                    }
                }
            }
        }
    }

    /**
     * The server call comes first. The local list and both listeners change only on r == 1 and
     * only when the video is in likeList.
     */
    public static void removeLike(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            ServerApi api = ServerApi.getInstance();
            PrettyLogger.debug("DELETE info =" + info.getTitle());
            JSONObject object = api.opUserContent(RingManager.loginUser.getOpenid(), info.getId(), "TYPE_COLLECT", "DELETE");
            try {
                PrettyLogger.debug("object=" + object);
                if (object != null && object.getInt("r") == 1) {
                    PrettyLogger.debug("myLikeList.contains(info)=" + likeList.contains(info));
                    if (likeList.contains(info)) {
                        likeList.remove(info);
                        PrettyLogger.debug("remove=" + info.getTitle());
                        userDataListener.onLikeRemoved(info);
                        notifyLikeRemoved();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLikeRemoved() {
        OnLikeChangedListener listener = RingManager.likeListener;
        if (listener != null) {
            listener.onLikeRemoved();
        }
    }

    /**
     * Blocks while downloading. It deletes every file in dataSavePath whose name starts with
     * phone_head.db, downloads the zip, unzips it into dataSavePath, deletes the zip and rebuilds
     * the index. It then stores the code and version, so checkCallerDb skips the same code next
     * time.
     */
    public static void downloadCallerDb(int code, String url, String version) {
        PrettyLogger.debug("downloadZip");
        File[] files = new File(dataSavePath).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith("phone_head.db")) {
                    file.delete();
                }
            }
        }
        FileDownloader downloader = new FileDownloader(dataSavePath + "phone_head.db.zip", url);
        try {
            downloader.start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ZipUtil.unzip(dataSavePath + "phone_head.db.zip", dataSavePath);
        new File(dataSavePath + "phone_head.db.zip").delete();
        LingganUtil.buildPhoneHeadIndex();
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putInt("getUdCaller", code);
        editor.putString("getUdCallerversion", version);
        editor.commit();
    }

    public static void notifyLikeAdded() {
        OnLikeChangedListener listener = RingManager.likeListener;
        if (listener != null) {
            listener.onLikeAdded();
        }
    }

    /**
     * Separate from the tip flags: setAllowFriendTips writes this one, and hasAnyTips does not
     * read it or allow_diy_tips.
     */
    public static boolean isAllowFriendTips() {
        return LingganUtil.getPreferences().getBoolean("allow_friend_tips", false);
    }

    public static boolean isAllowDiyTips() {
        return LingganUtil.getPreferences().getBoolean("allow_diy_tips", false);
    }

    // Called once the tips have been shown, so the listener refreshes its tip dot.
    public static void markTipsShown() {
        notifyRefreshUserData();
    }

    /**
     * Needs a logged-in user whose level is above 0.
     */
    public static boolean isVip() {
        return loginUser != null && loginUser.isLoggedIn() && loginUser.getLevel() > 0;
    }

    /**
     * Blocks until the video file is at its local path, so callers run it on a worker thread.
     * A downloaded ring is handed to the select listener.
     */
    public static void downloadRing(VideoInfo info) {
        if (info == null) {
            return;
        }
        if (!isRingFileExists(info)) {
            try {
                new FileDownloader(LingganUtil.getLocalPath(info), info.getVideoUrl()).start();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        OnSelectListener listener = videoSelectListener;
        // The file is checked again after the download attempt, so a failed download produces no
        // onSelect call.
        if (listener != null && isRingFileExists(info)) {
            listener.onSelect(info);
        }
    }

    // Fills the follow and like state that the preview reads, off the main thread.
    public static void loadPreviewData(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFollowList();
                loadFanList();
                loadLikeIds();
                loadLocalLikedIds(context);
            }
        }).start();
    }

    /**
     * Sets goldNum without a server call, notifies the gold and list listeners, and raises the
     * gold tip flag that hasAnyTips reports.
     */
    public static void updateGoldNum(int gold) {
        goldNum = gold;
        OnGoldChangedListener listener = RingManager.goldListener;
        if (listener != null) {
            listener.onGoldChanged(gold);
        }
        OnRingListListener userListener = RingManager.userDataListener;
        if (userListener != null) {
            userListener.onClear();
        }
        setGoldTips(true);
    }

    /**
     * Splits on "/", and String.split drops trailing empty parts. So "/a/b/c.mp4" gives "c.mp4"
     * and "a/b/" gives "b". path must be non-null.
     */
    public static String getFileName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    public static ItemBundle readTopicData() {
        return (ItemBundle) LingganUtil.readObjectFile("TopicData");
    }

    /**
     * Defaults to 1, the same value resetRecommend writes.
     */
    public static int getBannerPos() {
        return LingganUtil.getPreferences().getInt("banner_pos", 1);
    }

    public static void notifyTip(String tip) {
        OnTipListener listener = tipListener;
        if (listener != null) {
            listener.onTip(tip);
        }
    }

    public static boolean isFirstSetRing() {
        return LingganUtil.getPreferences().getBoolean("FirstSetRing", false);
    }

    /**
     * In SharedPreferences, putString with null removes the key whatever type it held, so the int
     * type and id keys are removed as well. A later initCurrentRing that reads these preferences
     * then falls back to its defaults.
     */
    public static void clearDefaultRing(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEFAULT_RING_NAME, null);
        editor.putString(DEFAULT_RING_AUTHOR, null);
        editor.putString(DEFAULT_RING_TIME, null);
        editor.putString(DEFAULT_RING_SIZE, null);
        editor.putString(DEFAULT_RING_BIG_PIC, null);
        editor.putString(DEFAULT_RING_PIC, null);
        editor.putString(DEFAULT_RING_VIDEO_URL, null);
        editor.putString(DEFAULT_RING_TYPE, null);
        editor.putString(DEFAULT_RING_ID, null);
        editor.putString(DEFAULT_RING_DIY_VIDEO_PATH, null);
        editor.putString(DEFAULT_RING_DIY_PIC_PATH, null);
        editor.commit();
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    /**
     * Writes the keys that initLoginUser reads, except the logged-in state, which is derived from
     * the login type and openid. With a null loginUser an empty edit is committed.
     */
    public static void saveUser() {
        PrettyLogger.debug("saveUser() loginUser=" + RingManager.loginUser);
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null) {
            editor.putString("login_user_nickname", loginUser.getUserName());
            editor.putString("login_user_img", RingManager.loginUser.getUserImg());
            editor.putInt("login_user_login_type", RingManager.loginUser.getLoginType());
            editor.putInt("login_user_sex", RingManager.loginUser.getSex());
            editor.putString("login_user_open_id", RingManager.loginUser.getOpenid());
            editor.putString("login_user_icon_url", RingManager.loginUser.getIconUrl());
            editor.putString("login_user_info", RingManager.loginUser.getInfo());
            editor.putString("login_user_like", RingManager.loginUser.getSignature());
            editor.putString("login_user_bg_url", RingManager.loginUser.getBgUrl());
            editor.putString("login_user_birthday", RingManager.loginUser.getBirthday());
        }
        editor.commit();
    }

    public static VideoInfo getVideoInfo(String id) {
        return ServerApi.getInstance().getVideoInfo(id);
    }

    /**
     * Persists userId, isFirstLaunch and phoneNumber under the keys initLoginUser reads. With
     * restoreMode true it also writes ringMode back as the other RingManager's user level.
     */
    public static void saveUserId(boolean restoreMode) {
        try {
            SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
            editor.putInt("userId", userId);
            editor.putBoolean("First", isFirstLaunch);
            editor.putString("PhoneNumber", phoneNumber);
            editor.commit();
            if (restoreMode) {
                com.velrario.app.linggan.ringmanager.RingManager.saveUserLevel(AppManager.getInstance().getApplication(), ringMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same base directory as the first branch of initPaths, without its fallback to the external
     * storage root.
     */
    public static String getPicturesDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static void setAllowFriendTips(boolean allow) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("allow_friend_tips", allow);
        editor.commit();
    }

    public static String getCurrentTitle() {
        return currentTitle;
    }

    public static void setBannerPos(int pos) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putInt("banner_pos", pos);
        editor.commit();
    }

    private static void loadConfig() {}

    public static void setSelectListener(OnSelectListener listener) {
        videoSelectListener = listener;
    }

    public static void refresh() {}

    public static void loadNotice() {}

    /**
     * Each listener interface below is held in one static field, so a new set call replaces the
     * previous listener.
     */
    public interface OnRingtoneChangedListener {
        void onRingtoneChanged();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnReadyListener {
        void onReady();
    }

    public interface OnMessageListener {
        void onMessage(String message);
    }

    public interface OnSelectListener {
        void onSelect(VideoInfo info);
    }

    public interface OnLikeChangedListener {
        void onLikeRemoved();

        void onLikeAdded();
    }

    public interface OnGoldChangedListener {
        void onGoldChanged(int gold);
    }

    public interface OnLoadStateListener {
        void onLoadState(boolean hasMore);
    }

    /**
     * Besides the per-item calls, initUserData and clearUserData call onDownloadAdded and
     * onLikeAdded with null to signal that the whole list changed.
     */
    public interface OnRingListListener {
        void onLikeRemoved(VideoInfo info);

        void onDownloadRequested(String videoId, VideoInfo info);

        void onRefreshTips();

        void onClear();

        void onListChanged();

        void onLikeAdded(VideoInfo info);

        void onItemUpdated(String videoId, VideoInfo info);

        void onDownloadRemoved();

        void onShowTabHighlight();

        void onDownloadAdded(VideoInfo info);
    }

    public interface OnTabVisibilityListener {
        void onHide();

        void onShow();
    }

    public interface OnPageVisibilityListener {
        void onHide();

        void onShow();
    }

    /**
     * notifyVisibility calls only onShow and onHide. No method in this class calls onPause or
     * onResume.
     */
    public interface OnVisibilityListener {
        void onHide();

        void onShow();

        void onPause();

        void onResume();
    }

    public interface OnPlayerListener {
        void onPlayerStart();

        void onPlayerStop();
    }

    public interface OnCheckListener {
        void onChecked();

        void onUnchecked();
    }

    public interface OnTipListener {
        void onTip(String tip);
    }
}
