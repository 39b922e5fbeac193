/*
 * Runs a Retrofit call synchronously and issues it again under a RetryPolicy until a response
 * succeeds, the retries run out, or the last error is of a kind that is not retried. execute loops
 * while shouldRetry is true. Before each retry it sleeps for a delay that grows linearly, then it
 * records success or the last error and counts the attempt. shouldRetry reads that shared state to
 * decide whether to continue. When the loop ends, execute returns the last response or rethrows
 * the last error, which becomes a disconnected-network ApiException when the device is offline.
 * The counters are never reset.
 */
package net.torbeto;

import net.jalvovia.client.BaseCall;
import net.jalvovia.client.MetricsListener;
import net.jalvovia.client.NetConfig;
import net.jalvovia.client.exception.ApiException;
import net.calnovan.NetworkUtils;

import app.log.Logger;

import io.reactivex.Observer;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 请求如果失败支持重试的请求
 *
 */
public class RetryCall<T> extends BaseCall<T> {

    /**
     * 是否已经成功
     */
    private boolean succeeded;
    /**
     * 最后一个错误
     */
    private Throwable lastError;
    /**
     * 重试次数
     */
    private int retryCount = 0;
    /**
     * 当前发起的请求
     */
    private Call call;

    /**
     * 请求类型
     */
    private int requestType;
    /**
     * 重试策略
     */
    private RetryPolicy policy;
    /**
     * 性能统计情况
     */
    private MetricsListener reporter;

    /**
     * policy must not be null, because it is dereferenced here for logging.
     */
    public RetryCall(String url, Call call, int type, RetryPolicy policy, MetricsListener reporter) {
        super(url, call);
        this.requestType = type;
        this.policy = policy;
        this.reporter = reporter;
        Logger.writeDefault("retry count: " + policy.getMaxRetries());
    }


    /**
     * A clone that has not been executed or cancelled is dropped; the clone prepared in the last
     * loop pass is normally in that state.
     */
    private void releaseCall() {
        if (call != null && !call.isCanceled() && !call.isExecuted()) {
            call = null;
        }
    }
    private void waitBeforeRetry() {
        if (retryCount > 0) {
            long startTime = System.currentTimeMillis();
            // The delay grows linearly: with delay 200 and backoffMultiplier 100, retries 1, 2 and
            // 3 wait 200, 300 and 400 ms.
            long waitTime = policy.getDelay() + (retryCount - 1) * policy.getBackoffMultiplier();
            Logger.writeDefault("wait time: " + waitTime);
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                Logger.writeDefault("wait timeout ");
            }
            Logger.writeDefault("wait: " + (System.currentTimeMillis() - startTime));

        }
    }

    /**
     * 执行请求
     * @return 执行结果
     * @throws IOException IOException
     */
    public Response<T> execute(Observer chain) throws IOException {
        Response<T> responseResult = null;
        while (shouldRetry()) {
            try {
                // A Retrofit call can run only once. Each pass therefore executes the clone made
                // in the previous pass and prepares a fresh clone for the next pass.
                if (call != null) {
                    super.rawCall = call;
                }
                call = rawCall.clone();
                // 性能统计监听器
                if (reporter != null) {
                    String url = call.request().url().toString();
                    NetConfig.getInstance().getMetricsRegistry().putListener(url, reporter);
                }
                if (retryCount > 0) {
                    Logger.writeDefault("retry: " + retryCount);
                }
                // On the first pass retryCount is 0, so there is no wait.
                waitBeforeRetry(); // 睡眠
                responseResult = rawCall.execute();
                if (responseResult != null) {
                    if (responseResult.isSuccessful()) {
                        succeeded = true;
                    } else {
                        // An unsuccessful HTTP response becomes an error for shouldRetry to
                        // classify, and succeeded stays false.
                        lastError = ApiException.handleException(new HttpException(responseResult));
                    }

                }

            } catch (Exception e) {
                // Any exception thrown by cloning, metrics registration or execution becomes
                // lastError and discards the earlier response.
                lastError = e;
                responseResult = null;
            }finally {
                // Incrementing in finally makes every pass count. The count both caps the loop and
                // scales the next delay.
                retryCount++;
            }
        }
        releaseCall();
        // A response that came back unsuccessful is still returned here, not thrown.
        if (responseResult != null) {
            return responseResult;

        } else if (lastError != null) {
            Logger.writeDefault("stop request for reason: " + lastError);
            lastError.printStackTrace();
            Logger.writeDefault("current call: " + rawCall);
            // Offline always maps to code 1014 here, whatever requestType is.
            if (!NetworkUtils.isNetworkAvailable(NetConfig.getInstance().getContext())) {
                throw new ApiException(lastError, ApiException.NETWORK_DISCONNECTED);
            }

            // Any error that is not an IOException, ApiException or RuntimeException is wrapped,
            // so execute can still throw it.
            if (lastError instanceof IOException) {
                throw (IOException) lastError;
            } else if (lastError instanceof ApiException) {
                throw (ApiException) lastError;
            } else if (lastError instanceof RuntimeException) {
                throw (RuntimeException) lastError;
            } else {
                throw new RuntimeException(lastError);
            }


        } else {
            // This is reached when no response and no error were recorded. For example, when
            // maxRetries is -1, retryCount 0 already exceeds it and the loop never runs.
            throw new RuntimeException("unknown error");
        }

    }

    /**
     * 任务是否还活着（已经取消的任务表示已经不再有效）
     * @return 是否存活
     */
    public boolean isActive() {
        // The result follows whichever call is currently held as rawCall, which each retry
        // replaces with a clone.
        return !rawCall.isCanceled();
    }

    /**
     * 是否需要重试
     * @return 是否需要重试
     */
    public boolean shouldRetry() {

        // The checks run in order: success, then the attempt cap, then error classification. With
        // no error yet, as before the first attempt, the answer is true.
        if (succeeded) {
            Logger.writeDefault("request success!!");
            return false;
        }

        // retryCount counts attempts already made. With maxRetries 2, counts 0, 1 and 2 pass, so
        // three attempts run, and count 3 stops.
        if (retryCount > policy.getMaxRetries()) {
            if (retryCount > 1) {
                Logger.writeDefault("retry " + (retryCount - 1) + " times, stop now" );
            }
            return false;
        }
        if (lastError != null) {
            Logger.writeDefault("request error: " + lastError.toString());

            // Offline stops at once as code 1014, except request types 4 and 5, which go on to the
            // checks below.
            if (!NetworkUtils.isNetworkAvailable(NetConfig.getInstance().getContext())) {
                // 类型4、5不按网络不可用处理
                if (requestType != 4
                        && requestType != 5) {
                    // The stored error now carries the disconnected code.
                    lastError =  new ApiException(lastError, ApiException.NETWORK_DISCONNECTED);
                    Logger.writeDefault("request error: network disconnected");
                    return false;
                }
            }



            int code = 0;
            if (lastError instanceof ApiException) {
                ApiException apiException = (ApiException) lastError;
                code = apiException.getCode();

                // Statuses 408, 500, 504 and 507 get past this switch; any other HTTP status stops
                // retrying here.
                if (code == ApiException.HTTP_ERROR) {
                    // 只对以下http状态码重试
                    switch (apiException.getHttpCode()) {
                        case 408:
                        case 500:
                        case 504:
                        case 507: // 507状态码
                            break;
                        default:
                            return false;

                    }
                }
                Logger.writeDefault("PWException error str: " + ApiException.errCode2Str(code));
            }

            // Only these connection, timeout and host-lookup errors or codes, plus the listed
            // concurrency and index exceptions, reach the final true.
            if (lastError instanceof java.net.ConnectException
                    || lastError instanceof java.net.SocketTimeoutException
                    || code == ApiException.CONNECT_ERROR
                    || code == ApiException.TIMEOUT
                    || code == ApiException.UNKNOWN_HOST
                    || lastError instanceof java.util.ConcurrentModificationException
                    || lastError instanceof java.lang.ArrayIndexOutOfBoundsException
                    || lastError instanceof java.net.UnknownHostException
                    || lastError instanceof java.util.concurrent.TimeoutException) {



                // 连接超时、服务端并发问题只进行重试
            } else {
                return false;
            }
        }
        return true;
    }

}
