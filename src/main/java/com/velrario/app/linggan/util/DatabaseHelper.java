/*
 * Creates and migrates the app's SQLite database "linggan.db" at schema version 8. On a fresh
 * install, onCreate runs the table scripts in createTableSqls and then seeds one lg_config row and
 * one lg_plugin row. On an older stored version, onUpgrade applies version-gated steps from top to
 * bottom. Both paths read the same SQL arrays, so a column added to createTableSqls also needs a
 * matching step in onUpgrade for databases that already exist.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrario.app.linggan.ringmanager.RingManager;

/**
 * 继承Android的SQLiteOpenHelper，做DB的创建
 * 
 */

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "linggan.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, passing the stored
	 * version as oldVersion.
	 */
	private static final int DB_VERSION = 8; // 数据库版本号

	private String dbTag = "DBHelper";

	/**
	 * Every statement uses IF NOT EXISTS, so onUpgrade can rerun the whole array and only absent
	 * tables get created; existing tables keep their columns and rows.
	 */
	private String[] createTableSqls = new String[] { // 创建表Sql执行数组
			"CREATE TABLE IF NOT EXISTS lg_config(is_linggan_mode Integer not null,"
					+ "theme_style Integer not null,theme_time varchar(50) not null,"
					+ "ring_style Integer not null,call_style Integer not null,"
					+ "is_only_wifi Integer not null,is_auto_update Integer not null,default_ring_name varchar(100) not null,"
					+ "default_ring_path varchar(200) not null,default_call_name varchar(100) not null,"
					+ "default_call_path varchar(200) not null,"
					+ "default_call_id Integer not null default 0,"
					+ "default_ring_id Integer not null default 0);",

			"CREATE TABLE IF NOT EXISTS lg_friend_setting(id INTEGER PRIMARY KEY,friend_name varchar(50) not null,"
					+ "ring_video_path varchar(200) not null,ring_video_name varchar(200) not null,"
					+ "ring_video_id Integer not null,call_video_path varchar(200) not null,call_video_name varchar(200) not null,"
					+ "call_video_id Integer not null)",

			"CREATE TABLE IF NOT EXISTS lg_plugin(id INTEGER PRIMARY KEY,version varchar(50) not null,"
					+ "channel varchar(50) not null,imei varchar(50) not null,"
					+ "imsi varchar(50) not null)"

	};

	private String[] insertConfigSqls = new String[] { // 插入配置数据Sql数组
			"insert into lg_config(is_linggan_mode,theme_style,ring_style,call_style,is_only_wifi,is_auto_update,default_ring_name,default_ring_path,default_call_name,default_call_path,default_ring_id,default_call_id)"
					+ " values(1,1,7,1,1,0,'默认铃声','"
					+ RingManager.videoDir
					+ "不播放视频了.mp4"
					+ "','默认铃声','"
					+ RingManager.videoDir
					+ "defaultcall.mp4',0,0);" };
	/**
	 * Seeds the single lg_config row on first creation; its file paths are built from
	 * RingManager.videoDir when this helper is constructed, since this is an instance field
	 * initializer.
	 */
	private String[] insertDefaultConfigSqls = new String[] { // 创建表时插入数据Sql执行数组
	"insert into lg_config(is_linggan_mode,theme_style,theme_time,ring_style,call_style,is_only_wifi,is_auto_update,default_ring_name,default_ring_path,default_call_name,default_call_path,default_ring_id,default_call_id)"
			+ " values(1,1,'0',5,1,1,0,'默认铃声','"
			+ RingManager.videoDir
			+ "不播放视频了.mp4"
			+ "','默认铃声','"
			+ RingManager.videoDir
			+ "defaultcall.mp4',0,0);" };

	/**
	 * Fills version and channel with RingManager.appVersion and RingManager.umengChannel and writes '0'
	 * for imei and imsi; SQLite assigns id through the INTEGER PRIMARY KEY.
	 */
	private String[] insertPluginSqls = new String[] { // 创建表时插入数据Sql执行数组
	"insert into lg_plugin(version,channel,imei,imsi)"
			+ " values('"
			+ RingManager.appVersion
			+ "','"
			+ RingManager.umengChannel
			+ "','0','0');" };

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 执行创建表Sql
	 */
	public void onCreate(SQLiteDatabase db) {
		Log.d("bobowa", "dbonCreateonCreateonCreate");

		// The tables must exist before the inserts below run, which is why this loop comes first.
		for (String s : createTableSqls) {
			db.execSQL(s);
		}

		for (String s : insertDefaultConfigSqls) {
			db.execSQL(s);
		}
		for (String s : insertPluginSqls) {
			db.execSQL(s);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("bobowa", "oldVersion==" + oldVersion);
		Log.d("bobowa", "newVersion==" + newVersion);
		// The steps are cumulative: a database stored at version 3 runs every block whose bound
		// exceeds 3, top to bottom, starting with the two id columns and then the ring_style
		// reset.
		if (oldVersion < 4) {
			db.execSQL("alter table lg_config add column default_ring_id Integer not null"
					+ " default 0;");
			db.execSQL("alter table lg_config add column default_call_id Integer not null"
					+ " default 0;");
		}
		if (oldVersion < 6) {
			// There is no WHERE clause, so every lg_config row gets ring_style 6.
			String sql = "update lg_config set ring_style=6;";
			db.execSQL(sql);
		}
		if (oldVersion < 8) {
			for (String s : createTableSqls) {
				db.execSQL(s);
			}
			// Each run of this step adds another lg_plugin row; nothing checks for an existing
			// one.
			for (String s : insertPluginSqls) {
				db.execSQL(s);
			}
		}
		if (oldVersion < 10) {
			
			db.execSQL("alter table lg_config add column theme_style Integer not null"
					+ " default 0;");
			db.execSQL("alter table lg_config add column theme_time varchar(50);");

		}
		Log.d("bobowa", "update");

	}
}
