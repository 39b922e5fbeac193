/*
 * Wraps a Retrofit call in an RxJava stream built around CallObservable. The adapter in NetConfig
 * builds it with the package constructor. Transformers compose onto the stream in the order added,
 * and enqueue subscribes. Each subscription clones the raw call and runs it, blocking, on an io
 * thread.
 */
package net.jalvovia.client;

import net.jalvovia.client.observable.TimeoutSettable;
import net.torbeto.RetryCall;
import net.torbeto.RetryPolicy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The call an API method returns: transformers are added to its request stream, then enqueue
 * runs it in the background and hands the result to the callback on the callback thread (the
 * main thread unless callbackOn says otherwise).
 */
public class BaseCall<T> {
    /**
     * A template: each subscription runs a clone, so one BaseCall can be enqueued more than once,
     * although a Retrofit call executes only once.
     */
    protected Call<T> rawCall;
    protected final String url;
    /**
     * Only the package constructor builds this stream; with the public one it stays null, and both
     * addInterceptor and enqueue need it.
     */
    private Observable<T> observable;
    private Scheduler callbackScheduler = AndroidSchedulers.mainThread();

    public BaseCall(String url, Call<T> call) {
        this.url = url;
        this.rawCall = call;
    }

    BaseCall(String url, Call<T> call, boolean emitResponse) {
        this(url, call);
        observable = new CallObservable<>(this, emitResponse);
    }

    public BaseCall<T> addInterceptor(ObservableTransformer<T, T> transformer) {
        // Each transformer wraps the stream built so far, so the last one added runs outermost.
        observable = observable.compose(transformer);
        return this;
    }

    public BaseCall<T> with(ObservableTransformer<T, T> transformer) {
        return addInterceptor(transformer);
    }

    public BaseCall<T> callbackOn(Scheduler scheduler) {
        callbackScheduler = scheduler;
        return this;
    }

    public void enqueue(RequestObserver<T> callback) {
        // The blocking execute runs on an io thread; only the callbacks move to the callback
        // scheduler.
        observable.subscribeOn(Schedulers.io()).observeOn(callbackScheduler).subscribe(callback);
    }

    /** Runs the call through RetryCall on each subscription and emits its body (or response). */
    private static final class CallObservable<T> extends Observable<T> implements TimeoutSettable {
        private final BaseCall<T> call;
        private final boolean emitResponse;
        /**
         * 0 or less means no timeout is scheduled.
         */
        private long timeoutMillis;
        private RetryPolicy policy = RetryPolicy.createDefault();

        CallObservable(BaseCall<T> call, boolean emitResponse) {
            this.call = call;
            this.emitResponse = emitResponse;
        }

        @Override
        public void setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void setRetryPolicy(RetryPolicy policy) {
            this.policy = policy;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void subscribeActual(Observer<? super T> observer) {
            // Reads the cache mode from NetConfig on each subscription, so NetConfig must be
            // initialised first.
            final RetryCall<T> retryCall = new RetryCall<>(call.url, call.rawCall.clone(),
                    NetConfig.getInstance().getCacheStrategy().getCacheMode(), policy, null);
            Disposable cancel = Disposables.fromAction(() -> retryCall.rawCall.cancel());
            // Handed to the observer before the blocking call, so disposing during the call
            // cancels the request.
            observer.onSubscribe(cancel);
            // Once the scheduled cancel has run, its disposable reports disposed, and the catch
            // block uses that to tell a timeout from other errors. With 5000 ms and no answer, the
            // call is cancelled and the observer gets the timeout message naming 5000 ms.
            Disposable timeout = timeoutMillis > 0 ? Schedulers.computation().scheduleDirect(
                    () -> retryCall.rawCall.cancel(), timeoutMillis, TimeUnit.MILLISECONDS) : Disposables.empty();
            try {
                Response<T> response = retryCall.execute(observer);
                if (!response.isSuccessful()) {
                    // A non-2xx answer reaches onError as an HttpException through the catch
                    // below.
                    throw new HttpException(response);
                }
                if (!cancel.isDisposed()) {
                    // With emitResponse the whole Response is emitted in place of T.
                    observer.onNext(emitResponse ? (T) response : response.body());
                    observer.onComplete();
                }
            } catch (Throwable t) {
                if (!cancel.isDisposed()) {
                    // A timeout that fired has cancelled the call.
                    observer.onError(timeoutMillis > 0 && timeout.isDisposed()
                            ? new TimeoutException("no response in " + timeoutMillis + " ms") : t);
                }
            } finally {
                // Keeps a pending cancel from firing after the call has finished.
                timeout.dispose();
            }
        }
    }
}
