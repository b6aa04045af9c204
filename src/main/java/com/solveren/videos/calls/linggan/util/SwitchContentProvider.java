/*
 * Exposes a read-only view of the first lg_config row through one content URI under AUTHORITY with
 * the path linggan. Only query does any work; insert, update, delete and getType return 0 or null
 * and change nothing.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrario.app.linggan.util.DatabaseHelper;

public class SwitchContentProvider extends ContentProvider {
    static final String AUTHORITY = "com.velrario.app.linggan.util.SwitchContentProvider";
    // 匹配路径的返回码
    private static final int switchentry = 1;
    UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {

        // 实例化UriMatcher时,传入NO_MATCH代表不匹配的返回码
        // 路径，返回码
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 如果match()方法匹配linggan路径，返回匹配码为switchentry
        uriMatcher.addURI(AUTHORITY, "linggan", switchentry);//添加需要匹配uri，如果匹配就会返回匹配码
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // DatabaseHelper creates and seeds linggan.db when no one has opened it yet.
        if (databaseHelper == null) {
            // The helper is created lazily on the first query and reused afterwards.
            databaseHelper = new DatabaseHelper(getContext());
        }
        // The database is opened before the URI is checked, so even a non-matching query opens it.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // limit 1 returns at most the first row of lg_config, with all of its columns.
        String sql = "select * from lg_config limit 1";
        Cursor cursor = null;

        //根据URI的匹配码返回不同的数据
        switch (uriMatcher.match(uri)) {
            case switchentry:
                cursor = database.rawQuery(sql, null);
                break;
            // Any other URI gives NO_MATCH and leaves the cursor null.
            default:
                break;
        }

        // The caller owns the returned cursor and must close it; it is null for an unmatched URI.
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
