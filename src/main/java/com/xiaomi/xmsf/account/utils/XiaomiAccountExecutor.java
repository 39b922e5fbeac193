/*
 * Shared Executor for account work, backed by one cached thread pool and created lazily with
 * double-checked locking.
 */
package com.xiaomi.xmsf.account.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XiaomiAccountExecutor implements Executor {
    /**
     * volatile keeps the double-checked locking correct, so no thread sees a partly built
     * instance.
     */
    private static volatile XiaomiAccountExecutor singleton;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private XiaomiAccountExecutor() {}

    public static XiaomiAccountExecutor getSingleton() {
        if (singleton == null) {
            synchronized (XiaomiAccountExecutor.class) {
                if (singleton == null) {
                    singleton = new XiaomiAccountExecutor();
                }
            }
        }
        return singleton;
    }

    @Override
    public void execute(Runnable command) {
        mExecutorService.execute(command);
    }
}
