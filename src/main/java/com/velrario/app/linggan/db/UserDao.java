package com.velrario.app.linggan.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.velrario.app.linggan.model.UserInfo;
import com.velrario.app.linggan.util.DatabaseHelper;

/**
 * Reads and writes the single lg_config row that DatabaseHelper seeds on creation.
 */
public class UserDao {
    private DatabaseHelper helper;

    public UserDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns the lg_config row, or null when the table is empty.
     */
    public UserInfo queryUser() {
        Cursor c = helper.getReadableDatabase().rawQuery("select * from lg_config limit 1", null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo user = new UserInfo();
            user.setState(c.getInt(c.getColumnIndexOrThrow("is_linggan_mode")));
            user.setThemeStyle(c.getInt(c.getColumnIndexOrThrow("theme_style")));
            user.setExpireTime(c.getString(c.getColumnIndexOrThrow("theme_time")));
            user.setCallMode(c.getInt(c.getColumnIndexOrThrow("ring_style")));
            user.setScore(c.getInt(c.getColumnIndexOrThrow("call_style")));
            user.setDefaultRingId(c.getInt(c.getColumnIndexOrThrow("default_ring_id")));
            user.setDefaultRingName(c.getString(c.getColumnIndexOrThrow("default_ring_name")));
            user.setDefaultRingUrl(c.getString(c.getColumnIndexOrThrow("default_ring_path")));
            return user;
        } finally {
            c.close();
        }
    }

    /**
     * Writes the fields back into the row; the table holds one row, so no WHERE clause is needed.
     */
    public void updateUser(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("is_linggan_mode", user.getState());
        values.put("theme_style", user.getThemeStyle());
        values.put("theme_time", user.getExpireTime());
        values.put("ring_style", user.getCallMode());
        values.put("call_style", user.getScore());
        values.put("default_ring_id", user.getDefaultRingId());
        values.put("default_ring_name", user.getDefaultRingName());
        values.put("default_ring_path", user.getDefaultRingUrl());
        helper.getWritableDatabase().update("lg_config", values, null, null);
    }

    public void close() {
        helper.close();
    }
}
