/*
 * greenDAO session over one Database for two entity types, ad video and tracker records. Each DAO
 * gets its own copy of the shared config, with an identity scope of the requested type. Each DAO
 * is also registered under its entity class, so the base session's generic methods can route
 * entities to it.
 */
package com.fenrerex.tvhome.pw.dao.db;

import com.fenrerex.tvhome.tracking.data.entity.AdVideoEntity;
import com.fenrerex.tvhome.tracker.model.TrackerEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adVideoEntityDaoConfig;

    private final DaoConfig trackerEntityDaoConfig;

    private final AdVideoEntityDao adVideoEntityDao;

    private final TrackerEntityDao trackerEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same map. A map without this DAO class throws here.
        adVideoEntityDaoConfig = daoConfigMap.get(AdVideoEntityDao.class).clone();
        adVideoEntityDaoConfig.initIdentityScope(type);

        trackerEntityDaoConfig = daoConfigMap.get(TrackerEntityDao.class).clone();
        trackerEntityDaoConfig.initIdentityScope(type);

        adVideoEntityDao = new AdVideoEntityDao(adVideoEntityDaoConfig, this);
        trackerEntityDao = new TrackerEntityDao(trackerEntityDaoConfig, this);

        registerDao(AdVideoEntity.class, adVideoEntityDao);
        registerDao(TrackerEntity.class, trackerEntityDao);
    }
    
    /**
     * Empties both identity-scope caches; the DAOs and the database stay usable.
     */
    public void clear() {
        adVideoEntityDaoConfig.clearIdentityScope();
        trackerEntityDaoConfig.clearIdentityScope();
    }

    public AdVideoEntityDao getAdVideoEntityDao() {
        return adVideoEntityDao;
    }

    public TrackerEntityDao getTrackerEntityDao() {
        return trackerEntityDao;
    }

}
