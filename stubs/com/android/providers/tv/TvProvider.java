/*
 * Each URI goes through MATCHER to a table of the helper's in-memory database; logo URIs are
 * served only by openFile, which keeps one file per channel id in the app's files folder.
 */
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the platform's TV provider (the system app behind TvContract's authority), which
 * Robolectric does not have. Tests and ./start register it under "android.media.tv". It stores the
 * channels and preview programs it is given in an in-memory SQLite database, with the columns the
 * app writes, and channel logos as files. As on the platform, rows take the caller's package name
 * (under Robolectric the caller is the app itself) and deleting a channel deletes its programs.
 */
public class TvProvider extends ContentProvider {
    private static final int CHANNELS = 1;
    private static final int CHANNEL = 2;
    private static final int CHANNEL_LOGO = 3;
    private static final int PROGRAMS = 4;
    private static final int PROGRAM = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(TvContract.AUTHORITY, "channel", CHANNELS);
        MATCHER.addURI(TvContract.AUTHORITY, "channel/#", CHANNEL);
        MATCHER.addURI(TvContract.AUTHORITY, "channel/#/logo", CHANNEL_LOGO);
        MATCHER.addURI(TvContract.AUTHORITY, "preview_program", PROGRAMS);
        MATCHER.addURI(TvContract.AUTHORITY, "preview_program/#", PROGRAM);
    }

    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        database = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " package_name TEXT, type TEXT, display_name TEXT,"
                        + " app_link_intent_uri TEXT, browsable INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE preview_programs (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " package_name TEXT, channel_id INTEGER, type INTEGER, title TEXT,"
                        + " poster_art_uri TEXT, intent_uri TEXT, browsable INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL:
                return "channels";
            case PROGRAMS:
            case PROGRAM:
                return "preview_programs";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isRow(Uri uri) {
        int match = MATCHER.match(uri);
        return match == CHANNEL || match == PROGRAM;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (isRow(uri)) {
            builder.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        return builder.query(database.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isRow(uri)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, getContext().getPackageName());
        long id = database.getWritableDatabase().insertOrThrow(table(uri), null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, unlike the platform provider, which lets apps update their channels and
        // programs.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        if (MATCHER.match(uri) == CHANNEL) {
            db.delete("preview_programs", "channel_id=?",
                    new String[]{String.valueOf(ContentUris.parseId(uri))});
        }
        if (isRow(uri)) {
            return db.delete(table(uri), "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != CHANNEL_LOGO) {
            throw new FileNotFoundException(uri.toString());
        }
        File logo = new File(getContext().getFilesDir(), "channel_logo_" + uri.getPathSegments().get(1));
        return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike the platform provider, which answers with the TvContract
        // content types.
        return null;
    }
}
