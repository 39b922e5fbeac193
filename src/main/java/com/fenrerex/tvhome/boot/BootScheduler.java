/*
 * Builds two cached task objects and links them in runBootChain, which logs the subscribe,
 * completion or error events. The first task passes 0 ms to ScheduleMgr.scheduleTasks. The second
 * schedules an upgrade check unless the sys.cts.running property is non-empty. Both paths of the
 * second task signal completion.
 */
package com.fenrerex.tvhome.boot;

import android.text.TextUtils;

import app.log2.AppLogger;

import com.fenrerex.tvhome.content.ScheduleMgr;
import com.fenrerex.tvhome.model.utils.WLReflect;

import e.a.j_2;
import e.a.k_2;
import e.a.l;
import e.a.o;
import e.a.u.b_2;

import java.util.concurrent.TimeUnit;

public final class BootScheduler {

    private static j_2<Void> bootTask;
    private static j_2<Void> ctsTask;

    public static void prepare() {

    }

    public static j_2<Void> getBootTask() {
        // Built on the first call and kept in a static field, so every later call returns the same
        // object.
        if (bootTask == null) {
            bootTask = j_2.a(new l<Void>() {
                @Override
                public void subscribe(k_2<Void> e) {
                    ScheduleMgr.scheduleTasks(0L);
                    e.onComplete();
                }
            });
        }
        return bootTask;
    }

    public static j_2<Void> getCtsTask() {
        if (ctsTask == null) {
            ctsTask = j_2.a(new l<Void>() {
                @Override
                public void subscribe(k_2<Void> e) {
                    String value = WLReflect.getSystemProperties("sys.cts.running");
                    // Any non-empty property value skips the upgrade check, and completion is
                    // still signalled on this path.
                    if (!TextUtils.isEmpty(value)) {
                        AppLogger.logDebug("boot", "cts mode don't check upgrade");
                        e.onComplete();
                        return;
                    }
                    // 60 * 1000 ms is 60000 ms, one minute.
                    ScheduleMgr.scheduleUpgradeCheck(60 * 1000L);
                    e.onComplete();
                }
            });
        }
        return ctsTask;
    }
    public static void runBootChain() {
        getBootTask()
                .a(4 * 60 * 1000L, TimeUnit.MILLISECONDS)
                .a(getCtsTask())
                .a(new o<Void>() {
                    @Override
                    public void onComplete() {
                        AppLogger.logDebug("boot", "boot_complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logDebug("boot", "boot_error: " + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(b_2 d) {
                        AppLogger.logDebug("boot", "boot_subscribe");
                    }

                    @Override
                    public void onNext(Void value) {
                    }
                });
    }
}
