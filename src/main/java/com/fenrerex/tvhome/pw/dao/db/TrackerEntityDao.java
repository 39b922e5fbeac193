/*
 * Maps TrackerEntity objects to and from TRACKER_ENTITY for greenDAO. The table has no primary
 * key, so the key type is Void and every key method returns null or false; rows are inserted and
 * then found by query, not by key. readEntity builds entities through the three-argument
 * constructor, and attachEntity passes the kept DaoSession to each entity that greenDAO attaches.
 */
package com.fenrerex.tvhome.pw.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrerex.tvhome.tracker.model.TrackerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACKER_ENTITY", written by hand in greenDAO's generated form. The entity has no
 * key column: an ad's tracker is one row, unique by account (ad) id and tracker id.
 */
public class TrackerEntityDao extends AbstractDao<TrackerEntity, Void> {

    public static final String TABLENAME = "TRACKER_ENTITY";

    /**
     * Properties of entity TrackerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are column positions: bindValues binds at ordinal plus one, and readEntity
         * reads at offset plus ordinal.
         */
        public final static Property AccountId = new Property(0, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property TrackerId = new Property(1, String.class, "trackerId", false, "TRACKER_ID");
        public final static Property TrackerUrl = new Property(2, String.class, "trackerUrl", false, "TRACKER_URL");
    }

    /**
     * Kept only so attachEntity can hand it to entities.
     */
    private DaoSession daoSession;

    public TrackerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // constraint is also used in the CREATE UNIQUE INDEX below, so with ifNotExists both the
        // table and the index are skipped when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL. Under the unique index, a second plain insert of the same
        // ACCOUNT_ID and TRACKER_ID fails, while an insert-or-replace overwrites the row; SQLite
        // treats NULLs as distinct, so rows with a null id do not clash.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACKER_ENTITY\" (" + //
                "\"ACCOUNT_ID\" TEXT," + // 0: accountId
                "\"TRACKER_ID\" TEXT," + // 1: trackerId
                "\"TRACKER_URL\" TEXT);"); // 2: trackerUrl
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TRACKER_ENTITY_ACCOUNT_ID_TRACKER_ID ON \"TRACKER_ENTITY\"" +
                " (\"ACCOUNT_ID\" ASC,\"TRACKER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACKER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackerEntity entity) {
        // Cleared first because a null field is left unbound below, and a reused statement would
        // otherwise keep the last entity's value there.
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String trackerId = entity.getTrackerId();
        if (trackerId != null) {
            stmt.bindString(2, trackerId);
        }

        String trackerUrl = entity.getTrackerUrl();
        if (trackerUrl != null) {
            stmt.bindString(3, trackerUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackerEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(TrackerEntity entity) {
        super.attachEntity(entity);
        // After the base attach, the entity also receives the session kept by the constructor.
        entity.attachSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Null for every row, because the table has no key column to read.
        return null;
    }

    @Override
    public TrackerEntity readEntity(Cursor cursor, int offset) {
        // The column order here must match the constructor's parameter order: account id, tracker
        // id, tracker url.
        TrackerEntity entity = new TrackerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trackerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // trackerUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrackerEntity entity, int offset) {
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTrackerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrackerUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * The row id is dropped, so an inserted entity gets no key back.
     */
    @Override
    protected final Void updateKeyAfterInsert(TrackerEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(TrackerEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(TrackerEntity entity) {
        // False for every entity, so greenDAO's save always inserts.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO call updateKeyAfterInsert, which here returns null and changes
        // nothing.
        return true;
    }

}
