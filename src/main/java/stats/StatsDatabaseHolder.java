/*
 * Holds the one Room database, "app_stats.db", that stores statistics events, and hands out its
 * DAO.
 */
package stats;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenrerex.selnolia.persistence.base.AppDatabase;
import com.fenrerex.selnolia.persistence.base.StatsDao;

public class StatsDatabaseHolder {

    private AppDatabase database;

    public static StatsDatabaseHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public StatsDao getEventDao() {
        return database.statsDao();
    }

    /**
     * The holder class loads on the first getInstance call, so the database is built lazily and
     * only once; SelnoLia.appContext must already be set by then.
     */
    private static class InstanceHolder {
        private static final StatsDatabaseHolder INSTANCE = new StatsDatabaseHolder();
    }

    private StatsDatabaseHolder() {
        database = Room.databaseBuilder(SelnoLia.appContext, AppDatabase.class, "app_stats.db")
                .addCallback(new RoomDatabase.Callback() {}).build();
    }
}
