package com.velrario.app.linggan.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.ringmanager.RingManager;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

/**
 * Contact, number, audio and video helpers of the call screens.
 */
public class ContactUtil {
    private static final int[] numberImages = {R.drawable.lgaar_icon_call_number0,
            R.drawable.lgaar_icon_call_number1, R.drawable.lgaar_icon_call_number2,
            R.drawable.lgaar_icon_call_number3, R.drawable.lgaar_icon_call_number4,
            R.drawable.lgaar_icon_call_number5, R.drawable.lgaar_icon_call_number6,
            R.drawable.lgaar_icon_call_number7, R.drawable.lgaar_icon_call_number8,
            R.drawable.lgaar_icon_call_number9};

    /**
     * 联系人姓名，没有时返回 ""
     */
    public static String getContactName(Context context, String number) {
        return LingganUtil.getContactName(context, number);
    }

    /**
     * 号码归属地与运营商，没有时返回 ""。会查库，不要在主线程调用
     */
    public static String getNumberInfo(String number) {
        return LingganUtil.getPhoneLocation(number);
    }

    /**
     * Draws the number's digits as images: the built-in digits for theme 0, else the theme's
     * callnumberN.png files.
     */
    public static void showNumberImages(Context context, String number, LinearLayout layout, int theme) {
        layout.removeAllViews();
        for (char c : number.toCharArray()) {
            if (c < '0' || c > '9') {
                continue;
            }
            ImageView image = new ImageView(context);
            if (theme == 0) {
                image.setImageResource(numberImages[c - '0']);
            } else {
                ImageLoader.getInstance().displayImage("file://" + RingManager.themeCallDir + theme
                        + "/callnumber" + c + ".png", image, RingManager.displayOptions);
            }
            layout.addView(image);
        }
    }

    /**
     * Fits the video view to the clip's aspect ratio.
     */
    public static void adjustVideoSize(Context context, int videoWidth, int videoHeight, View videoView) {
        LingganUtil.fitViewToScreen(videoWidth, videoHeight, videoView);
    }

    /**
     * 在日历里加一条回电提醒：事件在 delay 毫秒后开始，提前 before 毫秒提醒。
     * 需要日历读写权限，没有日历账户时什么也不做。
     */
    public static void scheduleRemind(Context context, String name, String number, long before, long delay) {
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId;
            Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            try {
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                calendarId = cursor.getLong(0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            long start = System.currentTimeMillis() + delay;
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, "回电话给" + (TextUtils.isEmpty(name) ? number : name));
            event.put(CalendarContract.Events.DESCRIPTION, number);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, start);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, before / 60000);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRingerMode(AudioManager audioManager, int mode) {
        audioManager.setRingerMode(mode);
    }

    public static boolean isBluetoothConnected(Context context) {
        return LingganUtil.isBluetoothOrWiredHeadsetOn(context);
    }

    public static boolean isSpeakerOn(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
    }

    /**
     * SIM 卡名称。accountId 是 PhoneAccountHandle 的 id：卡的 subscription id 或 ICCID
     */
    @SuppressLint("MissingPermission")
    public static String getCardName(Context context, String accountId) {
        try {
            List<SubscriptionInfo> list = context.getSystemService(SubscriptionManager.class)
                    .getActiveSubscriptionInfoList();
            for (SubscriptionInfo info : list) {
                if (accountId.equals(String.valueOf(info.getSubscriptionId())) || accountId.equals(info.getIccId())) {
                    return String.valueOf(info.getDisplayName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Whether the theme's folder has been downloaded under RingManager.themeCallDir.
     */
    public static boolean isThemeAvailable(String theme) {
        return new File(RingManager.themeCallDir + theme).isDirectory();
    }

    /**
     * Local file of the video: its own file for a DIY video, else the download.
     */
    public static String getVideoPath(VideoInfo video) {
        return LingganUtil.getLocalPath(video);
    }

    /**
     * The video's local file as a ringtone URI string.
     */
    public static String getRingtoneUri(VideoInfo video) {
        return Uri.fromFile(new File(getVideoPath(video))).toString();
    }

    public static boolean isShown(int notificationId) {
        return LingganUtil.isSendIdRecorded(notificationId);
    }

    public static void markShown(int notificationId) {
        LingganUtil.recordSendId(notificationId);
    }

    public static Bitmap loadBitmap(String url) {
        return LingganUtil.downloadBitmap(url);
    }

    public static void openFile(String path, Context context) {
        LingganUtil.installApk(path, context);
    }
}
