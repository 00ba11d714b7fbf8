/* Stand-in for the EaseUI module's "myease" part (an unpublished source module): the local SQLite tables
   of pinned conversations and blocked users (database "myease.db"). */
package com.hyphenate.easeui.myease;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgDBManager {
    private static final String SET_TOP = "msg_set_top", BLOCKED = "blocked_user";
    private static MsgDBManager instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private MsgDBManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "myease.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + SET_TOP + " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE, time INTEGER)");
                db.execSQL("CREATE TABLE " + BLOCKED + " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized MsgDBManager getInstance(Context context) {
        // A new application (as in each Robolectric test) gets a manager of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MsgDBManager(context.getApplicationContext());
        }
        return instance;
    }

    public void insertMsgSetTopUser(MsgSetTop top) {
        ContentValues v = new ContentValues();
        if (top.id != null) {
            v.put("_id", top.id);
        }
        v.put("name", top.name);
        v.put("time", top.time);
        helper.getWritableDatabase().insertWithOnConflict(SET_TOP, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMsgSetTopUser(String name) {
        helper.getWritableDatabase().delete(SET_TOP, "name = ?", new String[]{name});
    }

    public boolean isMsgSetTopUser(String name) {
        return exists(SET_TOP, name);
    }

    public void insertBlockedUser(BlockedUser user) {
        ContentValues v = new ContentValues();
        if (user.id != null) {
            v.put("_id", user.id);
        }
        v.put("name", user.name);
        helper.getWritableDatabase().insertWithOnConflict(BLOCKED, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteBlockedUser(String name) {
        helper.getWritableDatabase().delete(BLOCKED, "name = ?", new String[]{name});
    }

    public boolean isBlockedUser(String name) {
        return exists(BLOCKED, name);
    }

    private boolean exists(String table, String name) {
        if (name == null) {
            return false;
        }
        try (Cursor c = helper.getReadableDatabase().query(table, new String[]{"_id"}, "name = ?", new String[]{name},
                null, null, null)) {
            return c.moveToFirst();
        }
    }
}
