/*
 * ContentProvider over the SQLite database idata.db, whose helper creates one table, appIconData.
 * URIs matched by uriMatcher are served from appIconData, with AppIconContract's projection map
 * for queries. Any other URI is parsed by QueryParams into a table name from the first path
 * segment and an optional numeric row id from the second, and requireTable checks that table
 * against sqlite_master. delete, getType and query build QueryParams for every URI, so a path with
 * other than one or two segments throws there. Deletes, plus inserts and updates on the fallback
 * path, notify observers of the URI.
 */
package com.fenrerex.tvhome.datastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrerex.tvhome.datastore.contract.AppIconContract;

import java.util.List;

public class DataProvider extends ContentProvider {

    /**
     * Only URIs under this fixed authority can match codes 1 and 2; every other URI takes the
     * fallback paths.
     */
    public static String authority = "com.fenrerex.tvhome.atv";
    /**
     * Static, so the helper set in onCreate is shared by every instance of this provider class.
     */
    private static SQLiteOpenHelper dbHelper;
    private static final UriMatcher uriMatcher;
    static {
        // Code 1 is the appicon list and code 2 is one appicon row by numeric id.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "/appicon/", 1);
        uriMatcher.addURI(authority, "/appicon/#", 2);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The appicon URIs name appIconData, as in the other methods; otherwise the first path
        // segment must name an existing table, and a second segment must be a numeric id.
        final QueryParams queryParams = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = uriMatcher.match(uri) == UriMatcher.NO_MATCH ? requireTable(db, queryParams.table) : "appIconData";
        // On appicon URIs the QueryParams selection is still used, so /appicon/5 with no selection
        // deletes where _id=5.
        int deleted = db.delete(table, queryParams.selection, queryParams.selectionArgs);
        // Observers are told only when at least one row went away.
        if (deleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleted;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        final QueryParams params = new QueryParams(uri, null, null);
        return TextUtils.isEmpty(params.selection) ? "vnd.android.cursor.dir/" + params.table : "vnd.android.cursor.item/" + params.table;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        Uri rst = null;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriType) {
            case 1 :
                // Returns a row URI under AppIconContract.contentUri rather than under the
                // caller's URI, and sends no change notification.
                long appIconId = db.insert("appIconData", null, values);
                rst = ContentUris.withAppendedId(AppIconContract.contentUri, appIconId);
                break;
            default :
                // The one-argument QueryParams accepts only a single segment, so an item URI such
                // as /appicon/5 (code 2) is rejected here with IllegalArgumentException.
                final QueryParams queryParams = new QueryParams(uri);
                long id = db.insert(requireTable(db, queryParams.table), null, values);
                // db.insert returns -1 on failure; then nothing is notified and null is returned.
                if (id > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    rst = ContentUris.withAppendedId(uri, id);
                }
                break;
        }
        return rst;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Built before matching, so a two-segment URI with a non-empty selection throws here, even
        // for code 2.
        final QueryParams p = new QueryParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Placeholder table; every branch of the switch below replaces it.
        qb.setTables(p.table);
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 1 :
                qb.setTables("appIconData");
                qb.setProjectionMap(AppIconContract.projectionMap);
                break;
            case 2 :
                qb.setTables("appIconData");
                qb.setProjectionMap(AppIconContract.projectionMap);
                // p.selection already holds the same _id=N from QueryParams, so the id is
                // constrained twice with equal terms, and a caller selection never reaches this
                // branch.
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            default :
                // An unknown table throws here, outside the try below, so the caller gets the
                // exception instead of null.
                qb.setTables(requireTable(dbHelper.getReadableDatabase(), p.table));
                break;
        }

        Cursor ret = null;

        // Any failure of the query itself, such as a bad column or selection, is printed and null
        // is returned.
        try {
            // groupBy comes from QueryParams, whose constructors leave it null; no HAVING clause
            // is passed.
            ret = qb.query(dbHelper.getReadableDatabase(), projection, p.selection, p.selectionArgs, p.groupBy, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int rst = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriType) {
            case 1 :
                // Updates on appicon URIs send no change notification.
                rst = db.update("appIconData", values, selection, selectionArgs);
                break;
            case 2 :
                // The caller selection is wrapped in parentheses so its OR terms cannot escape the
                // id filter. For /appicon/5 with selection a=1 OR b=2, this gives _id = 5 AND (a=1
                // OR b=2).
                StringBuilder realSelection = new StringBuilder("_id = " + ContentUris.parseId(uri));
                if (selection != null) {
                    realSelection.append(" AND (" + selection + ")");
                }
                rst = db.update("appIconData", values, realSelection.toString(), selectionArgs);
                break;
            default:
                // Everything in this branch, including an unknown table or a two-segment URI with
                // a selection, is caught and reported as 0 rows.
                try {
                    final QueryParams queryParams = new QueryParams(uri, selection, selectionArgs);
                    rst = db.update(requireTable(db, queryParams.table), values, queryParams.selection, queryParams.selectionArgs);
                    if (rst > 0) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return rst;
    }

    /**
     * Counts sqlite_master rows of type table with that name, passing the name as a bound
     * argument. A count of zero, or a null name, throws IllegalArgumentException naming the table.
     */
    private static String requireTable(SQLiteDatabase db, String table) {
        if (table == null || DatabaseUtils.queryNumEntries(db, "sqlite_master",
                "type='table' AND name=?", new String[]{table}) == 0) {
            throw new IllegalArgumentException("Unknown table: " + table);
        }
        return table;
    }

    /**
     * Opens idata.db at VERSION; the only table it creates is appIconData.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final static String DB_NAME = "idata.db";
        /**
         * Raising this runs onUpgrade on existing databases, and lowering it runs onDowngrade.
         */
        private static final int VERSION = 12;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades only log, so existing tables and rows stay as they are.
            Log.d("database", "onUpgrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop then create rebuilds appIconData empty; dropAppIconTable and onCreate each
            // catch their own exceptions.
            try {
                dropAppIconTable(db);
                onCreate(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // The AUTOINCREMENT _id supplies the ids that insert appends to returned URIs and
                // that code 2 URIs select.
                db.execSQL("CREATE TABLE appIconData " +
                        "(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "package_name TEXT, " +
                        "icon_url TEXT, " +
                        "update_date_time INTEGER, " +
                        "prepare_data1 TEXT" +
                        ");"
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dropAppIconTable(SQLiteDatabase db) {
            try {
                db.execSQL("DROP TABLE IF EXISTS appIconData");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits a content URI's path into a table name and a row selection; neither constructor sets
     * groupBy.
     */
    public static class QueryParams {
        public String groupBy = null;
        public String table;
        public final String selection;
        public final String[] selectionArgs;
        public QueryParams(@NonNull Uri contentUri, String selection, String[] selectionArgs) {
            List<String> paths = contentUri.getPathSegments();
            if (paths.size() == 1) {
                table = paths.get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (paths.size() == 2) {
                // A row URI already fixes the WHERE clause, so any extra selection is refused
                // rather than merged.
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + contentUri);
                }
                table = paths.get(0);
                this.selection = "_id=" + ContentUris.parseId(contentUri);
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + contentUri);
            }
        }

        /**
         * Insert form: only a single-segment table URI is accepted, and it carries no selection.
         */
        public QueryParams(@NonNull Uri contentUri) {
            List<String> paths = contentUri.getPathSegments();
            if (paths.size() == 1) {
                table = paths.get(0);
                this.selection = null;
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + contentUri);
            }
        }
    }
}
