/*
 * Gives RxJava's Android main-thread scheduler, for delivering a call's result on the UI thread.
 */
package base.common.net;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The threads a BaseCall can hand its result on (BaseCall.callbackOn).
 */
public class CallbackThread {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
