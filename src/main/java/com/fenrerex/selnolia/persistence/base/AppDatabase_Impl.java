/*
 * Supplies Room with the open helper, the invalidation tracker and a lazily made StatsDao for the
 * stats database. createOpenHelper wraps a RoomOpenHelper delegate for schema version 1. The
 * delegate creates or drops the stats table, and on open it stores the database and starts the
 * invalidation tracker. clearAllTables empties the table in one transaction and must run off the
 * main thread.
 */
package com.fenrerex.selnolia.persistence.base;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * AppDatabase's implementation in the form Room's compiler gives it; Room.databaseBuilder loads it
 * by name.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile StatsDao _statsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1. Both hash arguments are the same identity string, which Room compares with
        // the one stored in the file to detect a changed schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run against a file that already has the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` TEXT, `event` TEXT, `extra` TEXT, `ts` INTEGER, `priority` INTEGER, `type` INTEGER)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room drops the schema and recreates it.
                _db.execSQL("DROP TABLE IF EXISTS `stats`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the tracker starts, since the tracker works on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "stats_v1", "stats_v1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped; only the stats table is tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "stats");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        // The writable database is opened before the transaction begins, so the DELETE and the
        // transaction use the same database.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `stats`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public StatsDao statsDao() {
        // Double-checked: the volatile read skips the lock once the DAO exists, and the lock
        // ensures only one StatsDaoImpl is ever created.
        if (_statsDao != null) {
            return _statsDao;
        }
        synchronized (this) {
            if (_statsDao == null) {
                _statsDao = new StatsDaoImpl(this);
            }
            return _statsDao;
        }
    }
}
