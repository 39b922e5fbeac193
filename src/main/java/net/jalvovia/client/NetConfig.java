/*
 * Builds and holds the app's single OkHttp client and Retrofit instance. init stores the context
 * and builds from the config. updateConfig rebuilds both, plus a new ServiceCache, and create
 * hands out service instances from that cache. BaseCall reads the cache strategy back through this
 * singleton when a call runs, so init has to come before any request.
 */
package net.jalvovia.client;

import android.content.Context;

import net.calnovan.CacheDirectory;
import net.jalvovia.client.cache.CacheStrategy;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The shared HTTP client: built from an HttpConfig into OkHttp and Retrofit, it creates the API
 * services, whose methods return BaseCall (or an RxJava Observable).
 */
public class NetConfig {
    private static final NetConfig instance = new NetConfig();

    private Context context;
    private HttpConfig config;
    private ServiceCache serviceCache;
    /**
     * One dispatcher is shared by every rebuilt client, so it outlives config changes.
     */
    private final EventDispatcher metricsRegistry = new EventDispatcher();

    private NetConfig() {
    }

    public static NetConfig getInstance() {
        return instance;
    }

    public void init(Context context, HttpConfig config) {
        // Keeps only the application context, so an Activity passed to init is not retained.
        this.context = context.getApplicationContext();
        updateConfig(config);
    }

    /** Replaces the config and rebuilds the client; services created before keep the old one. */
    public synchronized void updateConfig(HttpConfig config) {
        this.config = config;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .callTimeout(config.getCallTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(config.getRetryOnConnectionFailure())
                .followRedirects(config.getFollowRedirects())
                .eventListener(metricsRegistry);
        for (Interceptor interceptor : config.getInterceptors()) {
            client.addInterceptor(interceptor);
        }
        // Added after the config's interceptors, so it is the application interceptor nearest the
        // network: it sees requests after theirs and responses before theirs.
        client.addInterceptor(new CacheInterceptor());
        for (Interceptor interceptor : config.getNetworkInterceptors()) {
            client.addNetworkInterceptor(interceptor);
        }
        // Without a custom resolver, OkHttp's system resolver stays in use.
        if (config.getDns() != null) {
            client.dns(config.getDns());
        }
        // Needs both the socket factory and the trust manager; with only one, the default TLS
        // setup stays.
        if (config.getSslSocketFactory() != null && config.getTrustManager() != null) {
            client.sslSocketFactory(config.getSslSocketFactory(), config.getTrustManager());
        }
        if (config.getHostnameVerifier() != null) {
            client.hostnameVerifier(config.getHostnameVerifier());
        }
        CacheStrategy strategy = config.getCacheStrategy();
        File cacheDir = CacheDirectory.getCacheDirectory(context);
        // Disk caching happens only with an enabled strategy and a cache directory; the cache
        // lives in an "http" subfolder capped at getCacheSize bytes.
        if (strategy != null && strategy.isEnabled() && cacheDir != null) {
            client.cache(new Cache(new File(cacheDir, "http"), config.getCacheSize()));
        }

        // Retrofit asks adapter factories in order, so these two always take BaseCall and RxJava
        // return types before any factory from the config.
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client.build())
                .addCallAdapterFactory(new BaseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (CallAdapter.Factory factory : config.getCallAdapterFactories()) {
            retrofit.addCallAdapterFactory(factory);
        }
        for (Converter.Factory factory : config.getConverterFactories()) {
            retrofit.addConverterFactory(factory);
        }
        // Converters are also asked in order: the config's first, then scalars for strings and
        // primitives, and Gson last because it accepts any type.
        retrofit.addConverterFactory(ScalarsConverterFactory.create());
        retrofit.addConverterFactory(GsonConverterFactory.create());
        serviceCache = new ServiceCache(retrofit.build());
    }

    public HttpConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public <T> T create(Class<T> service) {
        // Throws NullPointerException before init, since only updateConfig builds the cache.
        return serviceCache.getInstance(service);
    }

    public CacheStrategy getCacheStrategy() {
        return config.getCacheStrategy();
    }

    public EventDispatcher getMetricsRegistry() {
        return metricsRegistry;
    }

    /** Makes API methods declared to return BaseCall&lt;T&gt; (or BaseCall&lt;Response&lt;T&gt;&gt;) work. */
    private static final class BaseCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != BaseCall.class) {
                // Null tells Retrofit to try the next factory.
                return null;
            }
            // The return type must name its body type; a raw BaseCall fails this cast.
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // BaseCall<Response<User>> gives emitResponse true and body type User; BaseCall<User>
            // gives false and User.
            boolean emitResponse = getRawType(bodyType) == Response.class;
            Type responseType = emitResponse ? getParameterUpperBound(0, (ParameterizedType) bodyType) : bodyType;
            return new CallAdapter<Object, BaseCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public BaseCall<?> adapt(Call<Object> call) {
                    // Uses the package constructor, so the returned call already has its stream.
                    return new BaseCall(call.request().url().toString(), call, emitResponse);
                }
            };
        }
    }
}
