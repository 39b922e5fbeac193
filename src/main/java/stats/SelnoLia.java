/*
 * Static entry point for recording statistics events. After init, each record call filters the
 * category, copies the parameters, adds a region, serializes them to JSON and queues a StatsEvent
 * for insertion into the Room database on one background thread. Calls made before init are
 * dropped with a warning.
 */
package stats;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrerex.selnolia.model.Configure;
import com.fenrerex.selnolia.persistence.base.StatsEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import stats.log.GsonProvider;
import stats.log.StatsLogger;

public class SelnoLia {
	private static Configure configure;
	private static Executor executor;
	/**
	 * Also read by StatsDatabaseHolder to build the database, so init must run before the first
	 * insert.
	 */
	static Context appContext;
	private static boolean initialized = false;

	/**
	 * Takes the settings and the app context, and starts the thread that inserts the events.
	 */
	public static void init(Context context, Configure config) {
		appContext = context.getApplicationContext();
		configure = config;
		// A single thread makes inserts run one at a time, in the order they were submitted.
		executor = Executors.newSingleThreadExecutor();
		initialized = true;
	}

	public static void recordEvent(String event, Map params, int priority) {
		recordCategoryEventChecked("default", event, params, priority, true);
	}

	public static void recordTypedEvent(String category, String event, Map params, int priority) {
		recordTypedEventChecked(category, event, params, priority, true);
	}

	public static void recordCategoryEvent(String category, String event, Map params, int priority) {
		recordCategoryEventChecked(category, event, params, priority, true);
	}

	/**
	 * Type 1 marks typed events, while recordCategoryEventChecked uses 0.
	 */
	static void recordTypedEventChecked(String category, String event, Map params, int priority, boolean shouldCheck) {
		writeEvent(category, event, params, priority, shouldCheck, 1);
	}

	private static void writeEvent(String category, String event, Map params, int priority, boolean shouldCheck, int type) {
		if (shouldCheck && !isCategoryAllowed(category)) {
			return;
		}
		if (params != null) {
			try {
				// The copy keeps later changes by the caller from affecting the event; if copying
				// throws, the event is still recorded with empty parameters.
				params = new HashMap(params);
			} catch (Exception e) {
				e.printStackTrace();
				StatsLogger.warn("record event failed, maybe caused by ConcurrentModificationException when put map(fast scroll page), " +
					e.getMessage());
				params = new HashMap();
			}
		} else {
			params = new HashMap();
		}
		String finalRegion = configure.getRegion();
		// The region comes from the configuration, or else from the "service_region" global
		// setting; it overwrites any "region" key in the caller's parameters.
		if (TextUtils.isEmpty(finalRegion)) {
			finalRegion = Settings.Global.getString(appContext.getContentResolver(), "service_region");
		}
		params.put("region", finalRegion);
		StatsLogger.debug("record event, category: " + category + ", event: " + event + ", params: " + params + ", priority: " + priority + ", type: "
			+ type);
		final StatsEvent statsEvent = new StatsEvent(category, event, GsonProvider.getGson().toJson(params), priority, type);
		runAsync(new Runnable() {
			@Override
			public void run() {
				// Insert failures are only logged here; they do not reach the exception observer.
				try {
					long[] ids = StatsDatabaseHolder.getInstance().getEventDao()
						.insert(statsEvent);
					StatsLogger.debug("insert event num: " + ids.length);
				} catch (Exception e) {
					StatsLogger.warn("recordEvent insertEvent():" + e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	static void recordCategoryEventChecked(String category, String event, Map params, int priority, boolean shouldCheck) {
		writeEvent(category, event, params, priority, shouldCheck, 0);
	}

	private static void runAsync(Runnable runnable) {
		if (runnable == null) {
			return;
		}

		try {
			executor.execute(runnable);
		} catch (Exception e) {
			notifyExceptionObserver(e);
			e.printStackTrace();
		}
	}

	private static void notifyExceptionObserver(Exception e) {
		// The observer is called only for a SQLiteException and only when one is registered; it
		// receives the app_stats.db path.
		if (e instanceof SQLiteException && configure.getExceptionObserver() != null && appContext != null) {
			configure.getExceptionObserver().onDatabaseError(appContext.getDatabasePath("app_stats.db"), e);
		}
	}

	private static boolean isCategoryAllowed(String category) {
		if (!initialized) {
			StatsLogger.warn("the SDK has not been init successfully, init first.");
			return false;
		}
		// "app_reserved" is rejected for every caller that asks for the check.
		if ("app_reserved".equals(category)) {
			StatsLogger.warn("the category is reserved.");
			return false;
		}
		return true;
	}

	/**
	 * Callback read from Configure; it receives the database file and the exception when a
	 * database error occurs.
	 */
	public interface ExceptionObserver {
		public void onDatabaseError(File file, Exception ex);
	}
}
