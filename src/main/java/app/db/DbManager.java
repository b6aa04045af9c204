/*
 * Holds one process-wide SQLite connection and offers delete, insert, update and raw SQL queries
 * over it. init stores the DbConfig before building the helper, because DbHelper reads it back
 * through getInstance while the database is being created. Every data operation first calls
 * openDatabase, which reuses the cached connection or reopens it after close. The data operations
 * log failures and report them as false or an empty list instead of throwing.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DbManager {
    public final static String ORDER_ASC="order_asc";
    public final static String ORDER_DESC="order_desc";
    private SQLiteOpenHelper helper;
    private static DbManager INSTANCE=new DbManager();
    private DbManager(){}
    public static DbManager getInstance(){
        return INSTANCE;
    }
    private SQLiteDatabase database;
    /**
     * Opens the database lazily and requires init to have built the helper; with a null helper the
     * call throws and the calling operation reports failure.
     */
    private void openDatabase(){
        if(database==null){
            Logger.log("数据库初始化");
            database=helper.getWritableDatabase();
        }
    }
    private DbConfig config=null;
    public DbConfig getConfig() {
        return config;
    }

    /**
     * 初始化数据库
     * @param context 上下文
     * @param dbConfig 配置信息
     */
    public void init(Context context, DbConfig dbConfig){
        config=dbConfig;
        try{
            helper=new DbHelper(context,config.getDbName());
            openDatabase();
        }catch (Exception e){
        }
    }
    public boolean delete(String tb,String key,String value){
        try{
            openDatabase();
            // Only one column is matched, and the value is bound as a parameter: key "id" with
            // value "7" gives "id = ?" and args ["7"].
            String where=key+" = ?";
            String[] values={String.valueOf(value)};
            long dbr=database.delete(tb,where,values);
            // delete returns the number of removed rows, so a key with no matching rows yields
            // false.
            if(dbr>0)return true;
        }catch (Exception e){
            Logger.log(">>>Del Err:"+e.getMessage());
            return false;
        }
        return false;
    }
    public void close(){
        try {
            Logger.log("数据库关闭");
            if(database!=null)database.close();
            // Clearing the field lets the next operation reopen the connection through
            // openDatabase.
            database=null;
        }catch (Exception e){
        }
    }
    public boolean insert(String tb,ContentValues values){
        try{
            openDatabase();
            long dbr=database.insert(tb,null,values);
            Logger.log(">>>Insert :"+dbr);
            // SQLiteDatabase.insert returns the new row ID, or -1 on error, so -1 maps to false.
            if(dbr>=1)return true;
        }catch (Exception e){
            Logger.log(">>>Insert Err:"+e.getMessage());
            return false;
        }
        return false;
    }
    public List<JSONObject> query(String sql,String... args){
        List<JSONObject> res=new ArrayList<>();
        Cursor cursor=null;
        try{
            openDatabase();
            cursor=database.rawQuery(sql,args);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    try{
                        JSONObject j=new JSONObject();
                        String[] fields=cursor.getColumnNames();
                        for (String sx:fields) {
                            // Every column is read as a string; a row that fails conversion is
                            // skipped, and the remaining rows are still collected.
                            j.put(sx,cursor.getString(cursor.getColumnIndex(sx)));
                        }
                        res.add(j);
                    }catch (Exception e){
                    }
                }
            }else{
                Logger.log("未查询到数据:"+sql);
            }
        }catch (Exception e){
            Logger.log("查询错误:"+e.getMessage());
        }
        if(cursor!=null){
            try{
                cursor.close();
            }catch (Exception e){
            }
        }
        // Never returns null: on error it returns the rows gathered so far, which may be none.
        return res;
    }
    public boolean update(String tb,ContentValues values,String... kvs) {
        try {
            openDatabase();
            // kvs alternates column names and values, so fewer than two entries or an odd count is
            // rejected.
            if (kvs == null || kvs.length < 2) return false;
            if (kvs.length % 2 != 0) return false;
            String kks = "";
            String[] ks = new String[kvs.length / 2];
            int ksp = 0;
            // Example: kvs {"id","3","type","a"} builds " id = ? and type = ? and", which is
            // trimmed to " id = ? and type = ? " with args ["3","a"].
            for (int i = 0; i < kvs.length; i += 2) {
                kks += " " + kvs[i] + " = ? and";
                ks[ksp] = kvs[i + 1];
                ksp += 1;
            }
            //去除最后一个and
            kks = kks.substring(0, kks.length() - 3);
            database.update(tb, values, kks, ks);
            // Reports success even when no row matched, because the affected-row count is not
            // checked.
            return true;
        } catch (Exception e) {
            Logger.log(">>>Update Err:" + e.getMessage());
            return false;
        }
    }
}
