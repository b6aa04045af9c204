/*
 * Static helpers for a video-ringtone app that turn the device's contacts, call log, media, audio
 * routes and local files into the app's own models (MediaFile, Notice, PhoneInfo) and paths. Video
 * paths are built from RingManager's save directories, so getLocalPath, getPlayUrl and
 * createVideoThumb all depend on those paths being set first. Contact data is read through
 * ContentResolver queries. getCallLogs calls getContactRingtoneUri for every row and finishes with
 * sortByCount. Phone-number location goes through a SQLite file that buildPhoneHeadIndex can index
 * and findPhoneInfo then queries. Small persistence helpers share one SharedPreferences file, a
 * text file of notification ids, and serialized object files under categorySavePath.
 */
package com.solveren.videos.calls.linggan.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.util.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.model.PhoneInfo;
import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.history.MediaFile;
import com.solveren.videos.calls.history.Notice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class LingganUtil {
    /**
     * Column list for MediaStore video queries, in the order callers read them: id, display name,
     * title, duration, artist, album, resolution, MIME type, size, then file path.
     */
    public static final String[] VIDEO_PROJECTION = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA};
    private static final int THUMB_WIDTH = 1080;
    private static final int THUMB_HEIGHT = 1920;
    /**
     * Thirteen sign names where the last repeats the first, so getZodiacSign can index with the
     * month number itself (up to 12) when the day is past the cutoff in December.
     */
    private static final String ZODIAC_NAMES[] = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * For each month (index 0 = January), the day of the month on which the next sign in
     * ZODIAC_NAMES begins.
     */
    private static final int ZODIAC_CUTOFF_DAYS[] = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Reads the screen density in dots per inch from the given context's display metrics.
     */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Chooses between the large cover URL and the normal one by the localPath flag; a null video
     * gives null.
     */
    public static String getMediaUrl(VideoInfo video, boolean localPath) {
        return (video == null) ? null : (localPath ? video.getLargeCoverUrl() : video.getCoverUrl());
    }

    /**
     * Prefers the downloaded copy: returns the path from getLocalPath only if that file already
     * exists, otherwise the remote video URL, and an empty string for a null video.
     */
    public static String getPlayUrl(VideoInfo video) {
        if (video == null) return "";
        String path = getLocalPath(video);
        Logger.log("getPlayUrl localPath:" + path);
        if (path != null && new File(path).exists()) {
            return path;
        } else {
            return video.getVideoUrl();
        }
    }

    /**
     * Loads the cover through the shared ImageLoader with the app-wide options from AppManager,
     * doing nothing for a null video.
     */
    public static void loadCoverImage(ImageView imageView, VideoInfo video, boolean localPath) {
        if (video == null) return;
        // A video named with this placeholder label gets the bundled pin drawable instead of any
        // cover.
        if ("未设置".equals(video.getName())) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.tuding, imageView, AppManager.getInstance().imageOptions);
        } else {
            if (video.getType() == 1) {
                ImageLoader.getInstance().displayImage("file://" + video.getCoverPath(), imageView, AppManager.getInstance().imageOptions);
            } else {
                if (localPath) {
                    ImageLoader.getInstance().displayImage(video.getLargeCoverUrl(), imageView, AppManager.getInstance().imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(video.getCoverUrl(), imageView, AppManager.getInstance().imageOptions);
                }
            }
        }
    }


    /**
     * Type 1 videos already carry their own file path; any other type maps to the download folder
     * plus the last segment of the video URL, e.g. a URL ending in /clip.mp4 gives videoSavePath +
     * "clip.mp4".
     */
    public static String getLocalPath(VideoInfo video) {
        if (video == null) return null;
        if (video.getType() == 1) {
            return video.getFilePath();
        } else {
            // With no "/" in the URL, lastIndexOf gives -1, so the whole URL becomes the file
            // name.
            String name = video.getVideoUrl().substring(video.getVideoUrl().lastIndexOf("/") + 1, video.getVideoUrl().length());
            return RingManager.videoSavePath + name;
        }
    }

    /**
     * Same name rule as getLocalPath, for a bare URL string: everything after the last "/" is
     * appended to the download folder.
     */
    public static String getLocalPathFromUrl(String videoPath) {
        if (videoPath == null) return null;
        String name = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
        return RingManager.videoSavePath + name;
    }

    /**
     * Frees every frame bitmap of an animation and detaches callbacks so the drawable no longer
     * holds the view; any exception is swallowed, so a partly freed animation is left as is.
     */
    public static void recycleAnimation(AnimationDrawable animDrawable) {
        try {
            if (animDrawable != null) {
                // Stopped first so no frame is drawn after its bitmap is recycled.
                animDrawable.stop();
                for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
                    Drawable frame = animDrawable.getFrame(i);
                    if (frame instanceof BitmapDrawable) {
                        if (!((BitmapDrawable) frame).getBitmap().isRecycled())
                            ((BitmapDrawable) frame).getBitmap().recycle();
                    }
                    frame.setCallback(null);
                }
                animDrawable.setCallback(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bubble sort by position, largest first, with early exit once a pass makes no swap;
     * getCallLogs uses position as a call count, so the most frequent callers come first.
     */
    public static void sortByCount(List<MediaFile> list) {
        for (int i = 0; i < list.size() - 1; i++) // 外循环是循环的轮数
        {
            boolean flag = true; // 提前退出冒泡循环的标志位
            for (int j = 0; j < list.size() - 1 - i; j++) // 内循环是 每轮循环的次数
            {

                if (list.get(j + 1).getPosition() > list.get(j).getPosition()) {
                    MediaFile temp = list.get(j);
                    MediaFile temp1 = list.get(j + 1);
                    // Both removals at index j take out the pair. Adding temp and then temp1 at j
                    // leaves temp1 at j and temp at j+1, which swaps the pair; e.g. positions [2,
                    // 5] become [5, 2].
                    list.remove(j);
                    list.remove(j);
                    list.add(j, temp);
                    list.add(j, temp1);
                    flag = false;
                    // 设置标志位
                }
            }
            if (flag)
                break;
        }

    }

    /**
     * Looks up a display name for a number in the contacts phone table and returns the first
     * match's name. It returns an empty string for a null context, an empty number, no match, or
     * any query error.
     */
    public static String getContactName(Context context, String phoneNumber) {
        String contactName = "";
        String callerId = "";
        if (context == null) return "";

        if (phoneNumber == null || "".equals(phoneNumber)) {
            return "";
        }

        char[] phoneNumChar = phoneNumber.toCharArray();
        String str1 = "";
        // Numbers of 11 or more characters become a LIKE pattern with % before and after every
        // character, e.g. "12345678901" gives "%1%2%3%4%5%6%7%8%9%0%1%". Stored numbers with
        // spaces, dashes or a prefix still match. Shorter numbers are matched exactly.
        if (phoneNumber.length() >= 11) {
            for (int i = 0; i < phoneNumChar.length; i++) {
                str1 = str1 + "%" + phoneNumChar[i];
            }
            str1 += "%";
            callerId = str1;
        } else {
            callerId = phoneNumber;
        }

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.NUMBER
                            + " like ? ",
                    new String[]{callerId}, null);

            if (cursor == null) {
            } else {
                // Only the first matching row is used when several contacts share the number.
                if (cursor.moveToFirst()) {
                    contactName = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                }
            }
        } catch (Exception unused) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return contactName;
    }

    public static String getContactNumByName(Context context, String name) {
        return "";
    }

    /**
     * Groups the call log by cached caller name into one MediaFile per name and counts that
     * caller's calls in position. It returns the groups sorted most-called first. Calls whose
     * cached name is null or blank are left out.
     */
    @SuppressLint("SimpleDateFormat")
    public static List<MediaFile> getCallLogs(Context context) {
        List<MediaFile> list = new LinkedList<MediaFile>();
        Map<String, MediaFile> maps = new HashMap<String, MediaFile>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        if (cursor == null) return list;
        if (cursor.moveToFirst()) {
            do {
                String no = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));// 电话号码
                // Types 1, 2 and 3 are the platform's incoming, outgoing and missed codes; every
                // other code gets the fourth label.
                int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                String typeStr = "";
                switch (type) {
                    case 1:
                        typeStr = "呼入";
                        break;
                    case 2:
                        typeStr = "呼出";
                        break;
                    case 3:
                        typeStr = "未接";
                        break;
                    default:
                        typeStr = "挂断";
                        break;
                }
                // Call dates are stored as epoch milliseconds and formatted here in the device's
                // local time zone.
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(Long.parseLong(cursor.getString(cursor
                        .getColumnIndexOrThrow(CallLog.Calls.DATE))));
                String time = sfd.format(date);// 当地时间
                String callName = cursor.getString(cursor
                        .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)); // 通话人
                String callDate = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                // The ringtone lookup runs for every row, including rows that are then skipped or
                // that only raise an existing count.
                MediaFile info = maps.get(callName);
                Uri u = getContactRingtoneUri(context, callName);
                if (callName != null && !"".equals(callName.trim())) {
                    // The first row seen for a name fixes that entry's number, duration, type and
                    // time. The MediaFile fields are reused: title holds the number, mimeType the
                    // duration, displayName the type label, album the time, and uri the contact's
                    // custom ringtone.
                    if (info == null && !"".equals(callName)) {
                        info = new MediaFile();
                        info.setArtist(callName);
                        info.setTitle(no);
                        info.setMimeType(callDate);

                        info.setDisplayName(typeStr);
                        info.setAlbum(time);
                        info.setPosition(1);
                        info.setUri(u);
                        maps.put(callName, info);
                    } else {
                        // Later rows for the same name only add one to the count.
                        info.setPosition(info.getPosition() + 1);
                    }
                }

            } while (cursor.moveToNext());

        }
        if (cursor != null) cursor.close();

        // HashMap iteration order is arbitrary, so the order before sortByCount carries no
        // meaning, and callers with equal counts may come out in any order.
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            list.add(maps.get(key));
        }

        LingganUtil.sortByCount(list);

        return list;
    }

    /**
     * Finds the custom ringtone of the contact whose display name equals name exactly. With
     * several matching phone rows, the last row's ringtone wins.
     */
    public static Uri getContactRingtoneUri(Context context, String name) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        Uri u = null;
        try {
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                            ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE} //电话来电铃声
                    , "display_name" + "=?"
                    , new String[]{String.valueOf(name)}, "sort_key COLLATE LOCALIZED asc");

            if (cursor.moveToNext()) {
                if (cursor == null || cursor.getCount() <= 0) {

                } else {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // Index 7 is CUSTOM_RINGTONE in the projection above. A contact with no
                        // custom ringtone has a null value here. Parsing it throws, the catch logs
                        // the error, and the method returns whatever an earlier row gave, or null.
                        u = Uri.parse(cursor.getString(7));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return u;
    }

    /**
     * Resolves a number to a contact URI through the contacts phone filter path, which matches the
     * number the way the dialer does. It returns null when nothing matches or the query fails.
     */
    public static Uri getContactUri(Context context, String phoneNumber) {
        Cursor cursor = null;
        Uri contactUri = null;
        try {
            Uri filterUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
            cursor = context.getContentResolver().query(filterUri, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The filter rows carry contact_id, which is then appended to the Contacts content
                // URI to address the whole contact.
                Long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactUri;
    }

    /**
     * Builds one Notice per contact display name from every phone row, ordered by the localized
     * sort key. Each Notice gathers all of that name's numbers in a LinkedHashSet, so duplicates
     * collapse and the first-seen order is kept.
     */
    public static List<Notice> getContacts(Context context) {
        List<Notice> list = new LinkedList<Notice>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY} // 指定的字段，如果为空就是表的全部字段
                , null                 // WHERE字句
                , null                 // WHERE字句的参数
                , "sort_key COLLATE LOCALIZED asc"); // 排序的方法

        // The inner loop visits every row and leaves the cursor on the last one, so the next
        // moveToNext fails and this body runs once. An empty cursor skips it and returns an empty
        // list.
        while (cursor.moveToNext()) {
            if (cursor == null || cursor.getCount() <= 0) {

            } else {
                String name = null;
                String number = null;
                Long photoID = null;
                String lookupKey = null;
                // LinkedHashMap keeps the first-seen order of names, which is the sort-key order
                // from the query.
                Map<String, Notice> map = new LinkedHashMap<String, Notice>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    name = cursor.getString(1);
                    number = cursor.getString(2);
                    // Column indexes follow the projection: 1 name, 2 number, 5 photo id, 6 lookup
                    // key.
                    photoID = cursor.getLong(5);
                    lookupKey = cursor.getString(6);
                    if (map.containsKey(name)) {
                        Notice info = map.get(name);
                        info.getTags().add(number);
                    } else {
                        Notice info = new Notice();
                        info.setName(name);
                        String pinyin = PinyinUtil.toPinyin(name);
                        // Artist holds the first letter of the name's pinyin, used as an index
                        // letter; an empty pinyin leaves it unset. Timestamp holds the photo id,
                        // path the lookup key, and summary the full pinyin.
                        if (!"".equals(pinyin)) {
                            info.setArtist(pinyin.substring(0, 1));
                        }
                        Set<String> mSet = new LinkedHashSet<String>();
                        mSet.add(number);
                        info.setTags(mSet);
                        info.setTimestamp(photoID);
                        info.setPath(lookupKey);
                        info.setSummary(PinyinUtil.toPinyin(name));
                        map.put(name, info);
                    }
                }

                if (map.size() > 0) {
                    Collection<Notice> c = map.values();
                    for (Iterator it = c.iterator(); it.hasNext(); ) {
                        Notice noticenfo = (Notice) it.next();
                        list.add(noticenfo);
                    }
                }
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Whole years between birthDay and now. The year difference is reduced by one when this year's
     * birthday hasn't come yet: a birthday in month 6 day 15, checked on month 6 day 10 with a
     * year difference of 24, gives 23. A future birthDay throws IllegalArgumentException.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        // The current fields are read before cal is reused for the birth date, because setTime
        // overwrites them.
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // A later month or a later day in the same month means the birthday is still ahead this
        // year.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age >= 0 ? age : 0;
    }

    /**
     * month is 1 to 12. A day before the month's cutoff keeps the sign that started in the
     * previous month; otherwise the next sign applies. E.g. month 1 day 25: cutoff 20, so
     * ZODIAC_NAMES[1]; month 12 day 25: cutoff 22, so index 12, the repeated first sign. A month
     * outside 1 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public static String getZodiacSign(int month, int day) {

        return day < ZODIAC_CUTOFF_DAYS[month - 1] ? ZODIAC_NAMES[month - 1]
                : ZODIAC_NAMES[month];
    }

    // Same order as ZODIAC_NAMES, without its repeated last entry.
    private static final int ZODIAC_ICONS[] = {R.drawable.zodiac_capricorn, R.drawable.zodiac_aquarius,
            R.drawable.zodiac_pisces, R.drawable.zodiac_aries, R.drawable.zodiac_taurus, R.drawable.zodiac_gemini,
            R.drawable.zodiac_cancer, R.drawable.zodiac_leo, R.drawable.zodiac_virgo, R.drawable.zodiac_libra,
            R.drawable.zodiac_scorpio, R.drawable.zodiac_sagittarius};

    public static void showConstellation(ImageView imageView, int month, int day) {
        String sign = getZodiacSign(month, day);
        // indexOf returns the first occurrence, so the repeated last sign maps to index 0. That is
        // why twelve icons cover all thirteen names.
        imageView.setImageResource(ZODIAC_ICONS[Arrays.asList(ZODIAC_NAMES).indexOf(sign)]);
        imageView.setContentDescription(sign);
    }

    /**
     * Reads the platform's per-device ANDROID_ID setting.
     */
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Makes or reuses a PNG poster frame for a local video at categorySavePath/thumb/<name>.png,
     * where name is the video file name without its extension. It returns the PNG path, or an
     * empty string on any failure.
     */
    public static String createVideoThumb(String path) {
        try {
            // A path without "." makes lastIndexOf return -1; the substring then throws, so the
            // method returns "".
            String thumbName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            String desFilePath = RingManager.categorySavePath + "thumb/" + thumbName + ".png";
            File file = new File(desFilePath);
            // An existing thumbnail is returned unchanged, so a video replaced under the same name
            // keeps its old poster.
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            file.getParentFile().mkdirs();
            // OPTIONS_RECYCLE_INPUT frees the full-screen thumbnail once it is scaled to the 1080x1920
            // portrait size.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND), THUMB_WIDTH, THUMB_HEIGHT, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            AppUtils.saveBitmapToPath(bitmap, desFilePath, 0);
            if (bitmap != null) {
                // The bitmap is recycled only after it is written, since saving needs its pixels.
                bitmap.recycle();
            }
            return desFilePath;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Finds the process name for a pid among this app's visible running processes. It returns null
     * when the list is unavailable or no entry has that pid.
     */
    public static String getProcessName(Context context, int pid) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();

        if (l == null) return null;

        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();

        while (i.hasNext()) {

            ActivityManager.RunningAppProcessInfo info = i.next();

            if (info.pid == pid) {
                return info.processName;
            }

        }

        return null;

    }

    /**
     * Before API 23 this reads the audio manager's routing flags (wired, SCO, A2DP). From API 23
     * it scans the current output devices and returns on the first Bluetooth A2DP or SCO device.
     */
    @SuppressWarnings("deprecation")
    public static boolean isBluetoothOrWiredHeadsetOn(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn() ||
                    audioManager.isBluetoothScoOn() ||
                    audioManager.isBluetoothA2dpOn();
        } else {
            boolean isWiredHeadsetOn = false;
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                Logger.log("device.getType()=" + deviceInfo.getType());
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    isWiredHeadsetOn = true;
                    return isWiredHeadsetOn;
                }
            }
            return isWiredHeadsetOn;
        }
    }

    /**
     * Wired-only check. Before API 23 it uses the routing flag; from API 23 it returns true on the
     * first output of wired headset or wired headphones type.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWiredHeadsetConnected(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        } else {
            boolean isWiredHeadsetOn = false;
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                Logger.log("device.getType()=" + deviceInfo.getType());
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    isWiredHeadsetOn = true;
                    return isWiredHeadsetOn;
                }
            }
            return isWiredHeadsetOn;
        }
    }

    /**
     * Reports whether the id is among the lines of send_notification_id.txt in the download
     * folder, the file recordSendId appends to. It returns false when the file can't be read.
     */
    public static boolean isSendIdRecorded(int notificationId) {
        Logger.log("isRecordSendId" + notificationId);
        boolean result = false;
        String path = RingManager.downloadSavePath;
        String fileName = "send_notification_id.txt";
        File file = new File(path + fileName);
        try {
            List<String> lines = TextFileUtil.readLines(file);
            if (lines != null) {
                for (String str : lines) {
                    // Each line is parsed as an int, so the file must hold only the decimal ids
                    // that recordSendId writes.
                    if (notificationId == Integer.parseInt(str)) {
                        result = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.log("isRecordSendId" + notificationId + result);
        return result;
    }

    /**
     * Appends the id as one decimal line to the same file isSendIdRecorded reads. I/O errors are
     * only logged, so an id may silently go unrecorded.
     */
    public static void recordSendId(int notificationId) {
        Logger.log("recordSendId" + notificationId);
        new TextFileUtil();
        String path = RingManager.downloadSavePath;
        String fileName = "send_notification_id.txt";
        File file = new File(path + fileName);
        try {
            TextFileUtil.appendLine(file, notificationId + "", true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFileDigest(File file) {
        return null;
    }

    /**
     * True if any enabled accessibility service with generic feedback has an id containing name.
     * This is a substring match, so a short name can match other services.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, String name) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info.getId().indexOf(name) > -1) {
                return true;
            }
        }
        return false;

    }

    /**
     * Formats the number's area and carrier as "local operator" from findPhoneInfo, or returns an
     * empty string when the number is null, invalid or not in the table.
     */
    public static String getPhoneLocation(String phone) {
        String location = "";
        if (phone == null) {
            return location;
        }

        PhoneInfo phoneInfo = findPhoneInfo(phone);
        if (phoneInfo == null) {
            return location;
        }
        location = phoneInfo.getLocal() + " " + phoneInfo.getOperator();
        return location;
    }

    /**
     * Looks up the number's first seven characters in the phone_header table of phone_head.db
     * under dataSavePath. It returns a PhoneInfo built from the first matching row. It returns
     * null when the number is null or fails NumberFormatter's check, when the database file is
     * absent, or when no row matches.
     */
    public static PhoneInfo findPhoneInfo(String phone) {
        PhoneInfo phoneInfo = null;
        if (phone == null) {
            return null;
        }
        boolean b = NumberFormatter.isValidPhoneNumber(phone);
        if (!b) {
            return null;
        }
        // Assumes a valid number has at least seven characters; the prefix is the table's lookup
        // key.
        String head = phone.substring(0, 7);

        File dbFile = new File(RingManager.dataSavePath + "phone_head.db");
        if (dbFile.exists()) {
            // Opened read-only and closed right after each lookup, so no connection is kept
            // between calls.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);//打开数据库文件
            Cursor c1 = db.rawQuery("select * from phone_header where header = ?", new String[]{head});

            while (c1.moveToNext()) {
                String header = c1.getString(c1.getColumnIndex("header"));
                String local = c1.getString(c1.getColumnIndex("local"));
                String op = c1.getString(c1.getColumnIndex("op"));

                phoneInfo = new PhoneInfo();
                phoneInfo.setHeader(header);
                phoneInfo.setLocal(local);
                phoneInfo.setOperator(op);
                break;
            }

            c1.close();
            db.close();
        }

        return phoneInfo;
    }

    /**
     * Adds an index on phone_header(header) so findPhoneInfo's equality lookup avoids a full scan.
     * "if not exists" makes repeat calls harmless, and a missing file does nothing.
     */
    public static void buildPhoneHeadIndex() {
        File dbFile = new File(RingManager.dataSavePath + "phone_head.db");
        if (dbFile.exists()) {

            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);//打开数据库文件
                db.execSQL("create index if not exists idx_header" + " on " + "phone_header(header);");
                Logger.log("buildIndex ko");
            } catch (Exception e) {
                Logger.log("buildIndex e=" + e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Lays the view out to fill its RelativeLayout parent. When the video and screen ratios match,
     * it is pinned to all four parent edges; otherwise it is centered.
     */
    public static void fitViewToScreen(int videoW, int videoH, View v) {
        Context context = AppManager.getInstance().getApplication();

        RelativeLayout.LayoutParams params;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int h = displayMetrics.heightPixels;
        int w = displayMetrics.widthPixels;

        try {
            // Both ratios use integer division, so only the whole part is compared. A 1920x1080
            // video gives 1 and a 1080x2340 screen gives 0, so they differ and the view is
            // centered.
            int ratio = videoW / videoH;
            int ratioResult = w / h;

            if (ratio == ratioResult) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                v.setLayoutParams(params);
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                v.setLayoutParams(params);
            }
        } catch (Exception e) {

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(params);

        }
    }

    /**
     * Launches the system installer for an APK file, doing nothing if the path is missing or is a
     * directory.
     */
    public static void installApk(String filePath, Context cxt) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = null;
                String type = "application/vnd.android.package-archive";
                if (Build.VERSION.SDK_INT >= 24) {
                    data = FileProvider.getUriForFile(cxt, "com.solveren.videos.calls.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, type);
                } else {
                    data = Uri.fromFile(file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // From API 28 the new-task flag is added on this path too, since cxt may not be an
                // Activity.
                if (Build.VERSION.SDK_INT >= 28) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setDataAndType(data, type);
                cxt.startActivity(intent);

            }
        }

    }

    /**
     * True only for a logged-in user whose openid has, at indices 3 to 5, one of the fixed
     * three-digit codes listed below. An openid shorter than six characters makes substring throw.
     */
    public static boolean isMobileUser() {
        boolean result=false;
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            String userid = RingManager.loginUser.getOpenid();
            Logger.log("userid=" + userid);
            userid = userid.substring(3, 6);
            Logger.log("userid=" + userid);
            List<String> list=new ArrayList<String>();
            list.add("134");
            list.add("135");
            list.add("136");
            list.add("137");
            list.add("138");
            list.add("139");
            list.add("147");
            list.add("150");
            list.add("151");
            list.add("152");
            list.add("157");
            list.add("158");
            list.add("159");
            list.add("182");
            list.add("183");
            list.add("187");
            list.add("188");
            list.add("198");
            list.add("148");
            list.add("178");
            list.add("170");

            if (list.contains(userid)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Matches digits only against "[0-9]*". An empty string therefore counts as numeric, and a
     * null argument throws.
     */
    public static boolean isNumeric(String str) {
        if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static void setImageSize(ImageView imageView, final int vw, final int vh) {

    }

    /**
     * Reads the stored upload offset for one user, defaulting to 0 for a user with nothing saved;
     * saveUploadPoint writes the same key.
     */
    public static long getUploadPoint(Context context, String userName) {
        long point = 0;

        point = getPreferences().getLong(
                "UPLOAD_FILE_POINT_" + userName, 0);

        return point;
    }

    /**
     * Stores the upload offset under a per-user key. commit writes synchronously before returning,
     * so a later getUploadPoint sees the value.
     */
    public static void saveUploadPoint(Context context, String userName,
                                       long uploadedLen) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("UPLOAD_FILE_POINT_" + userName,
                uploadedLen);
        editor.commit();
    }

    /**
     * All preference helpers here share the "linggan" file opened from the application context, so
     * any Context passed to callers is not used for it.
     */
    public static SharedPreferences getPreferences() {
        return AppManager
                .getInstance()
                .getApplication()
                .getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_MULTI_PROCESS);
    }

    /**
     * Serializes o with Java serialization into categorySavePath + fileName, replacing any
     * existing file. Failures, including a non-Serializable object, are only logged.
     */
    public static void writeObjectFile(Object o, String fileName) {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;

        try {
            fileOut = new FileOutputStream(RingManager.categorySavePath + fileName);
            objectOut = new ObjectOutputStream(fileOut);

            objectOut.writeObject(o);

            fileOut.close();
        } catch (FileNotFoundException f) {
            f.printStackTrace();
        } catch (IOException i) {
            i.printStackTrace();
        } finally {
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException e) {

                } finally {
                    // Each stream is closed separately, so a failure closing one still lets the
                    // other close.
                    objectOut = null;
                }
            }
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {

                } finally {
                    fileOut = null;
                }
            }
        }
    }

    /**
     * Reads back one object written by writeObjectFile under the same name. It returns null if the
     * file is missing, unreadable, or names a class not present in the app.
     */
    public static Object readObjectFile(String fileName) {
        Object o = null;

        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;


        try {
            fileIn = new FileInputStream(RingManager.categorySavePath + fileName);
            objectIn = new ObjectInputStream(fileIn);
            o = objectIn.readObject();
            fileIn.close();
        } catch (FileNotFoundException f) {
            f.printStackTrace();
        } catch (IOException i) {
            i.printStackTrace();
        } catch (ClassNotFoundException c) {
            c.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return o;

    }

    /**
     * Compares dot-separated versions part by part as integers and returns -1, 0 or 1. "1.2.10" vs
     * "1.2.9" gives 1 at the third part. "1.2" vs "1.2.0" gives 0, because the missing part counts
     * as 0. A null argument also gives 0.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return 0;
        }
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int maxLength = Math.max(versionArray1.length, versionArray2.length);
        for (int idx = 0; idx < maxLength; idx++) {
            // a missing or non-numeric part counts as 0
            String part1 = "0";
            try {
                // Non-digit characters are dropped, so "2b" reads as 2. A part with no digits
                // becomes empty and then parses as 0.
                part1 = versionArray1[idx].replaceAll("\\D", "");
            } catch (Exception e) {
            }
            String part2 = "0";
            try {
                part2 = versionArray2[idx].replaceAll("\\D", "");
            } catch (Exception e) {
            }
            int number1 = 0;
            try {
                number1 = Integer.parseInt(part1);
            } catch (Exception e) {
            }
            int number2 = 0;
            try {
                number2 = Integer.parseInt(part2);
            } catch (Exception e) {
            }
            if (number1 < number2) {
                return -1;
            }
            if (number1 > number2) {
                return 1;
            }
        }

        return 0;

    }

    /**
     * Recycles the bitmap behind the view's drawable. The view must get a new image or be hidden
     * afterwards, since drawing a recycled bitmap fails.
     */
    public static void recycleImageBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Fetches and decodes an image over HTTP on the calling thread, so it must run off the main
     * thread. It returns null for a malformed URL, a failed connection, or data BitmapFactory
     * can't decode.
     */
    public static Bitmap downloadBitmap(String url){
        Bitmap bitmap = null;

        URL picURL = null;
        try {
            picURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) picURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
