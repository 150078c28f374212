/*
 * Static helpers over the SQLite file forum.db and its table cache, keyed by cid. Each call builds
 * its own helper, does its work and closes the helper in finally, so no connection outlives a
 * call. insertData writes or overwrites one row. ControlTableCount trims chosen types to their
 * newest rows by cacheTime.
 */
package com.torvivex.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvivex.client.bean.CacheBean;

/**
 * 论坛本地数据库：缓存表 cache，如阅读历史（type为"read"）
 */
public class ForumDBService {

    private static final String DB_NAME = "forum.db";
    private static final String TABLE_CACHE = "cache";

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Schema version 1. onCreate runs only when the database file does not exist yet.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because cid is the primary key, replace() deletes an existing row with the same cid
            // before inserting. Saving a cid again therefore moves it to its new cacheTime.
            db.execSQL("CREATE TABLE " + TABLE_CACHE
                    + " (cid TEXT PRIMARY KEY, jsonData TEXT, cacheTime INTEGER, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 保存一条记录；cid已有的记录被替换
     */
    public static void insertData(Context context, CacheBean bean) {
        ContentValues values = new ContentValues();
        values.put("cid", bean.getCid());
        values.put("jsonData", bean.getJsonData());
        // Given as text. SQLite's INTEGER affinity stores numeric text as an integer, so ORDER BY
        // cacheTime sorts "10" after "9".
        values.put("cacheTime", bean.getCacheTime());
        values.put("type", bean.getType());
        DBHelper helper = new DBHelper(context);
        try {
            // SQLiteDatabase.replace returns -1 on a constraint error instead of throwing.
            helper.getWritableDatabase().replace(TABLE_CACHE, null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * 这些类型的记录各只保留按cacheTime最新的max条
     */
    public static void ControlTableCount(Context context, int max, String[] types) {
        DBHelper helper = new DBHelper(context);
        try {
            for (String type : types) {
                // For each type, deletes every row whose cid is not among that type's max newest.
                // With 22 "read" rows at times 1 to 22 and max 21, only the time-1 row is removed.
                // Rows of other types are untouched. The type and max are bound as arguments, not
                // spliced in.
                helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE_CACHE + " WHERE type = ? AND cid NOT IN (SELECT cid FROM "
                        + TABLE_CACHE + " WHERE type = ? ORDER BY cacheTime DESC LIMIT ?)", new Object[] { type, type, max });
            }
        } finally {
            helper.close();
        }
    }
}
