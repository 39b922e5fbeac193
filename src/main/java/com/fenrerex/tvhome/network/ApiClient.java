package com.fenrerex.tvhome.network;

import android.content.Context;

import com.fenrerex.tvhome.common.CommonParamsInterceptor;
import com.fenrerex.tvhome.common.PrettyLogger;

import net.jalvovia.client.HttpConfig;
import net.jalvovia.client.NetConfig;
import net.jalvovia.client.cache.CacheStrategy;
import net.torbeto.RetryPolicy;
import app.log2.AppLogger;

/**
 * 设置apihttpClient
 */
public class ApiClient {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ApiClient instance;
    public static String baseUrl;
    public static String channelId;

    // 标志是否已经初始化
    private boolean initialized = false;

    private ApiClient() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Update baseUrl dynamically
     * @param context Application or Activity context
     * @param baseUrl The base URL of the backend service, without scheme
     */
    public void updateBaseUrl(Context context, String baseUrl) {
        // 更新 baseUrl
        setBaseUrls(baseUrl);

        // 重新构建 HttpClient
        rebuildClient(context);
    }

    /**
     * Rebuild HttpClient when baseUrl changes at runtime (interceptors & config)
     * @param context Application or Activity context
     */
    private void rebuildClient(Context context) {
        HttpConfig.Builder configBuilder = new HttpConfig.Builder();

        // Retry strategy configuration
        RetryPolicy.Builder retryPolicyBuilder = RetryPolicy.current();
        // With zero retries, a failed request fails at once.
        retryPolicyBuilder.setMaxRetries(0);
        retryPolicyBuilder.setDelay(100);
        retryPolicyBuilder.setBackoffMultiplier(100);
        RetryPolicy retryPolicy = retryPolicyBuilder.build();

        // Cache strategy configuration
        CacheStrategy.Builder cacheStrategyBuilder = CacheStrategy.newBuilder();
        cacheStrategyBuilder.setCacheMode(0);
        cacheStrategyBuilder.setEnabled(true);
        CacheStrategy cacheStrategy = cacheStrategyBuilder.build();

        AppLogger.logDebug("NetConfig", "enableLog = " + false);

        // Interceptors
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor(channelId);
        // The interceptor takes channelId when it is built, so a new channel only applies after
        // the client is rebuilt.
        commonParamsInterceptor.registerParamsBuilder(new AppContextProvider(context));

        configBuilder.setBaseUrl(baseUrl);
        configBuilder.setLogger(new PrettyLogger(), true);
        configBuilder.setCacheStrategy(cacheStrategy);
        configBuilder.setRetryPolicy(retryPolicy);
        configBuilder.setConnectTimeout(10_000);
        configBuilder.addInterceptor(commonParamsInterceptor);
        configBuilder.setEventListener(new DefaultEventListener());

        // The new config replaces the old one in NetConfig instead of initializing it again.
        HttpConfig config = configBuilder.build();

        // 替换掉旧的 config
        NetConfig.getInstance().updateConfig(config);
    }

    /**
     * Initialize the HTTP client with base URL
     *
     * @param context Application or Activity context
     * @param baseUrl The base URL of the backend service, without scheme
     */
    public void init(Context context, String baseUrl) {
        // The channel ID defaults to "0".
        init(context, baseUrl, "0");
    }

    /**
     * Initialize the HTTP client with base URL and channel ID
     *
     * @param context Application or Activity context
     * @param baseUrl The base URL of the backend service, without scheme
     * @param channelId Channel ID, default is "0"
     */
    public void init(Context context, String baseUrl, String channelId) {
        // Set before building because the interceptor reads it at construction. The field is
        // static, so the value applies to every caller.
        this.channelId = channelId;
        setBaseUrls(baseUrl);
        // Only the first call goes through NetConfig.init. Every later call rebuilds the client
        // with the new base URL and channel.
        if (!initialized) {
            createClient(context);
            initialized = true;
        } else {
            // 已经初始化过，再次调用等同于 updateBaseUrl（内部会处理 baseUrl 设置）
            updateBaseUrl(context, baseUrl);
        }
    }

    private void createClient(Context context) {
        HttpConfig.Builder configBuilder = new HttpConfig.Builder();

        // Retry strategy configuration
        RetryPolicy.Builder retryPolicyBuilder = RetryPolicy.current();
        retryPolicyBuilder.setMaxRetries(0);
        retryPolicyBuilder.setDelay(100);
        retryPolicyBuilder.setBackoffMultiplier(100);
        RetryPolicy retryPolicy = retryPolicyBuilder.build();

        // Cache strategy configuration
        CacheStrategy.Builder cacheStrategyBuilder = CacheStrategy.newBuilder();
        cacheStrategyBuilder.setCacheMode(0);
        cacheStrategyBuilder.setEnabled(true);
        CacheStrategy cacheStrategy = cacheStrategyBuilder.build();

        AppLogger.logDebug("NetConfig", "enableLog = " + false);

        // Interceptors
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor(channelId);
        commonParamsInterceptor.registerParamsBuilder(new AppContextProvider(context));

        configBuilder.setBaseUrl(baseUrl);
        configBuilder.setLogger(new PrettyLogger(), true);
        configBuilder.setCacheStrategy(cacheStrategy);
        configBuilder.setRetryPolicy(retryPolicy);
        configBuilder.setConnectTimeout(10_000);
        configBuilder.addInterceptor(commonParamsInterceptor);
        configBuilder.setEventListener(new DefaultEventListener());

        HttpConfig config = configBuilder.build();
        // 第一次初始化
        NetConfig.getInstance().init(context, config);
    }

    /**
     * Only the https form ends up in baseUrl.
     */
    private void setBaseUrls(String baseUrl) {
        ApiClient.baseUrl = "https://" + baseUrl;
    }
}
