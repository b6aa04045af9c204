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
import com.velrario.app.linggan.helper.DefaultRingHelper;
import com.velrario.app.linggan.ring.RingHelper;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.data.stats.StatsReporter;
import com.solveren.videos.calls.linggan.paper.SetPaperService;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ResultCallback;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.util.TextFileUtil;
import com.solveren.videos.calls.linggan.util.ZipUtil;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.net.result.page.PageResult;
import com.solveren.videos.calls.net.result.recommend.RecommendResult;
import com.solveren.videos.calls.net.result.topic.TopicResult;
import com.solveren.videos.calls.net.result.upload.UploadResult;
import com.solveren.videos.calls.net.result.version.VersionResult;

import app.util.Logger;
import app.local.LocalStore;
import common.lib.local.RecommendLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingManager {
    private static OnUpdateListener updateListener;
    private static OnLoadMoreListener loadMoreListener;
    public static boolean isCalling;
    public static int goldNum;
    private static OnRefreshListener refreshListener;
    private static OnFinishListener finishListener;
    public static VideoInfo defaultRing;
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
    public static final String NOT_SET = "\u672a\u8bbe\u7f6e";
    public static final String NO_VIDEO_FILE = "\u4e0d\u64ad\u653e\u89c6\u9891\u4e86.mp4";
    public static int screenWidth;
    public static int screenHeight;
    public static int pageIndex = 1;
    public static VersionResult softVersionResult;
    public static String deviceId;
    private static final String DIY_VIDEO_NAME = "DiyVideoName-";
    public static boolean isPlaying;
    private static final String DIY_VIDEO_AUTHOR = "DiyVideoAuthor-";
    private static OnUserDataListener userDataListener;
    private static final String DIY_VIDEO_TIME = "DiyVideoTime-";
    private static OnVisibilityListener visibilityListener;
    private static final String DIY_FILE_SIZE = "DiyFileSize-";
    private static OnPageVisibilityListener pageVisibilityListener;
    private static final String DIY_PASSED = "DiyPassed-";
    private static OnTabVisibilityListener tabVisibilityListener;
    private static final String DIY_VIDEO_PATH = "DiyVideoPath-";
    private static OnTipListener tipListener;
    private static final String DIY_COUNT = "DiyCount-";
    public static boolean isFullScreen;
    private static final String DIY_PIC_PATH = " -";
    public static String currentPath;
    public static LoginUser loginUser;
    private static OnCheckListener checkListener;
    private static String currentTitle;
    private static OnStateListener stateListener;
    private static String currentTag;
    public static String videoSavePath;
    private static OnGoldChangedListener goldListener;
    public static String musicSavePath;
    private static OnLikeChangedListener likeListener;
    public static String dataPath;
    public static OnVideoSelectListener videoSelectListener;
    public static String categoryPath;
    public static String downloadPath;
    public static String adPath;
    private static OnMessageListener messageListener;
    public static int ringMode;
    public static int currentPosition;
    public static boolean isFirst;
    public static int statusBarHeight;
    public static int selectedTab;
    public static int userId;
    public static TopicResult topicData;
    public static String phoneNumber;
    public static String versionName;
    public static String channel;
    public static PageResult pageResult = null;
    public static LinkedList<VideoInfo> myLikeList = new LinkedList<>();
    public static int likePage = 0;
    public static int downloadPage = 0;
    public static LinkedList<VideoInfo> myDownloadList = new LinkedList<>();
    public static LinkedList<Integer> likeIds = new LinkedList<>();
    public static LinkedList<VideoInfo> myReviewedList = new LinkedList<>();
    public static int reviewedPage = 0;
    public static LinkedList<VideoInfo> recommendList = new LinkedList<>();
    private static List<VideoInfo> userUploadContentList = new LinkedList<>();
    public static int recommendPage = 0;
    public static boolean recommendLoaded = false;
    public static boolean recommendLoading = false;
    public static LinkedList<VideoInfo> playList = new LinkedList<>();
    public static boolean isFirstLoad = false;
    public static boolean inCall = false;
    public static boolean isBackground = false;
    public static List<FollowUser> followerList = new LinkedList<>();
    public static List<FollowUser> myFollowList = new LinkedList<>();
    public static boolean isInitialized = false;

    static {
        try {
            ApplicationInfo applicationInfo = AppManager.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), 128);
            versionName = AppManager.getInstance().getContext().getPackageManager()
                    .getPackageInfo(AppManager.getInstance().getContext().getPackageName(), 0).versionName;
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setCollectTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("collect_tips", show);
        editor.commit();
    }

    public static void loadVideoInfo(String id, ResultCallback callback) {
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

    public static void setRing(Context context, VideoInfo info, boolean flag) {
        Logger.d("\u8bbe\u7f6e:" + flag + ">>" + info);
        RingHelper.setRing(context, info, flag);
        Logger.d("type=" + info.getType());
        Logger.d("title=" + info.getTitle());
        Logger.d("_display_name=" + info.getTitle());
        Logger.d("artist=" + info.getAuthor());
        StatsReporter.reportSetRing("" + info.getId());
        setFirstSetRing();
    }

    public static void notifyRefreshUserData() {
        OnUserDataListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public static void setDiyTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("diy_tips", show);
        editor.commit();
    }

    public static void notifyState(boolean enabled) {
        if (enabled) {
            OnStateListener listener = stateListener;
            if (listener != null) {
                listener.onEnabled();
            }
        } else {
            OnStateListener listener = stateListener;
            if (listener != null) {
                listener.onDisabled();
            }
        }
    }

    public static void setFirstSetRing() {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("FirstSetRing", true);
        editor.commit();
    }

    public static boolean isVideoDownloaded(VideoInfo info) {
        if (info == null) {
            return false;
        }
        String path = LingganUtil.getLocalPath(info);
        return path != null && new File(path).exists();
    }

    public static void setContactRing(Context context, String number, VideoInfo info, boolean flag) {
        RingHelper.setContactRing(context, number, info, flag);
        StatsReporter.reportSetRing("" + info.getId());
        setFirstSetRing();
    }

    public static boolean hasNewVersion() {
        Logger.d("softVersionResult==" + RingManager.softVersionResult);
        VersionResult softVersionResult = RingManager.softVersionResult;
        boolean hasNew = false;
        if (softVersionResult != null && softVersionResult.getVersionInfo() != null) {
            String netVersion = RingManager.softVersionResult.getVersionInfo().getVersionName();
            Logger.d("localVersion==" + RingManager.versionName);
            Logger.d("netVersion==" + netVersion);
            if (LingganUtil.compareVersion(RingManager.versionName, netVersion) < 0) {
                hasNew = true;
            }
            Logger.d("hasNewVersion==" + hasNew);
        }
        return hasNew;
    }

    public static void setFriendTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("friend_tips", show);
        editor.commit();
    }

    public static void initPaths(Context context) {
        try {
            videoSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/video/";
            musicSavePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/music/";
            dataPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/data/";
            categoryPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/vic/download/category/";
            downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/";
            adPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/ad/";
        } catch (Exception e) {
            e.printStackTrace();
            videoSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/video/";
            musicSavePath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/music/";
            dataPath = Environment.getExternalStorageDirectory().getPath() + "/vic/data/";
            categoryPath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";
            downloadPath = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";
            adPath = Environment.getExternalStorageDirectory().getPath() + "/vic/ad/";
        }
        Logger.d("videoSavePath=" + videoSavePath);
    }

    public static void setGoldTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("gold_tips", show);
        editor.commit();
    }

    public static void initUserData() {
        Logger.d("initUserData()");
        if (loginUser != null) {
            ServerApi.getInstance().syncUser(loginUser);
            RingHelper.setUserId(loginUser.getOpenId());
        }
        loadLocalLikeList(AppManager.getInstance().getContext());
        loadReviewedList();
        loadGoldNum();
        loadFollowList();
        loadLocalLikeIds(AppManager.getInstance().getContext());
        OnUserDataListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onDownloadAdded(null);
            RingManager.userDataListener.onLikeAdded(null);
            RingManager.userDataListener.onListChanged();
            RingManager.userDataListener.onGoldChanged();
        }
    }

    public static void setHaveInCall(Context context) {
        TextFileUtil.writeFile(context, "haveincall.txt", "1");
    }

    public static boolean isSupportedRom() {
        String rom = RomFinder.getRomName();
        return rom.equals("oppo") || rom.equals("xiaomi") || rom.equals("huawei");
    }

    public static void setCurrentTag(String currentTag) {
        RingManager.currentTag = currentTag;
    }

    public static boolean isDefaultRing(VideoInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getType() == 1 && info.getVideoPath().equals(defaultRing.getVideoPath()) && !defaultRing.getVideoPath().equals("")) {
            return true;
        }
        return info.getType() == 0 && info.getId() == defaultRing.getId();
    }

    public static void setUserDataListener(OnUserDataListener userDataListener) {
        RingManager.userDataListener = userDataListener;
    }

    public static boolean isFollowByUser(String userId) {
        Logger.d("isFollowByUser=" + userId);
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            for (FollowUser user : myFollowList) {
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

    public static boolean hasInCall(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            inCall = false;
        } else {
            String content = TextFileUtil.readFile(context, "haveincall.txt");
            Logger.d("haveincall==" + content);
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

    public static boolean isLike(VideoInfo info) {
        if (likeIds.contains(info.getId())) {
            Logger.d("isLike true");
            return true;
        }
        return false;
    }

    public static void setNewVersionTips(boolean show) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean("new_version", show);
        editor.commit();
    }

    public static boolean isCollectTips() {
        return LingganUtil.getPreferences().getBoolean("collect_tips", false);
    }

    public static boolean isDiyTips() {
        return LingganUtil.getPreferences().getBoolean("diy_tips", false);
    }

    public static void setTabVisibilityListener(OnTabVisibilityListener listener) {
        tabVisibilityListener = listener;
    }

    public static boolean isFriendTips() {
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

    public static void setFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public static boolean hasTips() {
        if (isCollectTips()) {
            return true;
        }
        if (isDiyTips()) {
            return true;
        }
        if (isFriendTips()) {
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

    public static void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public static boolean isNewVersionTips() {
        return LingganUtil.getPreferences().getBoolean("new_version", false);
    }

    public static void setUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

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

    public static boolean isInFollowerList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            for (FollowUser user : followerList) {
                if (user.getUserId().equals(RingManager.loginUser.getOpenId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setLikeListener(OnLikeChangedListener likeListener) {
        RingManager.likeListener = likeListener;
    }

    public static void loadLocalData() {
        try {
            SharedPreferences preferences = LingganUtil.getPreferences();
            loadUser(preferences);
            loadDefaultRing(preferences);
            DefaultRingHelper.apply(AppManager.getInstance().getContext().getApplicationContext(), defaultRing);
            RingHelper.loadSettings(AppManager.getInstance().getContext());
            checkCallerDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTipListener(OnTipListener listener) {
        tipListener = listener;
    }

    public static void loadDefaultRing(SharedPreferences preferences) {
        try {
            String name = preferences.getString(DEFAULT_RING_NAME, NOT_SET);
            String author = preferences.getString(DEFAULT_RING_AUTHOR, "\u9ed8\u8ba4");
            String time = preferences.getString(DEFAULT_RING_TIME, "23s");
            String size = preferences.getString(DEFAULT_RING_SIZE, "3.38M");
            String bigPic = preferences.getString(DEFAULT_RING_BIG_PIC, "");
            String pic = preferences.getString(DEFAULT_RING_PIC, "");
            String videoUrl = preferences.getString(DEFAULT_RING_VIDEO_URL, "");
            int type = preferences.getInt(DEFAULT_RING_TYPE, 1);
            int id = preferences.getInt(DEFAULT_RING_ID, 0);
            (defaultRing = new VideoInfo()).setId(id);
            defaultRing.setTime(time);
            defaultRing.setTitle(name);
            defaultRing.setAuthor(author);
            defaultRing.setSize(size);
            defaultRing.setPic(pic);
            defaultRing.setBigPic(bigPic);
            defaultRing.setVideoUrl(videoUrl);
            defaultRing.setType(type);
            if (type == 1) {
                String diyVideoPath = preferences.getString(DEFAULT_RING_DIY_VIDEO_PATH,
                        videoSavePath + NO_VIDEO_FILE);
                String diyPicPath = preferences.getString(DEFAULT_RING_DIY_PIC_PATH,
                        LingganUtil.getThumbPath(diyVideoPath));
                defaultRing.setPicPath(diyPicPath);
                defaultRing.setVideoPath(diyVideoPath);
                Logger.d("loadDefaultRing:" + diyVideoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGoldListener(OnGoldChangedListener goldListener) {
        RingManager.goldListener = goldListener;
    }

    public static List<VideoInfo> loadDiyData() {
        LinkedList<VideoInfo> list = new LinkedList<>();
        try {
            SharedPreferences preferences = LingganUtil.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt(DIY_COUNT, 0);
            Logger.d("diyNum==" + count);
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
                Logger.d("loadDiyData");
                if (isUploadPassed(name)) {
                    editor.putBoolean(DIY_PASSED + count, true);
                    info.setPassed(true);
                }
                if (!list.contains(info) && !"".equals(info.getTitle())) {
                    Logger.d("i=" + count);
                    Logger.d("adddiy=" + info.getTitle());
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

    public static void loadDownloadList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getUserList(RingManager.loginUser.getOpenId(), "TYPE_DOWNLOAD", downloadPage, 50);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parse(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!myDownloadList.contains(info)) {
                                    myDownloadList.add(info);
                                }
                            }
                            Logger.d("myDownloadList.size===" + myDownloadList.size());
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

    public static void setWallpaper(Context context, VideoInfo info) {
        Logger.d("\u51c6\u5907\u8bbe\u7f6e\u58c1\u7eb8....");
        Intent intent = new Intent(context, SetPaperService.class);
        Bundle bundle = new Bundle();
        Logger.d("videoid" + info.getId());
        Logger.d("paper" + LingganUtil.getLocalPath(info));
        bundle.putSerializable("paper", LingganUtil.getLocalPath(info));
        bundle.putSerializable("userid", userId);
        bundle.putSerializable("videoid", info.getId());
        StatsReporter.reportSetPaper("" + info.getId());
        intent.putExtras(bundle);
        context.startService(intent);
    }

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

    public static void notifyLoadFinished(boolean hasMore) {
        OnLoadMoreListener listener = loadMoreListener;
        if (listener != null) {
            listener.onLoadFinished(hasMore);
        }
    }

    public static void setCurrentTitle(String currentTitle) {
        RingManager.currentTitle = currentTitle;
    }

    public static boolean addDownloadList(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            try {
                ServerApi.getInstance().reportAction(info.getId(), "1", userId, channel, versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject object = ServerApi.getInstance().updateUserList(RingManager.loginUser.getOpenId(), info.getId(), "TYPE_DOWNLOAD", "ADD");
            Logger.d("addDownloadList=" + object);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        if (!myDownloadList.contains(info)) {
                            myDownloadList.addFirst(info);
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

    public static void loadLikeList() {
        Logger.d("loadLikeList()");
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getUserList(RingManager.loginUser.getOpenId(), "TYPE_COLLECT", likePage, 50);
            Logger.d("loadLikeList   jsonObject===" + object);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parse(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!myLikeList.contains(info)) {
                                    myLikeList.add(info);
                                }
                            }
                            Logger.d("myLikeList.size===" + myLikeList.size());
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
        Logger.d("loadLikeList()   return");
    }

    public static void setVisibilityListener(OnVisibilityListener listener) {
        visibilityListener = listener;
    }

    public static boolean addLikeList(VideoInfo info) {
        Logger.d("addLikeList()");
        LinkedList<VideoInfo> list = myLikeList;
        if (list != null && list.contains(info)) {
            Logger.d("addLikeList()111");
            return false;
        }
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().updateUserList(RingManager.loginUser.getOpenId(), info.getId(), "TYPE_COLLECT", "ADD");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        myLikeList.addFirst(info);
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
        Logger.d("addLikeList()222");
        return false;
    }

    public static void loadLocalLikeList(Context context) {
        if (!LocalStore.getInstance().isLogin()) {
            LinkedList list = LocalStore.getInstance().getLikeList();
            for (int i = likePage * 50; i < list.size(); i++) {
                if (!myLikeList.contains(list.get(i))) {
                    ((LinkedList) myLikeList).add(list.get(i));
                }
            }
        }
    }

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

    public static void addMyFollow(FollowUser user) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin() && user != null) {
            int found = 0;
            for (FollowUser followed : myFollowList) {
                if (followed.getUserId().equals(user.getUserId())) {
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                myFollowList.add(user);
            }
            return;
        }
    }

    public static void notifyUpdate() {
        OnUpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdate();
        }
    }

    public static void setStateListener(OnStateListener listener) {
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

    public static void loadFollowList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getFollowList(RingManager.loginUser.getOpenId());
            if (object != null) {
                try {
                    if (object.getInt("r") != 1) {
                        return;
                    }
                    JSONArray jsonArray = object.getJSONArray("d");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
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
                        myFollowList.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveDiyList(List<VideoInfo> list) {
        OnUserDataListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onListChanged();
        }
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putInt("DiyNum", list.size());
        for (int i = 0; i <= list.size() - 1; i++) {
            VideoInfo info = list.get(i);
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

    public static boolean hasUploadContent() {
        Logger.d("userUploadContentList isEmpty==" + userUploadContentList.isEmpty());
        return !userUploadContentList.isEmpty();
    }

    public static void loadReviewedList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getUserList(RingManager.loginUser.getOpenId(), "TYPE_UPLOAD", reviewedPage, 50);
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        LinkedList<VideoInfo> list = VideoParser.parse(object.getJSONArray("d"));
                        if (list != null && list.size() != 0) {
                            for (VideoInfo info : list) {
                                if (!myReviewedList.contains(info)) {
                                    myReviewedList.add(info);
                                }
                            }
                            Logger.d("myReviewedList.size===" + myReviewedList.size());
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

    public static void loadSoftVersion() {
        try {
            softVersionResult = ServerApi.getInstance().getSoftVersion("DT001");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportActive() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().reportActive(RingManager.loginUser.getOpenId());
                }
            }).start();
        }
    }

    private static void checkCallerDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = ServerApi.getInstance().getCallerDbVersion();
                    if (object != null && object.getInt("r") == 1) {
                        JSONObject data = object.getJSONObject("d");
                        int code = data.getInt("a");
                        String url = data.getString("c");
                        String version = data.getString("b");
                        if (!new File(RingManager.dataPath + "phone_head.db").exists()) {
                            RingManager.downloadCallerDb(code, url, version);
                        } else {
                            int nowCode = LingganUtil.getPreferences().getInt("getUdCaller", 0);
                            Logger.d("nowcode=" + nowCode);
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

    public static void saveTopicData(TopicResult topicResult) {
        LingganUtil.saveObject(topicResult, "TopicData");
    }

    public static void resetRecommend() {
        setBannerPos(1);
        pageResult = new PageResult();
        recommendList.clear();
    }

    public static void loadRecommendList() {
        recommendList.clear();
        RecommendResult result = ServerApi.getInstance().getRecommendList();
        if (result.getCode() == 1) {
            for (VideoInfo info : result.getList()) {
                recommendList.add(info);
            }
        }
    }

    public static void loadRandomRecommend(Context context) {
        recommendList.clear();
        int page = new Random().nextInt(10) + 1;
        RecommendLoader.load(context, new RecommendLoader.Callback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    for (VideoInfo info : VideoParser.parse(((JSONObject) result)
                            .getJSONArray("datas"))) {
                        RingManager.recommendList.add(info);
                        Logger.d(" add recommand onSuccess: " + info.getTitle());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {}
        }, String.valueOf(page), "50", "");
    }

    public static void clearUserData() {
        setGoldTips(false);
        setFriendTips(false);
        setDiyTips(false);
        setLocalTips(false);
        setCollectTips(false);
        myDownloadList.clear();
        myLikeList.clear();
        myReviewedList.clear();
        myFollowList.clear();
        likeIds.clear();
        likePage = 0;
        downloadPage = 0;
        reviewedPage = 0;
        OnUserDataListener listener = RingManager.userDataListener;
        if (listener != null) {
            listener.onDownloadAdded(null);
            RingManager.userDataListener.onLikeAdded(null);
            RingManager.userDataListener.onListChanged();
            RingManager.userDataListener.onGoldChanged();
        }
    }

    public static void loadServerData() {
        Logger.d("loadSeverBit start");
        long currentTimeMillis = System.currentTimeMillis();
        try {
            loadUploadPassedList();
            loadRecommendList();
            loadConfig();
            loadNotice();
            if (loginUser.isLogin()) {
                initUserData();
            }
        } catch (Exception e) {
            Logger.d("888888888888888eeeeeeeeeeeeee" + e);
            e.printStackTrace();
        }
        Logger.d("loadSeverBit end" + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static void notifyFinish() {
        OnFinishListener listener = finishListener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public static void loadUser(SharedPreferences preferences) {
        RingHelper.setMode(AppManager.getInstance().getContext(), 6);
        ringMode = RingHelper.getMode(AppManager.getInstance().getContext());
        try {
            Log.d("debug", "loaduser");
            userId = preferences.getInt("userId", 0);
            isFirst = preferences.getBoolean("First", true);
            phoneNumber = preferences.getString("PhoneNumber", "");
            (loginUser = new LoginUser()).setLoginType(preferences.getInt("login_user_login_type", 0));
            loginUser.setNickname(preferences.getString("login_user_nickname", ""));
            loginUser.setImg(preferences.getString("login_user_img", ""));
            loginUser.setSex(preferences.getInt("login_user_sex", 0));
            String openId = preferences.getString("login_user_open_id", "");
            loginUser.setOpenId(openId);
            loginUser.setIconUrl(preferences.getString("login_user_icon_url", ""));
            loginUser.setInfo(preferences.getString("login_user_info", ""));
            loginUser.setLike(preferences.getString("login_user_like", ""));
            loginUser.setBgUrl(preferences.getString("login_user_bg_url", ""));
            loginUser.setBirthday(preferences.getString("login_user_birthday", ""));
            if (2 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLogin(true);
            }
            if (1 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLogin(true);
            }
            if (3 == loginUser.getLoginType() && openId.startsWith("LG_")) {
                loginUser.setLogin(true);
            }
            if (4 == loginUser.getLoginType() && openId.startsWith("DT_")) {
                loginUser.setLogin(true);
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

    public static void loadGoldNum() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getGoldNum(RingManager.loginUser.getOpenId());
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        goldNum = object.getInt("d");
                        Logger.d("goldNum=" + goldNum);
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

    public static void anonymousLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) AppManager.getInstance().getContext()
                            .getApplicationContext().getSystemService("phone");
                    String subscriberId = telephonyManager.getSubscriberId();
                    String imsi = subscriberId == null ? "" : subscriberId;
                    String deviceId = telephonyManager.getDeviceId();
                    Logger.d("anonyLogin imei=" + deviceId);
                    JSONObject object = ServerApi.getInstance().anonymousLogin(deviceId, imsi, RingManager.channel, RingManager.versionName);
                    if (object != null && object.getInt("r") == 1) {
                        RingManager.userId = object.getJSONObject("d").getInt("a");
                        Logger.d("anonyLogin userId=" + RingManager.userId);
                    }
                    RingManager.saveUserConfig(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void deleteDiy(VideoInfo info) {
        Logger.d("v=" + info.getTitle());
        SharedPreferences preferences = LingganUtil.getPreferences();
        int count = preferences.getInt(DIY_COUNT, 0);
        Logger.d("diyNum=" + count);
        for (int i = 1; i < count + 1; i++) {
            String name = preferences.getString(DIY_VIDEO_NAME + i, "");
            Logger.d("i=" + i);
            Logger.d("name=" + name);
            if (name.equals(info.getTitle())) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DIY_VIDEO_NAME + i, "");
                editor.commit();
            }
        }
    }

    private static void loadUploadPassedList() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            SharedPreferences preferences = LingganUtil.getPreferences();
            String lastCheck = preferences.getString("check_day_hour", "");
            String nowCheck = Calendar.getInstance().get(6) + "_" + Calendar.getInstance().get(11);
            Logger.d("lastCheck=" + lastCheck + " nowCheck=" + nowCheck + " ");
            // checked at most once per hour of the day
            if (!lastCheck.equals(nowCheck)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("check_day_hour", nowCheck);
                editor.commit();
                UploadResult result = ServerApi.getInstance().getUploadPassedList(RingManager.loginUser.getOpenId());
                if (result.getCode() == 1) {
                    userUploadContentList.clear();
                    for (VideoInfo info : result.getList()) {
                        userUploadContentList.add(info);
                    }
                }
            }
        }
    }

    public static void deleteDownload(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().updateUserList(RingManager.loginUser.getOpenId(), info.getId(), "TYPE_DOWNLOAD", "DELETE");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        myDownloadList.remove(info);
                        userDataListener.onDownloadRemoved();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void loadLikeIds() {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            JSONObject object = ServerApi.getInstance().getLikedIds(RingManager.loginUser.getOpenId(), "res");
            if (object != null) {
                try {
                    if (object.getInt("r") == 1) {
                        JSONArray jsonArray = object.getJSONArray("d");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            likeIds.add(Integer.valueOf(jsonArray.getInt(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteMyFollow(FollowUser user) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin() && user != null) {
            for (FollowUser followed : myFollowList) {
                if (followed.getUserId().equals(user.getUserId())) {
                    myFollowList.remove(followed);
                    break;
                }
            }
            return;
        }
        Logger.d("deleteMyFollowList \u8fd4\u56de");
    }

    public static void loadLocalLikeIds(Context context) {
        if (!LocalStore.getInstance().isLogin()) {
            JSONArray array = LocalStore.getInstance().getLikeIds();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        likeIds.add(Integer.valueOf(array.getInt(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void deleteLike(VideoInfo info) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            ServerApi api = ServerApi.getInstance();
            Logger.d("DELETE info =" + info.getTitle());
            JSONObject object = api.updateUserList(RingManager.loginUser.getOpenId(), info.getId(), "TYPE_COLLECT", "DELETE");
            try {
                Logger.d("object=" + object);
                if (object != null && object.getInt("r") == 1) {
                    Logger.d("myLikeList.contains(info)=" + myLikeList.contains(info));
                    if (myLikeList.contains(info)) {
                        myLikeList.remove(info);
                        Logger.d("remove=" + info.getTitle());
                        userDataListener.onLikeRemoved();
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

    public static void downloadCallerDb(int code, String url, String version) {
        Logger.d("downloadZip");
        File[] files = new File(dataPath).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith("phone_head.db")) {
                    file.delete();
                }
            }
        }
        FileDownloader downloader = new FileDownloader(dataPath + "phone_head.db.zip", url);
        try {
            downloader.download();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ZipUtil.unzip(dataPath + "phone_head.db.zip", dataPath);
        new File(dataPath + "phone_head.db.zip").delete();
        LingganUtil.reloadCallerDb();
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

    public static boolean isAllowFriendTips() {
        return LingganUtil.getPreferences().getBoolean("allow_friend_tips", false);
    }

    public static void updateGoldNum(int gold) {
        goldNum = gold;
        OnGoldChangedListener listener = RingManager.goldListener;
        if (listener != null) {
            listener.onGoldChanged(gold);
        }
        OnUserDataListener userListener = RingManager.userDataListener;
        if (userListener != null) {
            userListener.onGoldChanged();
        }
        setGoldTips(true);
    }

    public static String getFileName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    public static TopicResult readTopicData() {
        return (TopicResult) LingganUtil.readObject("TopicData");
    }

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

    public static void saveUser() {
        Logger.d("saveUser() loginUser=" + RingManager.loginUser);
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null) {
            editor.putString("login_user_nickname", loginUser.getNickname());
            editor.putString("login_user_img", RingManager.loginUser.getImg());
            editor.putInt("login_user_login_type", RingManager.loginUser.getLoginType());
            editor.putInt("login_user_sex", RingManager.loginUser.getSex());
            editor.putString("login_user_open_id", RingManager.loginUser.getOpenId());
            editor.putString("login_user_icon_url", RingManager.loginUser.getIconUrl());
            editor.putString("login_user_info", RingManager.loginUser.getInfo());
            editor.putString("login_user_like", RingManager.loginUser.getLike());
            editor.putString("login_user_bg_url", RingManager.loginUser.getBgUrl());
            editor.putString("login_user_birthday", RingManager.loginUser.getBirthday());
        }
        editor.commit();
    }

    public static VideoInfo getVideoInfo(String id) {
        return ServerApi.getInstance().getVideoInfo(id);
    }

    public static void saveUserConfig(boolean restoreMode) {
        try {
            SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
            editor.putInt("userId", userId);
            editor.putBoolean("First", isFirst);
            editor.putString("PhoneNumber", phoneNumber);
            editor.commit();
            if (restoreMode) {
                RingHelper.setMode(AppManager.getInstance().getContext(), ringMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public static void setVideoSelectListener(OnVideoSelectListener listener) {}

    public static void refresh() {}

    public static void loadNotice() {}

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnUpdateListener {
        void onUpdate();
    }

    public interface OnMessageListener {
        void onMessage(String message);
    }

    public interface OnVideoSelectListener {
        void onVideoSelected(VideoInfo info);
    }

    public interface OnLikeChangedListener {
        void onLikeRemoved();

        void onLikeAdded();
    }

    public interface OnGoldChangedListener {
        void onGoldChanged(int gold);
    }

    public interface OnLoadMoreListener {
        void onLoadFinished(boolean hasMore);
    }

    public interface OnUserDataListener {
        void onLikeRemoved();

        void onRingSet(String number, VideoInfo info);

        void onRefresh();

        void onGoldChanged();

        void onListChanged();

        void onLikeAdded(VideoInfo info);

        void onVideoChanged(VideoInfo info);

        void onDownloadRemoved();

        void onMessage(String message);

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

    public interface OnVisibilityListener {
        void onHide();

        void onShow();

        void onPause();

        void onResume();
    }

    public interface OnStateListener {
        void onEnabled();

        void onDisabled();
    }

    public interface OnCheckListener {
        void onChecked();

        void onUnchecked();
    }

    public interface OnTipListener {
        void onTip(String tip);
    }
}
