package stats;

import a.q.d_2;

import com.fenrerex.selnolia.persistence.base.AppDatabase;
import com.fenrerex.selnolia.persistence.base.StatsDao;

public class StatsDatabaseHolder {

    private AppDatabase database;

    /**
     * Holder idiom: the instance is created on the first call, and class initialization makes this
     * thread-safe.
     */
    public static StatsDatabaseHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public StatsDao getEventDao() {
        return database.statsDao();
    }

    private static class InstanceHolder {
        private static final StatsDatabaseHolder INSTANCE = new StatsDatabaseHolder();
    }

    private StatsDatabaseHolder() {
        new d_2.a_2() {};
    }
}
