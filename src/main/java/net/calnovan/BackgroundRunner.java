/*
 * Runs a Runnable once, on the RxJava io scheduler or on the Android main thread, by wrapping it
 * in an Observable.
 */
package net.calnovan;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BackgroundRunner {

    public static void runInBackground(Runnable runnable) {

        runOnScheduler(runnable, Schedulers.io());
    }

    public static void runOnMainThread(Runnable runnable) {

        runOnScheduler(runnable, AndroidSchedulers.mainThread());
    }

    private static void runOnScheduler(final Runnable runnable, final Scheduler scheduler) {

        // The emitter never signals completion. An exception from run() becomes onError, and with
        // no error consumer RxJava passes it to its global error handler. The returned Disposable
        // is dropped, so the task cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<Void>() {

            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                runnable.run();
            }
        })
        .subscribeOn(scheduler)
        .subscribe();
    }
}
