/*
 * Maps AdVideoEntity objects to and from the AD_VIDEO_ENTITY table for greenDAO. Properties gives
 * each column's ordinal, Java type and name, and createTable, bindValues and readEntity must all
 * follow the same order, because insert placeholders are numbered ordinal plus one and cursor
 * columns are read at offset plus ordinal. _id is an autoincrement key. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and hasKey then lets greenDAO's save
 * update instead of insert.
 */
package com.fenrerex.tvhome.pw.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrerex.tvhome.tracking.data.entity.AdVideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_VIDEO_ENTITY", written by hand in greenDAO's generated form.
 */
public class AdVideoEntityDao extends AbstractDao<AdVideoEntity, Long> {

    /**
     * Table name constant; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_VIDEO_ENTITY";

    /**
     * Properties of entity AdVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which readEntity uses as offset plus ordinal
         * and bindValues as ordinal plus one; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "END_TIME");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property PlayUrl = new Property(7, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Site = new Property(8, String.class, "site", false, "SITE");
        public final static Property Tab = new Property(9, String.class, "tab", false, "TAB");
        public final static Property Frequency = new Property(10, String.class, "frequency", false, "FREQUENCY");
        public final static Property BannerUrl = new Property(11, String.class, "bannerUrl", false, "BANNER_URL");
        public final static Property PlayBgUrl = new Property(12, String.class, "playBgUrl", false, "PLAY_BG_URL");
        public final static Property PosterUrl = new Property(13, String.class, "posterUrl", false, "POSTER_URL");
        public final static Property PlayPattern = new Property(14, int.class, "playPattern", false, "PLAY_PATTERN");
        /**
         * Declared boolean but stored in an INTEGER column as 0 or 1, as bindValues and readEntity
         * show.
         */
        public final static Property AdSkip = new Property(15, boolean.class, "adSkip", false, "AD_SKIP");
        public final static Property ImgShowDuration = new Property(16, int.class, "imgShowDuration", false, "IMG_SHOW_DURATION");
        public final static Property AndroidIntent = new Property(17, String.class, "androidIntent", false, "ANDROID_INTENT");
        public final static Property AndroidComponent = new Property(18, String.class, "androidComponent", false, "ANDROID_COMPONENT");
        public final static Property InsertTime = new Property(19, long.class, "insertTime", false, "INSERT_TIME");
    }

    /**
     * daoSession only goes to the superclass; unlike TrackerEntityDao, this DAO keeps no session
     * and attaches nothing to its entities.
     */
    public AdVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is left alone, so the call can run on every start;
        // without it, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because bindValues always binds them; the Long id
        // and the String fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " + // 0: id
                "\"A_ID\" TEXT, " + // 1: aId
                "\"TYPE\" INTEGER NOT NULL, " + // 2: type
                "\"START_TIME\" INTEGER NOT NULL, " + // 3: startTime
                "\"END_TIME\" INTEGER NOT NULL, " + // 4: endTime
                "\"FILE_PATH\" TEXT, " + // 5: filePath
                "\"STATUS\" INTEGER NOT NULL, " + // 6: status
                "\"PLAY_URL\" TEXT, " + // 7: playUrl
                "\"SITE\" TEXT, " + // 8: site
                "\"TAB\" TEXT, " + // 9: tab
                "\"FREQUENCY\" TEXT, " + // 10: frequency
                "\"BANNER_URL\" TEXT, " + // 11: bannerUrl
                "\"PLAY_BG_URL\" TEXT, " + // 12: playBgUrl
                "\"POSTER_URL\" TEXT, " + // 13: posterUrl
                "\"PLAY_PATTERN\" INTEGER NOT NULL, " + // 14: playPattern
                "\"AD_SKIP\" INTEGER NOT NULL, " + // 15: adSkip
                "\"IMG_SHOW_DURATION\" INTEGER NOT NULL, " + // 16: imgShowDuration
                "\"ANDROID_INTENT\" TEXT, " + // 17: androidIntent
                "\"ANDROID_COMPONENT\" TEXT, " + // 18: androidComponent
                "\"INSERT_TIME\" INTEGER NOT NULL " + // 19: insertTime
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table's rows go with it, and without ifExists a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdVideoEntity entity) {
        // The statement is reused between inserts, and null fields are skipped below, so without
        // clearing they would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Left unbound when id is null, so AUTOINCREMENT picks the id for a new row.
            stmt.bindLong(1, id);
        }

        String aId = entity.aId;
        if (aId != null) {
            stmt.bindString(2, aId);
        }
        // Placeholder numbers are ordinals plus one: type has ordinal 2, so it binds to position
        // 3.
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.startTime);
        stmt.bindLong(5, entity.endTime);

        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
        stmt.bindLong(7, entity.status);

        String playUrl = entity.playUrl;
        if (playUrl != null) {
            stmt.bindString(8, playUrl);
        }

        String site = entity.site;
        if (site != null) {
            stmt.bindString(9, site);
        }

        String tab = entity.tab;
        if (tab != null) {
            stmt.bindString(10, tab);
        }

        String frequency = entity.frequency;
        if (frequency != null) {
            stmt.bindString(11, frequency);
        }

        String bannerUrl = entity.bannerUrl;
        if (bannerUrl != null) {
            stmt.bindString(12, bannerUrl);
        }

        String playBgUrl = entity.playBgUrl;
        if (playBgUrl != null) {
            stmt.bindString(13, playBgUrl);
        }

        String posterUrl = entity.posterUrl;
        if (posterUrl != null) {
            stmt.bindString(14, posterUrl);
        }
        stmt.bindLong(15, entity.playPattern);
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(16, entity.adSkip ? 1L: 0L);
        stmt.bindLong(17, entity.imgShowDuration);

        String androidIntent = entity.androidIntent;
        if (androidIntent != null) {
            stmt.bindString(18, androidIntent);
        }

        String androidComponent = entity.androidComponent;
        if (androidComponent != null) {
            stmt.bindString(19, androidComponent);
        }
        // insertTime has ordinal 19, so it is the last placeholder, 20, matching the 20 columns in
        // createTable.
        stmt.bindLong(20, entity.insertTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdVideoEntity entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is nonzero when this entity's columns follow other columns in the same cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdVideoEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so both paths
        // share one column mapping.
        AdVideoEntity entity = new AdVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdVideoEntity entity, int offset) {
        // Nullable columns are checked with isNull first, because getLong on a NULL would turn a
        // missing id into a real-looking 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0); // id
        entity.aId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1); // aId
        // NOT NULL columns are read without a null check, which matches bindValues always binding
        // them.
        entity.type = cursor.getInt(offset + 2); // type
        entity.startTime = cursor.getLong(offset + 3); // startTime
        entity.endTime = cursor.getLong(offset + 4); // endTime
        entity.filePath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5); // filePath
        entity.status = cursor.getInt(offset + 6); // status
        entity.playUrl = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7); // playUrl
        entity.site = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8); // site
        entity.tab = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9); // tab
        entity.frequency = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10); // frequency
        entity.bannerUrl = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11); // bannerUrl
        entity.playBgUrl = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12); // playBgUrl
        entity.posterUrl = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13); // posterUrl
        entity.playPattern = cursor.getInt(offset + 14); // playPattern
        // Any nonzero value reads as true; bindValues only ever writes 0 or 1.
        entity.adSkip = cursor.getShort(offset + 15) != 0; // adSkip
        entity.imgShowDuration = cursor.getInt(offset + 16); // imgShowDuration
        entity.androidIntent = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17); // androidIntent
        entity.androidComponent = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18); // androidComponent
        entity.insertTime = cursor.getLong(offset + 19); // insertTime
    }

    @Override
    protected final Long updateKeyAfterInsert(AdVideoEntity entity, long rowId) {
        // Copies the row id into the entity, so after an insert its id is set and hasKey returns
        // true; with an INTEGER PRIMARY KEY the row id is the _id value.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AdVideoEntity entity) {
        // Null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdVideoEntity entity) {
        // True once the entity has an id, either from updateKeyAfterInsert or from a cursor read.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write the new key back into an entity after an insert, which is what
        // makes updateKeyAfterInsert run.
        return true;
    }

}
