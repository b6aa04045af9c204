/*
 * Opens the SQLite file named by the caller at a fixed schema version of 1. It hands schema
 * creation and upgrade to the DbConfig held by the DbManager singleton. DbManager.init must
 * therefore store that config before the helper first opens the database.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String name) {
        // A null cursor factory selects SQLite's default cursors, and the version never changes
        // here.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Exceptions from the config are rethrown, so opening fails if schema creation
        // fails.
        try {
            DbManager.getInstance().getConfig().onCreate(db);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("更新数据库");
        try {
            DbManager.getInstance().getConfig().onUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
        }
    }
}
