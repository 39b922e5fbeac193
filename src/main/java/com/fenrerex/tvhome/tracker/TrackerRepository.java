/*
 * Static helpers that save TrackerEntity rows through the session held by TrackerDatabase.
 * TrackerDatabase.open must have run first, since getSession returns null before then.
 */
package com.fenrerex.tvhome.tracker;

import com.fenrerex.tvhome.pw.dao.db.DaoSession;
import com.fenrerex.tvhome.tracker.db.TrackerDatabase;
import com.fenrerex.tvhome.tracker.model.TrackerEntity;

public class TrackerRepository {
    /**
     * Inside one transaction, this replaces any stored row that has the same key.
     */
    public static void saveTracker(TrackerEntity entity) {
        getSession().getTrackerEntityDao().insertOrReplaceInTx(entity);
    }
    public static DaoSession getSession() {
        return TrackerDatabase.getInstance().getSession();
    }
}
