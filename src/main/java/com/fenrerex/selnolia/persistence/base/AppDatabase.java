/*
 * Room's abstract database; statsDao gives the data access object for the stats table.
 */
package com.fenrerex.selnolia.persistence.base;

import androidx.room.RoomDatabase;

/**
 * The stats database (file app_stats.db): one table, "stats". Room builds it from AppDatabase_Impl.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract StatsDao statsDao();
}
