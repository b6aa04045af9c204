package com.velrario.app.linggan.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.util.DatabaseHelper;

import java.util.LinkedList;

/**
 * Reads and writes lg_friend_setting, one row per contact, keyed by friend_name.
 */
public class ContactRingDao {
    private static final String TABLE = "lg_friend_setting";
    private DatabaseHelper helper;

    public ContactRingDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public LinkedList<ContactRing> queryAll() {
        return query(null, null);
    }

    /**
     * Returns the row of this contact, or null when it has none.
     */
    public ContactRing findByKey(String key) {
        LinkedList<ContactRing> list = query("friend_name=?", new String[]{key});
        return list.isEmpty() ? null : list.getFirst();
    }

    public void insert(ContactRing ring) {
        helper.getWritableDatabase().insert(TABLE, null, toValues(ring));
    }

    public void update(ContactRing ring) {
        helper.getWritableDatabase().update(TABLE, toValues(ring), "friend_name=?", new String[]{ring.getKey()});
    }

    public void deleteByKey(String key) {
        helper.getWritableDatabase().delete(TABLE, "friend_name=?", new String[]{key});
    }

    public void close() {
        helper.close();
    }

    private LinkedList<ContactRing> query(String selection, String[] args) {
        LinkedList<ContactRing> list = new LinkedList<ContactRing>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                ContactRing ring = new ContactRing();
                ring.setKey(c.getString(c.getColumnIndexOrThrow("friend_name")));
                ring.setRingUrl(c.getString(c.getColumnIndexOrThrow("ring_video_path")));
                ring.setRingName(c.getString(c.getColumnIndexOrThrow("ring_video_name")));
                ring.setRingId(c.getInt(c.getColumnIndexOrThrow("ring_video_id")));
                ring.setPath(c.getString(c.getColumnIndexOrThrow("call_video_path")));
                ring.setCallName(c.getString(c.getColumnIndexOrThrow("call_video_name")));
                ring.setType(c.getInt(c.getColumnIndexOrThrow("call_video_id")));
                list.add(ring);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues toValues(ContactRing ring) {
        ContentValues values = new ContentValues();
        values.put("friend_name", ring.getKey());
        values.put("ring_video_path", ring.getRingUrl());
        values.put("ring_video_name", ring.getName());
        values.put("ring_video_id", ring.getRingId());
        values.put("call_video_path", ring.getPath());
        values.put("call_video_name", ring.getCallName());
        values.put("call_video_id", ring.getType());
        return values;
    }
}
