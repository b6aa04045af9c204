/*
 * Supplies the database name and the schema create and upgrade steps to DbManager.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbConfig {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    void onCreate(SQLiteDatabase db);
    String getDbName();
}
