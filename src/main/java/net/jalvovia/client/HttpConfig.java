/*
 * Holds the HTTP client settings as a value object that only its nested Builder can create. These
 * cover the base URL, timeouts, cache size, interceptors, Retrofit factories, logging, TLS and DNS
 * hooks, retry and cache strategies, error handling and a metrics listener. The Builder starts
 * from defaults and lets callers change some of them through chained setters. build() assigns
 * every field into a fresh HttpConfig. The four lists are assigned, not copied, so a config shares
 * its interceptor and factory lists with the Builder that made it, and a later add on that Builder
 * shows up in every config it built.
 */
package net.jalvovia.client;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import net.jalvovia.client.cache.CacheStrategy;
import app.log.LogOptions;
import app.log.LogPrinter;
import net.torbeto.RetryPolicy;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * Values are fixed by Builder.build(); after that, only setRetryPolicy and setCacheStrategy change
 * a config.
 */
public class HttpConfig {
    private String baseUrl;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private int callTimeout;
    private int cacheSize;
    private RetryPolicy retryPolicy;
    private CacheStrategy cacheStrategy;
    private boolean cacheEnabled;
    private LogPrinter logger;
    private boolean logEnabled;
    private boolean retryOnConnectionFailure;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    private LogOptions.LogLevel logLevel;
    private io.reactivex.functions.Predicate<? extends Throwable> errorFilter;
    private Dns dns;
    private boolean followRedirects;
    private MetricsListener listener;
    private List<Interceptor> interceptors;
    private List<Interceptor> networkInterceptors;
    private List<retrofit2.CallAdapter.Factory> callAdapterFactories;
    private List<retrofit2.Converter.Factory> converterFactories;
    private ErrorCallback errorCallback;
    private X509TrustManager trustManager;

    public int getReadTimeout() {
        return readTimeout;
    }

    public List<retrofit2.Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    public Dns getDns() {
        return dns;
    }

    public io.reactivex.functions.Predicate getErrorFilter() {
        return errorFilter;
    }

    public MetricsListener getListener() {
        return listener;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public LogOptions.LogLevel getLogLevel() {
        return logLevel;
    }

    public LogPrinter getLogger() {
        return logger;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public boolean getRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    /**
     * Private, so Builder.build() is the only way to obtain an instance.
     */
    private HttpConfig() {
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public List<retrofit2.CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Accepts null, which replaces whatever policy the Builder supplied, for every holder of this
     * object.
     */
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    /**
     * Fields without a setter here keep their initial values in every built config. dns,
     * trustManager, sslSocketFactory, hostnameVerifier, errorCallback and errorFilter stay null,
     * and cacheEnabled stays false.
     */
    public static class Builder {
        private String baseUrl;
        /**
         * No method reassigns these lists, so every config built from this Builder holds the same
         * two list objects.
         */
        private List<Interceptor> interceptors = new ArrayList<>();
        private List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * No Builder method adds to the factory lists, so they stay empty unless someone adds to
         * the list a getter returns.
         */
        private final List<retrofit2.CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<retrofit2.Converter.Factory> converterFactories = new ArrayList<>();
        private X509TrustManager trustManager;
        private SSLSocketFactory sslSocketFactory;
        // retryOnConnectionFailure
        private boolean retryOnConnectionFailure = true;
        // followRedirects
        private boolean followRedirects = true;
        // logger capability
        private boolean logEnabled;
        private LogPrinter logger;
        /**
         * logLevel, retryOnConnectionFailure and followRedirects have no setters either, so every
         * config gets BODY, true and true.
         */
        private LogOptions.LogLevel logLevel = LogOptions.LogLevel.BODY;
        // cache capability
        private boolean cacheEnabled;
        private RetryPolicy retryPolicy;
        private CacheStrategy cacheStrategy;
        // timeout
        private int connectTimeout = 20_000;
        /**
         * Only connectTimeout has a setter. cacheSize (10 × 1024 × 1024 = 10,485,760),
         * callTimeout, readTimeout and writeTimeout always keep the values given here.
         */
        private int cacheSize = 10 * 1024 * 1024;
        private int callTimeout = 10_000;
        private int readTimeout = 10_000;
        private int writeTimeout = 10_000;
        // local dns
        private Dns dns;
        // hostname verifier
        private HostnameVerifier hostnameVerifier;
        // error callback
        private ErrorCallback errorCallback;
        // metrics listener 可以单独创建请求开启，也可以默认开启
        private MetricsListener listener;
        // error filter
        private io.reactivex.functions.Predicate<? extends Throwable> errorFilter;

        /**
         * Null is rejected with IllegalArgumentException. Interceptors keep the order in which
         * they were added, and adding the same one twice keeps both entries.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }

            interceptors.add(interceptor);
            return this;
        }

        /**
         * Same rules as addInterceptor, but the entry goes into the separate network list.
         */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }

            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            // TextUtils.isEmpty rejects both null and "", although the message names only null;
            // the URL's format is not checked here.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("baseUrl == null");
            }

            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The printer and the flag are stored independently, so logging can be enabled with a null
         * printer.
         */
        public Builder setLogger(LogPrinter logger, boolean enable) {
            this.logger = logger;
            logEnabled = enable;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * When NetConfig hands out this config, EventDispatcher uses this listener as the global
         * target for every call's events.
         */
        public Builder setEventListener(MetricsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * No range check, so zero or negative values are stored as given.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Each call creates a new config; baseUrl stays null when setBaseUrl was never called.
         */
        public HttpConfig build() {
            HttpConfig cfg = new HttpConfig();
            cfg.baseUrl = baseUrl;
            cfg.callAdapterFactories = callAdapterFactories;
            cfg.converterFactories = converterFactories;
            cfg.networkInterceptors = networkInterceptors;
            cfg.interceptors = interceptors;
            cfg.logger = logger;
            // local dns
            cfg.dns = dns;
            // certificate
            cfg.sslSocketFactory = sslSocketFactory;
            cfg.trustManager = trustManager;
            cfg.hostnameVerifier = hostnameVerifier;
            // retry policy
            cfg.retryPolicy = retryPolicy;
            cfg.cacheStrategy = cacheStrategy;
            cfg.connectTimeout = connectTimeout;
            cfg.cacheSize = cacheSize;
            cfg.logEnabled = logEnabled;

            cfg.errorCallback = errorCallback;
            cfg.callTimeout = callTimeout;
            cfg.writeTimeout = writeTimeout;
            cfg.readTimeout = readTimeout;
            cfg.errorFilter = errorFilter;

            cfg.retryOnConnectionFailure = retryOnConnectionFailure;
            cfg.followRedirects = followRedirects;

            cfg.logLevel = logLevel;
            cfg.cacheEnabled = cacheEnabled;
            cfg.listener = listener;

            return cfg;
        }
    }
}
