package com.selvedex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers where each hidden file came from, keyed by kind and the vault file's name, and keeps
 * the list of hack attempts. Call open() before any other method and close() when done.
 */
public class MediaDB {

    private static final String DB_NAME = "media.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_MEDIA = "media";
    private static final String TABLE_HACK = "hack";

    private static final String KIND_IMAGE = "image";
    private static final String KIND_VIDEO = "video";
    private static final String KIND_AUDIO = "audio";
    private static final String KIND_DOCUMENT = "document";

    private static final String COL_KIND = "kind";
    private static final String COL_NAME = "name";
    private static final String COL_PATH = "path";
    private static final String COL_APP = "app";
    private static final String COL_TIME = "time";

    private final Helper helper;
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void insertImage(String name, String originalPath) {
        insert(KIND_IMAGE, name, originalPath);
    }

    public String originalPath(String name) {
        return original(KIND_IMAGE, name);
    }

    public void deletePath(String name) {
        delete(KIND_IMAGE, name);
    }

    public void insertVideo(String name, String originalPath) {
        insert(KIND_VIDEO, name, originalPath);
    }

    public String originalPathVideo(String name) {
        return original(KIND_VIDEO, name);
    }

    public void deletePathVideo(String name) {
        delete(KIND_VIDEO, name);
    }

    public void insertAudio(String name, String originalPath) {
        insert(KIND_AUDIO, name, originalPath);
    }

    public String originalPathAudio(String name) {
        return original(KIND_AUDIO, name);
    }

    public void deletePathAudio(String name) {
        delete(KIND_AUDIO, name);
    }

    public void insertDocument(String name, String originalPath) {
        insert(KIND_DOCUMENT, name, originalPath);
    }

    public String originalPathDocument(String name) {
        return original(KIND_DOCUMENT, name);
    }

    public void deletePathDocument(String name) {
        delete(KIND_DOCUMENT, name);
    }

    /**
     * Records one hack attempt: the front picture's path, the package and the display time.
     */
    public void insertHack(String path, String app, String timestamp) {
        ContentValues values = new ContentValues();
        values.put(COL_PATH, path);
        values.put(COL_APP, app);
        values.put(COL_TIME, timestamp);
        db.insert(TABLE_HACK, null, values);
    }

    /**
     * All recorded hack attempts, newest first.
     */
    public List<Hack> getHacks() {
        List<Hack> list = new ArrayList<Hack>();
        Cursor cursor = db.query(TABLE_HACK, new String[]{COL_PATH, COL_APP, COL_TIME},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new Hack(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes every recorded hack attempt.
     */
    public void deleteHack() {
        db.delete(TABLE_HACK, null, null);
    }

    /**
     * A second record under the same name replaces the earlier one; the Choose screens give each
     * hidden file a name of its own in the vault folder, so none is replaced.
     */
    private void insert(String kind, String name, String originalPath) {
        ContentValues values = new ContentValues();
        values.put(COL_KIND, kind);
        values.put(COL_NAME, name);
        values.put(COL_PATH, originalPath);
        db.insertWithOnConflict(TABLE_MEDIA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The recorded original path, or null when the name has no record.
     */
    private String original(String kind, String name) {
        Cursor cursor = db.query(TABLE_MEDIA, new String[]{COL_PATH},
                COL_KIND + "=? AND " + COL_NAME + "=?", new String[]{kind, name},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void delete(String kind, String name) {
        db.delete(TABLE_MEDIA, COL_KIND + "=? AND " + COL_NAME + "=?", new String[]{kind, name});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_MEDIA + " (" + COL_KIND + " TEXT NOT NULL, "
                    + COL_NAME + " TEXT NOT NULL, " + COL_PATH + " TEXT, "
                    + "UNIQUE (" + COL_KIND + ", " + COL_NAME + "))");
            db.execSQL("CREATE TABLE " + TABLE_HACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_PATH + " TEXT, " + COL_APP + " TEXT, " + COL_TIME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACK);
            onCreate(db);
        }
    }
}
