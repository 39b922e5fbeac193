/*
 * Lazily created singleton holding the greenDAO session for tv_home_pw.db. open must be called
 * with a Context before getSession, which returns null until then. Each later open builds a new
 * helper and session and replaces the previous one.
 */
package com.fenrerex.tvhome.tracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrerex.tvhome.pw.dao.db.DaoMaster;
import com.fenrerex.tvhome.pw.dao.db.DaoSession;

public class TrackerDatabase {
    private static TrackerDatabase instance;
    private DaoSession session;

    public static TrackerDatabase getInstance(){
        if (instance == null) {
            instance = new TrackerDatabase();
        }
        return instance;
    }

    public void open(Context context){
        TrackerOpenHelper helper = new TrackerOpenHelper(context, "tv_home_pw.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        session = master.newSession();
    }

    public DaoSession getSession(){
        return session;
    }
}
