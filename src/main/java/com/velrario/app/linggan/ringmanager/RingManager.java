/*
 * Keeps the app's ring state in static fields and sends every ring change through preferences, the
 * local database, FileUtil or LingGanSdkBridge. The default ring is stored as a flat set of
 * keys in the "linggan" SharedPreferences file. saveDefaultRing and saveDefaultRingOptional write
 * those keys, and loadDefaultRing rebuilds defaultRing from them. Per-path rings live in
 * ringList, which loadRingList fills and which the save and remove methods keep in step with
 * the ContactRingDao table. initStoragePaths should run before loadDefaultRing, because the
 * default custom video path is built from videoDir. Single-slot listeners let other components
 * hear about ring, call-time, audio-route, answer and forwarded events.
 */
package com.velrario.app.linggan.ringmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import com.solveren.videos.calls.linggan.util.AppUtils;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.db.ContactRingDao;
import com.velrario.app.linggan.db.UserDao;
import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.model.UserInfo;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.DatabaseHelper;
import com.velrario.app.linggan.util.LingGanSdkBridge;
import com.velrario.app.linggan.util.FileUtil;
import com.velrario.app.linggan.util.VideoUtil;
import com.velrario.app.linggan.notification.NotificationTimerService;

import java.util.LinkedList;
import java.util.List;

public class RingManager {
    /**
     * Holds the last thumbSizeId passed to initImageOptions; no other method in this class reads
     * it.
     */
    public static int themeId = 0;

    public static String dataDir;
    /**
     * Written to lg_plugin.version by DatabaseHelper and sent with the notification request; set by
     * NotificationTimerService.
     */
    public static String appVersion;
    /**
     * Set at class load under the shared external storage root. initStoragePaths replaces it with
     * a path under the app's own external files directory when that directory can be reached.
     */
    public static String categoryDir =
            Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";
    public static String themeCallDir =
            Environment.getExternalStorageDirectory().getPath() + "/vic/download/themecall/";
    /**
     * loadDefaultRing builds its fallback custom path as videoDir + placeholderVideoName, so the
     * value here at that moment matters.
     */
    public static String videoDir =
            Environment.getExternalStorageDirectory().getPath() + "/vic/download/video/";
    /**
     * The UMENG_CHANNEL of the manifest, set by NotificationTimerService. DatabaseHelper writes it to
     * lg_plugin.channel.
     */
    public static String umengChannel;
    public static String recordDir =
            Environment.getExternalStorageDirectory().getPath() + "/电话录音/";

    public static String pluginPackage = "com.velrario.plugin.linggan";

    /**
     * In-memory copy of the contact-ring table. loadRingList swaps in a whole new list object, so
     * a reference to the old list held elsewhere stops seeing later changes.
     */
    public static LinkedList<ContactRing> ringList = new LinkedList<ContactRing>();

    /**
     * Replaced by loadDefaultRing, and by both saveDefault methods right after their preferences
     * commit.
     */
    public static VideoInfo defaultRing;

    /**
     * Overwritten by every isInCall call, with the result that call returns.
     */
    public static boolean inCallFlag = false;
    /**
     * Position of FloatingService's call bubble, kept for the next bubble.
     */
    public static int floatingX;
    public static int floatingY;
    public static int thumbWidth = 50;
    public static int thumbHeight = 50;

    /**
     * The load and save methods share these keys. If a key is renamed on one side only,
     * loadDefaultRing quietly falls back to its built-in defaults.
     */
    private static final String keyDefaultRingId = "default_ring_id";
    private static final String keyDefaultRingName = "default_ring_name";
    private static final String keyDefaultRingAuthor = "default_ring_author";
    private static final String keyDefaultRingTime = "default_ring_time";
    private static final String keyDefaultRingSize = "default_ring_size";
    private static final String keyDefaultRingPic = "default_ring_pic";
    private static final String keyDefaultRingBigPic = "default_ring_big_pic";
    private static final String keyDefaultRingVideoUrl = "default_ring_video_url";
    private static final String keyDefaultRingType = "default_ring_type";
    /**
     * These stored key strings must stay exactly as written, or values already saved under them
     * stop being found.
     */
    private static final String keyDiyVideoPath = "deault_ring_diy_video_path";
    private static final String keyDiyPicPath = "deault_ring_diy_pic_path";
    public static final String defaultVideoName = "铃感来电默认视频";
    public static final String placeholderVideoName = "不播放视频了.mp4";

    /**
     * Both stay null until initImageOptions runs.
     */
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions transparentOptions;

    /**
     * Each listener slot holds one object. A later setter call replaces the earlier one, and every
     * notify method skips the call when the slot is null.
     */
    public static RingChangeListener ringListener;
    private static AnswerListener answerListener;
    private static CallStateListener callStateListener;
    private static TimeListener timeListener;
    private static AarListener aarListener;
    /**
     * Only setCurrentPath writes this field here; setCallDuration passes its argument on
     * without storing it.
     */
    public static String currentPath;

    /**
     * Fired by the save methods for per-path and default rings once their work is done. It does
     * not fire when the SDK bridge handles a per-path ring.
     */
    public interface RingChangeListener {
        void onRingFriendChange(String path, VideoInfo ring);

        void onRingInfoChanged(VideoInfo ring);
    }

    /**
     * Receives the five arguments of dispatchAarEvent unchanged.
     */
    public interface AarListener {
        void onAarEvent(String action, String value, String source, String key, int type);
    }

    /**
     * Hears the call audio route: onReceiverChanged for the earpiece, onCallStatusUpdate for
     * Bluetooth.
     */
    public interface CallStateListener {
        void onReceiverChanged();

        void onCallStatusUpdate();
    }

    /**
     * Receives the call duration as "mm:ss" once a second.
     */
    public interface TimeListener {
        void showTime(String time);
    }

    /**
     * Told when the call becomes active.
     */
    public interface AnswerListener {
        void onCallAnswered();
    }

    public static void setRingChangeListener(RingChangeListener listener) {
        ringListener = listener;
    }

    /**
     * Reads the single user record, sets both theme fields and writes the record back. Any
     * exception is printed and swallowed, so callers get no sign of failure.
     */
    public static void saveThemeMode(Context context, int mode, String expireTime) {
        Log.d("devlog", "setThemeMode =" + mode);
        try {
            UserDao userCenter = new UserDao(new DatabaseHelper(context));
            UserInfo user = userCenter.queryUser();
            user.setThemeStyle(mode);
            user.setExpireTime(expireTime);
            userCenter.updateUser(user);
            userCenter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallDuration(String time) {
        if (timeListener != null) {
            timeListener.showTime(time);
        }
    }

    public static void setCurrentPath(String path) {
        currentPath = path;
    }

    public static void startNotificationService(Context context) {
        // Called again while the service runs, Android delivers another start request to the
        // running instance rather than creating a second one.
        context.startService(new Intent(context, NotificationTimerService.class));
    }

    public static void onCallActive() {
        if (answerListener != null) {
            answerListener.onCallAnswered();
        }
    }

    public static void onEarpieceRoute() {
        if (callStateListener != null) {
            callStateListener.onReceiverChanged();
        }
    }

    public static void onBluetoothRoute() {
        if (callStateListener != null) {
            callStateListener.onCallStatusUpdate();
        }
    }

    /**
     * Drops the entry at position from the cache, then deletes its database row and its ring file.
     * A position at or past the size does nothing; a negative one makes get throw, and the outer
     * catch absorbs that.
     */
    public static void removeRing(Context context, int position) {
        try {
            if (position < ringList.size()) {
                ContactRing ring = ringList.get(position);


                // The cache entry is removed before the database work, so it is gone from memory
                // even if the delete below fails.
                ringList.remove(position);

                try {
                    ContactRingDao center = new ContactRingDao(new DatabaseHelper(context));
                    center.deleteByKey(ring.getKey());
                    center.close();

                    // The key and URL come from the entry captured before removal.
                    FileUtil.resetContactRing(context.getApplicationContext(), ring.getKey(), ring.getRingUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static int loadUserLevel(Context context) {
        // The value 5 is returned whenever opening, querying or reading the user fails.
        int level = 5;
        try {
            UserDao userCenter = new UserDao(new DatabaseHelper(context));
            UserInfo user = userCenter.queryUser();
            level = user.getCallMode();
            userCenter.close();
        } catch (Exception e) {
            Log.d("devlog", "loadUser    e" + e);
        }
        return level;
    }

    /** The write side of loadUserLevel: the call mode kept in the lg_config row. */
    public static void saveUserLevel(Context context, int level) {
        try {
            UserDao userCenter = new UserDao(new DatabaseHelper(context));
            UserInfo user = userCenter.queryUser();
            user.setCallMode(level);
            userCenter.updateUser(user);
            userCenter.close();
        } catch (Exception e) {
            Log.d("devlog", "saveUser    e" + e);
        }
    }

    /** The logged-in user of the app that hosts this engine. */
    public static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Linear scan that returns the first entry whose key equals path, or null when none does. The
     * save methods rely on this, so they replace at most one cached entry per path.
     */
    public static ContactRing getRingInfo(String path) {
        for (int i = 0; i < ringList.size(); i++) {
            ContactRing ring = ringList.get(i);
            if (ring.getKey().equals(path)) {
                return ring;
            }

        }
        return null;
    }

    public static ContactRing findRing(String path) {
        return getRingInfo(path);
    }

    public static int loadUserScore(Context context) {
        // The value 0 is returned whenever the user lookup fails.
        int score = 0;
        try {
            UserDao userCenter = new UserDao(new DatabaseHelper(context));
            UserInfo user = userCenter.queryUser();
            score = user.getScore();
            userCenter.close();
        } catch (Exception e) {
            Log.d("devlog", "loadUser    e" + e);
        }
        return score;
    }

    public static String getImei(Context context) {
        return AppUtils.getImei(context);
    }

    // Returns the first account address with a +86, +852, +853 or +886 prefix, prefix removed.
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        // Stays empty and is returned as is when there is no telecom service or no account list.
        String phoneNumber = "";
        TelecomManager telecomManager =
                (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {

            List<PhoneAccountHandle> phoneAccountHandleList =
                    telecomManager.getCallCapablePhoneAccounts();
            if (phoneAccountHandleList != null) {
                for (int i = 0; i < phoneAccountHandleList.size(); i++) {

                    PhoneAccount phoneAccount =
                            telecomManager.getPhoneAccount(phoneAccountHandleList.get(i));
                    // The address is read as a URI string in which the plus sign is
                    // percent-encoded as %2B.
                    Log.d("devlog", "pa.getAddress().toString()==" + phoneAccount.getAddress().toString());
                    phoneNumber = phoneAccount.getAddress().toString();
                    // Example: "tel:%2B85212345678" fails the first test, because "5" follows
                    // "%2B8" instead of "6". It matches the second test and returns "12345678".
                    // Addresses with any other prefix are skipped, and the loop moves to the next
                    // account.
                    if (phoneNumber != null && phoneNumber.length() > 4) {
                        if (phoneNumber.startsWith("tel:%2B86")) {
                            phoneNumber = phoneNumber.replace("tel:%2B86", "");
                            return phoneNumber;
                        } else if (phoneNumber.startsWith("tel:%2B852")) {
                            phoneNumber = phoneNumber.replace("tel:%2B852", "");
                            return phoneNumber;
                        } else if (phoneNumber.startsWith("tel:%2B853")) {
                            phoneNumber = phoneNumber.replace("tel:%2B853", "");
                            return phoneNumber;
                        } else if (phoneNumber.startsWith("tel:%2B886")) {
                            phoneNumber = phoneNumber.replace("tel:%2B886", "");
                            return phoneNumber;
                        }

                    }

                }
            }
        }
        // Reached when no account address carried one of the four prefixes.
        return "";


    }

    /**
     * Builds displayOptions, then transparentOptions, then the loader configuration.
     * transparentOptions must exist before initImageLoaderConfig runs, because the configuration
     * passes it in.
     */
    public static void initImageOptions(Context context, int thumbSizeId) {
        themeId = thumbSizeId;
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.lgaar_load_gray)
                .showImageOnFail(R.drawable.lgaar_load_gray).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
        transparentOptions = new DisplayImageOptions.Builder().cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false)
                .displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.lgaar_transparent)
                .showImageForEmptyUri(R.drawable.lgaar_transparent).showImageOnFail(R.drawable.lgaar_transparent).considerExifParams(true).build();
        initImageLoaderConfig(context);
    }

    public static void initImageLoaderConfig(Context applicationContext) {
        ImageLoaderConfiguration.Builder imageLoaderConfiguration =
                new ImageLoaderConfiguration.Builder(applicationContext).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).threadPoolSize(10)
                        .memoryCache(new WeakMemoryCache())
                        .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)).diskCacheFileCount(10000).defaultDisplayImageOptions(transparentOptions);

        ImageLoader.getInstance().init(imageLoaderConfiguration.build());
    }

    /**
     * Points the directories at the app-specific Pictures directory. On failure, every directory
     * assigned in the catch falls back to the shared storage root.
     */
    public static void initStoragePaths(Context context) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable. Calling
            // getAbsolutePath then throws, and control moves to the fallback paths in the catch.
            dataDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/vic/data/";
            videoDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/vic/download/video/";
            categoryDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/vic/download/category/";
            themeCallDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/vic/download/themecall/";
        } catch (Exception e) {
            e.printStackTrace();
            dataDir = Environment.getExternalStorageDirectory().getPath() + "/vic/data/";
            videoDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/video/";
            categoryDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";

        }
        Log.d("devlog", "videoSavePath=" + videoDir);
    }

    /**
     * Sets the storage paths, then loads the default ring from the "linggan" preferences and the
     * contact rings from the database.
     */
    public static void init(Context context) {
        initStoragePaths(context);
        loadDefaultRing(context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS));
        loadRingList(context);
    }

    /**
     * Returns false for null. A custom ring (type 1) is matched by its custom video path against
     * each cached ring URL; any other ring is matched by numeric id.
     */
    public static boolean isRingInList(VideoInfo info) {
        if (info == null) {
            return false;
        }
        for (int j = 0; j < ringList.size(); j++) {

            ContactRing ring = ringList.get(j);
            if (info.getType() == 1) {
                // The save methods fill ring URLs from VideoUtil.getPlayUrl. So this match
                // succeeds only when that stored URL equals the custom path exactly.
                if (info.getDiyVideoPath().equals(ring.getRingUrl())) {
                    return true;
                }
            } else {
                if (ring.getRingId() == info.getId()) {
                    return true;
                }
            }
        }


        return false;


    }

    /**
     * Below Android M it always reports false without reading the file. From M on, it reports true
     * only when the marker file holds exactly "1"; null or any other content gives false.
     */
    public static boolean isInCall(Context applicationContext) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            inCallFlag = false;
            return inCallFlag;
        } else {
            String str = FileUtil.readFile(applicationContext, "haveincall.txt");

            Log.d("devlog", "haveincall==" + str);

            if (str != null && str.equals("1")) {
                inCallFlag = true;
            } else {
                inCallFlag = false;
            }
            return inCallFlag;
        }
    }

    /**
     * Rebuilds defaultRing from the preferences, using a built-in default for every missing key.
     * Any exception is printed, which can leave defaultRing half filled.
     */
    public static void loadDefaultRing(SharedPreferences sp) {
        try {
            String defaultRingName = sp.getString(keyDefaultRingName, defaultVideoName);
            String defaultRingAuthor = sp.getString(keyDefaultRingAuthor, "默认");
            String defaultRingTime = sp.getString(keyDefaultRingTime, "23s");
            String defaultRingSize = sp.getString(keyDefaultRingSize, "3.38M");
            String defaultRingBigPicUrl = sp.getString(keyDefaultRingBigPic, "");
            String defaultRingPicUrl = sp.getString(keyDefaultRingPic, "");
            String defaultRingVideoUrl = sp.getString(keyDefaultRingVideoUrl, "");
            // The type defaults to 1, so on a fresh install the branch below runs and the ring
            // points at a custom path.
            int defaultRingType = sp.getInt(keyDefaultRingType, 1);
            int defaultRingId = sp.getInt(keyDefaultRingId, 0);
            defaultRing = new VideoInfo();
            defaultRing.setId(defaultRingId);
            defaultRing.setTime(defaultRingTime);
            defaultRing.setName(defaultRingName);
            defaultRing.setAuthor(defaultRingAuthor);
            defaultRing.setSize(defaultRingSize);
            defaultRing.setPicUrl(defaultRingPicUrl);
            defaultRing.setBigPicUrl(defaultRingBigPicUrl);
            defaultRing.setVideoUrl(defaultRingVideoUrl);
            defaultRing.setType(defaultRingType);
            if (defaultRingType == 1) {
                // Example: with no stored path and videoDir ending in "/vic/download/video/",
                // diyPath becomes that directory followed by placeholderVideoName.
                String diyPath = sp.getString(keyDiyVideoPath, videoDir + placeholderVideoName);
                // The default thumbnail is derived from the diyPath just resolved. Java evaluates
                // getThumbPath even when the key already exists.
                String diyPicPath = sp.getString(keyDiyPicPath, VideoUtil.getThumbPath(diyPath));
                defaultRing.setDiyPicPath(diyPicPath);
                defaultRing.setDiyVideoPath(diyPath);
                Log.v("getPlayUrl", "loadDefaultRing:" + diyPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces ringList with a fresh result of queryAll. On failure the exception is dropped
     * and the previous list stays in place.
     */
    public static void loadRingList(Context context) {
        try {
            ContactRingDao center = new ContactRingDao(new DatabaseHelper(context));
            ringList = center.queryAll();
            center.close();
        } catch (Exception e) {

        }

    }

    /**
     * Logs each argument, then forwards all five to the AarListener if one is set.
     */
    public static void dispatchAarEvent(String action, String value, String source, String key,
                                        int type) {
        Log.d("devlog", "aar中=" + action);
        Log.d("devlog", "aar中=" + value);
        Log.d("devlog", "aar中=" + source);
        Log.d("devlog", "aar中=" + key);
        Log.d("devlog", "aar中wannwanawn=" + type);
        if (aarListener != null) {
            aarListener.onAarEvent(action, value, source, key, type);
        }
    }

    /**
     * Same read-modify-write pattern as saveThemeMode, applied to the state field.
     */
    public static void saveUserState(Context applicationContext, int state) {

        try {
            UserDao userCenter = new UserDao(new DatabaseHelper(applicationContext));
            UserInfo user = userCenter.queryUser();
            user.setState(state);
            userCenter.updateUser(user);
            userCenter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Persists the ring to preferences and makes it defaultRing. It then applies the ring through
     * the SDK bridge when available, otherwise through the user row and FileUtil, and
     * finally notifies ringListener.
     */
    public static void saveDefaultRing(Context context, VideoInfo ring) {
        try {

            // commit writes synchronously, so a later loadDefaultRing in this process sees the new
            // values.
            SharedPreferences sp = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString(keyDefaultRingName, ring.getName());
            editor.putString(keyDefaultRingAuthor, ring.getAuthor());
            editor.putString(keyDefaultRingTime, ring.getTime());
            editor.putString(keyDefaultRingSize, ring.getSize());
            editor.putString(keyDefaultRingBigPic, ring.getBigPicUrl());
            editor.putString(keyDefaultRingPic, ring.getPicUrl());
            editor.putInt(keyDefaultRingId, ring.getId());
            editor.putString(keyDefaultRingVideoUrl, ring.getVideoUrl());
            editor.putInt(keyDefaultRingType, ring.getType());
            // Custom paths are written only for type 1. For other types the previously stored
            // paths stay, and loadDefaultRing reads them only when the type is 1.
            if (ring.getType() == 1) {
                editor.putString(keyDiyPicPath, ring.getDiyPicPath());
                editor.putString(keyDiyVideoPath, ring.getDiyVideoPath());

                Log.v("getPlayUrl", "setDefaultRing:" + ring.getDiyVideoPath());
            }

            editor.commit();
            defaultRing = ring;
            // With the SDK bridge available, the user row update and FileUtil are both
            // skipped.
            if (LingGanSdkBridge.isSdkAvailable(context)) {
                LingGanSdkBridge.applyDefaultRing(context, ring);
            } else {
                try {
                    // A database failure here is dropped, and the file apply below still runs.
                    UserDao userCenter = new UserDao(new DatabaseHelper(context));
                    UserInfo user = userCenter.queryUser();
                    user.setDefaultRingId(ring.getId());
                    user.setDefaultRingUrl(VideoUtil.getPlayUrl(ring));
                    user.setDefaultRingName(ring.getName());
                    userCenter.updateUser(user);
                    userCenter.close();
                } catch (Exception e) {
                }
                FileUtil.applyDefaultRing(context, ring);
            }
            // The listener receives defaultRing, which is the same object as ring.
            if (ringListener != null) {
                ringListener.onRingInfoChanged(defaultRing);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveDefaultRing, except applyRing decides whether FileUtil.applyDefaultRing
     * runs. The flag matters only in the non-SDK branch; the SDK bridge ignores it.
     */
    public static void saveDefaultRingOptional(Context context, VideoInfo ring, boolean applyRing) {
        try {

            SharedPreferences sp = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString(keyDefaultRingName, ring.getName());
            editor.putString(keyDefaultRingAuthor, ring.getAuthor());
            editor.putString(keyDefaultRingTime, ring.getTime());
            editor.putString(keyDefaultRingSize, ring.getSize());
            editor.putString(keyDefaultRingBigPic, ring.getBigPicUrl());
            editor.putString(keyDefaultRingPic, ring.getPicUrl());
            editor.putInt(keyDefaultRingId, ring.getId());
            editor.putString(keyDefaultRingVideoUrl, ring.getVideoUrl());
            editor.putInt(keyDefaultRingType, ring.getType());
            if (ring.getType() == 1) {
                editor.putString(keyDiyPicPath, ring.getDiyPicPath());
                editor.putString(keyDiyVideoPath, ring.getDiyVideoPath());

                Log.v("getPlayUrl", "setDefaultRing:" + ring.getDiyVideoPath());
            }

            editor.commit();
            defaultRing = ring;
            if (LingGanSdkBridge.isSdkAvailable(context)) {
                LingGanSdkBridge.applyDefaultRing(context, ring);
            } else {
                try {
                    UserDao userCenter = new UserDao(new DatabaseHelper(context));
                    UserInfo user = userCenter.queryUser();
                    user.setDefaultRingId(ring.getId());
                    user.setDefaultRingUrl(VideoUtil.getPlayUrl(ring));
                    user.setDefaultRingName(ring.getName());
                    userCenter.updateUser(user);
                    userCenter.close();
                } catch (Exception e) {
                }
                if (applyRing) {
                    FileUtil.applyDefaultRing(context, ring);
                }
            }
            if (ringListener != null) {
                ringListener.onRingInfoChanged(defaultRing);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the cache first. It then either returns the SDK bridge's result, or upserts the
     * database row, applies the ring file, notifies the listener and returns true.
     */
    public static boolean saveRingForPath(Context context, String path, VideoInfo ring) {
        ContactRing existing = getRingInfo(path);
        // Removes at most the first entry for path. When there is none, existing is null and
        // remove looks for a null element instead.
        ringList.remove(existing);
        ContactRing entry = new ContactRing();
        entry.setKey(path);
        entry.setRingId(ring.getId());
        entry.setRingName(ring.getName());
        entry.setRingUrl(VideoUtil.getPlayUrl(ring));
        // The new entry goes to the tail, so reassigning a path also moves its entry to the end of
        // the list.
        ringList.add(entry);

        if (LingGanSdkBridge.isSdkAvailable(context)) {
            // Returns the bridge's result directly, skipping the database, the file and
            // ringListener.
            return LingGanSdkBridge.applyFriendRing(context, path, ring);
        }

        try {
            ContactRingDao center = new ContactRingDao(new DatabaseHelper(context));
            // Upsert keyed by path: an existing row is updated in place; otherwise a row is
            // inserted with type 1 and the literal name "name" and path "path".
            ContactRing dbEntry = center.findByKey(path);
            if (dbEntry != null) {
                dbEntry.setRingId(ring.getId());
                dbEntry.setRingUrl(VideoUtil.getPlayUrl(ring));
                dbEntry.setRingName(ring.getName());
                center.update(dbEntry);
            } else {
                ContactRing newEntry = new ContactRing();
                newEntry.setRingId(ring.getId());
                newEntry.setRingUrl(VideoUtil.getPlayUrl(ring));
                newEntry.setRingName(ring.getName());
                newEntry.setType(1);
                newEntry.setCallName("name");
                newEntry.setPath("path");
                newEntry.setKey(path);
                center.insert(newEntry);
            }
            center.close();


        } catch (Exception e) {

        }
        // Runs even when the database step threw; this branch always ends by returning true.
        FileUtil.applyContactRing(context, path, ring);
        if (ringListener != null) {
            ringListener.onRingFriendChange(path, ring);
        }
        return true;

    }

    /**
     * Same flow as saveRingForPath, except applyRing decides whether the ring file is applied. The
     * SDK branch ignores the flag.
     */
    public static boolean saveRingEntryOptional(Context context, String path, VideoInfo ring, boolean applyRing) {
        ContactRing existing = getRingInfo(path);
        ringList.remove(existing);
        ContactRing entry = new ContactRing();
        entry.setKey(path);
        entry.setRingId(ring.getId());
        entry.setRingName(ring.getName());
        entry.setRingUrl(VideoUtil.getPlayUrl(ring));
        ringList.add(entry);

        if (LingGanSdkBridge.isSdkAvailable(context)) {
            return LingGanSdkBridge.applyFriendRing(context, path, ring);
        }

        try {
            ContactRingDao center = new ContactRingDao(new DatabaseHelper(context));
            ContactRing dbEntry = center.findByKey(path);
            if (dbEntry != null) {
                dbEntry.setRingId(ring.getId());
                dbEntry.setRingUrl(VideoUtil.getPlayUrl(ring));
                dbEntry.setRingName(ring.getName());
                center.update(dbEntry);
            } else {
                ContactRing newEntry = new ContactRing();
                newEntry.setRingId(ring.getId());
                newEntry.setRingUrl(VideoUtil.getPlayUrl(ring));
                newEntry.setRingName(ring.getName());
                newEntry.setType(1);
                newEntry.setCallName("name");
                newEntry.setPath("path");
                newEntry.setKey(path);
                center.insert(newEntry);
            }
            center.close();


        } catch (Exception e) {

        }
        // With applyRing false, the cache and database still change and the listener still fires,
        // but no ring file is applied.
        if (applyRing) {
            FileUtil.applyContactRing(context, path, ring);
        }
        if (ringListener != null) {
            ringListener.onRingFriendChange(path, ring);
        }
        return true;

    }

    // Writes the marker file that isInCall reads.
    public static void markInCall(Context applicationContext) {
        // The content "1" is exactly the value isInCall compares against.
        FileUtil.writeFile(applicationContext, "haveincall.txt", "1");
    }

    public static void setAarListener(AarListener listener) {
        aarListener = listener;
    }

    public static void registerCallStateListener(CallStateListener listener) {
        callStateListener = listener;
    }


    public static void registerAnswerListener(AnswerListener listener) {
        answerListener = listener;
    }

    public static void registerTimeListener(TimeListener listener) {
        timeListener = listener;
    }
}
