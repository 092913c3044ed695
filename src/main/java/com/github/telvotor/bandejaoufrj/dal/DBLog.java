/*
 * Keeps app log entries in their own SQLite file, apart from the main database, through an
 * SQLiteOpenHelper that creates a single logs table. The four level methods wrap a message in a
 * Log and pass it to create, which inserts it and stores the new row id back on the entry. all
 * reads every row back through readRecord, while delete and deleteAll remove rows. Each public
 * method that touches the database opens it and closes it in a finally block, so no connection is
 * kept between calls.
 */
package com.github.telvotor.bandejaoufrj.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBLog extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "logdatabase.db";

    /**
     * Levels are ordered integers so that a level filter can be a plain comparison; all(int) keeps
     * rows whose level is at least the given value.
     */
    private static final int LEVEL_DEBUG = 0, LEVEL_INFO = 1;
    private static final int LEVEL_WARN = 2, LEVEL_ERROR = 3;
    private static final String[] LOG_FIELDS = new String[]{"id", "level", "tag", "msg"};

    public DBLog(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String cmd = "CREATE TABLE IF NOT EXISTS logs (" +
                "  id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  level int," +
                "  tag TEXT," +
                "  msg TEXT" +
                ");";

        db.execSQL(cmd);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

    }

    public void logD(String tag, String msg) {
        create(new Log(LEVEL_DEBUG, tag, msg));
    }

    public void logI(String tag, String msg) {
        create(new Log(LEVEL_INFO, tag, msg));
    }

    public void logW(String tag, String msg) {
        create(new Log(LEVEL_WARN, tag, msg));
    }

    public void logE(String tag, String msg) {
        create(new Log(LEVEL_ERROR, tag, msg));
    }

    /* Public members */
    public List<Log> all() {
        // Passing the lowest level, 0, makes the filter level>=0, so every entry written by the
        // log methods is returned.
        return all(LEVEL_DEBUG);
    }

    private List<Log> all(int level) {
        SQLiteDatabase db = getReadableDatabase();
        List<Log> items = new ArrayList<>();

        try {

            Cursor c = db.query("logs", LOG_FIELDS,
                    "level>="+level, null, null, null, null);

            while (c.moveToNext())
                items.add(readRecord(c));

            c.close();

        } finally {
            db.close();
        }

        return items;
    }

    public void deleteAll() {

        SQLiteDatabase db = getWritableDatabase();

        try {

            db.delete("logs", null, null);

        } finally {
            db.close();
        }

    }

    public void delete(Log log) {

        // An entry that was never inserted has no id, so there is nothing to match and the
        // database is not opened.
        if (log.id == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        try {

            db.delete("logs", "id=" + log.id, null);

        } finally {
            db.close();
        }

    }

    public void create(Log entry) {

        SQLiteDatabase db = getWritableDatabase();

        try {

            // insert returns the new row id, or -1 when the insert fails, and that value is stored
            // on the entry as is.
            entry.id = db.insert("logs", null, buildRecord(entry));

        } finally {
            db.close();
        }

    }

    private ContentValues buildRecord(Log e) {

        ContentValues record = new ContentValues();
        record.put("level", e.level);
        record.put("tag", e.tag);
        record.put("msg", e.msg);
        return record;
    }

    private Log readRecord(Cursor c) {

        Log e = new Log();
        // Columns are read by position, which matches the order of LOG_FIELDS: id, level, tag,
        // msg.
        e.id = c.getLong(0);
        e.level = c.getInt(1);
        e.tag = c.getString(2);
        e.msg = c.getString(3);
        return e;
    }

    /**
     * Inner, non-static class, so a Log can only be constructed through a DBLog instance, as
     * readRecord and the log methods do.
     */
    public class Log {

        public Long id;

        public Integer level;

        public String tag;
        public String msg;

        public Log() {
        }

        public Log(Integer level, String tag, String msg) {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
        }

    }

}
