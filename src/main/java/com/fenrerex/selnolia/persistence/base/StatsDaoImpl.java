/*
 * Stores batches of StatsEvent in the stats table through Room. The constructor builds an
 * insertion adapter whose statement and binder map the seven StatsEvent fields to the table's
 * columns. insert runs that adapter inside a database transaction.
 */
package com.fenrerex.selnolia.persistence.base;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public class StatsDaoImpl implements StatsDao {
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter<StatsEvent> insertionAdapter;

    public StatsDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<StatsEvent>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an event whose id matches an existing row overwrite that row
                // instead of failing the batch.
                return "INSERT OR REPLACE INTO `stats`(`id`,`category`,`event`,`extra`,`ts`,`priority`,`type`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StatsEvent statsEvent) {
                if (statsEvent.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, statsEvent.id.longValue());
                }
                if (statsEvent.category == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, statsEvent.category);
                }
                if (statsEvent.event == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, statsEvent.event);
                }
                if (statsEvent.extra == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, statsEvent.extra);
                }
                // The Java timestamp field fills the ts column.
                if (statsEvent.timestamp == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, statsEvent.timestamp.longValue());
                }
                if (statsEvent.priority == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    // priority and type are widened from int to the long that bindLong takes.
                    supportSQLiteStatement.bindLong(6, statsEvent.priority.intValue());
                }
                if (statsEvent.type == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, statsEvent.type.intValue());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<StatsEvent>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `stats` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StatsEvent statsEvent) {
                if (statsEvent.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, statsEvent.id.longValue());
                }
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM stats";
            }
        };
    }

    @Override
    public long[] insert(StatsEvent... statsEvents) {
        this.database.beginTransaction();
        try {
            long[] ids = this.insertionAdapter.insertAndReturnIdsArray(statsEvents);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }
}
