package com.solveren.phoneshower;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 按电话号码设置联系人的来电铃声（CUSTOM_RINGTONE），需要 WRITE_CONTACTS 权限。
 */
public class PhoneShowerHelper {

    /**
     * 给号码所属的每个联系人设置铃声；没有联系人用这个号码时抛出异常。
     */
    public static void setContactRingtone(Context context, String phoneNumber, String ringtoneUri, String videoName) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        int updated = 0;
        if (cursor != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
                while (cursor.moveToNext()) {
                    updated += resolver.update(ContactsContract.Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + "=?", new String[]{cursor.getString(0)});
                }
            } finally {
                cursor.close();
            }
        }
        if (updated == 0) {
            throw new Exception("no contact for " + phoneNumber + ", ringtone " + videoName + " not set");
        }
    }
}
