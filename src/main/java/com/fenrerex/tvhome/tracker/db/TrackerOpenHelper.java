/*
 * Opens the tracker database through the generated DaoMaster helper.
 */
package com.fenrerex.tvhome.tracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.fenrerex.tvhome.pw.dao.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the tracker database; an older schema is dropped and made anew (the rows are records that
 * the next downloads write again).
 */
public class TrackerOpenHelper extends DaoMaster.OpenHelper {
    public TrackerOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The true flag drops only tables that exist, so a schema missing some tables still
        // upgrades; onCreate then builds every table empty.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
