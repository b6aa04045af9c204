package com.velrario.app.linggan.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.solveren.videos.calls.linggan.util.AppUtils;
import com.velrario.app.linggan.model.VideoInfo;

/**
 * App-private marker files, dp sizes, and the system side of a ring: the default ringtone and a
 * contact's custom ringtone.
 */
public class FileUtil {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }

    /**
     * Returns null when the file is missing.
     */
    public static String readFile(Context context, String fileName) {
        return AppUtils.readFile(context, fileName);
    }

    public static void writeFile(Context context, String fileName, String content) {
        AppUtils.writeFile(context, fileName, content);
    }

    /**
     * Makes the ring's video the phone's default ringtone; needs the write-settings permission.
     */
    public static void applyDefaultRing(Context context, VideoInfo ring) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    Uri.parse(ContactUtil.getRingtoneUri(ring)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the ring's video the custom ringtone of the contacts with this display name.
     */
    public static void applyContactRing(Context context, String name, VideoInfo ring) {
        setContactRingtone(context, name, ContactUtil.getRingtoneUri(ring));
    }

    /**
     * Clears the custom ringtone of the contacts with this display name, so they ring with the
     * default again; path is the ring file that was set.
     */
    public static void resetContactRing(Context context, String name, String path) {
        setContactRingtone(context, name, null);
    }

    private static void setContactRingtone(Context context, String name, String uri) {
        try {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri);
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
