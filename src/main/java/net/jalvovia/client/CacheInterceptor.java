/*
 * Sets each request's cache directives from a cache mode read off the request, strips the internal
 * CacheMode and CacheResult headers, and sends the request on. A gzip-encoded response is then
 * decoded in place. If the request asked for its result to be kept and the status is HTTP 200, the
 * decoded response goes to the configured cache strategy. The cache mode and cache-result flag
 * come from ResponseBodies, while the key and lifetime come from the request's CacheResultKey and
 * MaxAge headers. A failure while storing is logged and the response is still returned.
 */
package net.jalvovia.client;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.jalvovia.client.cache.CacheStrategy;
import app.log.Logger;
import net.calnovan.ResponseBodies;
import net.calnovan.SafeConverter;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * cache handler
 */
final class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Logger.write("InternalInterceptor", "InternalInterceptor intercept begin");
        Request request = chain.request();

        // extract cache flags
        int cacheMode = ResponseBodies.getCacheMode(request);
        boolean isCacheResult = ResponseBodies.isCacheResult(request);

        //  build the Request instance for cache.
        Response response = null;
        try {
            Request cacheRequest = request;
            // Force-network and no-cache modes get a no-cache directive so a stored copy is not
            // served; every other mode leaves the request's cache control untouched.
            if (cacheMode == CacheStrategy.MODE_FORCE_NETWORK || cacheMode == CacheStrategy.MODE_NO_CACHE) {
                CacheControl.Builder builder = new CacheControl.Builder().noCache();

                // 不能缓存响应结果
                if (!isCacheResult) {
                    // noStore also keeps the HTTP cache from writing this response when the caller
                    // did not ask for the result to be cached.
                    builder.noStore();
                }

                CacheControl cacheControl = builder.build();
                cacheRequest = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }

            // print some kind of cache info
            Logger.writeDefault("cache mode: " + CacheStrategy.getName(cacheMode));

            // remove cacheMode & cacheResult flag from headers
            cacheRequest = cacheRequest.newBuilder()
                    .removeHeader("CacheMode")
                    .removeHeader("CacheResult")
                    .build();

            // Only the rewritten copy loses the flag headers. The original request still carries
            // CacheResultKey and MaxAge, which is why they are read from it further down.
            response = chain.proceed(cacheRequest);
        } catch (Exception e) {
            throw e;
        }

        if (response == null) {
            Logger.write("InternalInterceptor", "InternalInterceptor intercept end");
            return null;
        }

        ResponseBody responseBody = response.body();
        Headers headers = response.headers();

        // auto unzip gzip content.
        Response unzippedResponse = response;
        // Decoding happens only when Content-Encoding is exactly "gzip", ignoring case; any other
        // or combined encoding passes through unchanged.
        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            Logger.write("InternalInterceptor", "auto unzip gzip content here!!");

            Response.Builder builder = response.newBuilder()
                    .request(request);

            //decode stream data
            GzipSource originSource = new GzipSource(responseBody.source());

            //重新封装header
            builder.headers(headers);

            //重新封装body
            String contentType = response.header("Content-Type");
            // A length of -1 marks the decoded length as unknown, because the received
            // Content-Length counts compressed bytes.
            builder.body(new RealResponseBody(contentType, -1L, Okio.buffer(originSource)));

            // Dropping Content-Encoding keeps later readers from trying to gunzip a stream that is
            // already decoded.
            unzippedResponse = builder.removeHeader("Content-Encoding")
                    .build();
        }

        try {
            if (isCacheResult && unzippedResponse.code() == HttpURLConnection.HTTP_OK) {
                // get cache key & maxAge values from request header
                String cacheKey = request.header("CacheResultKey");
                // MaxAge goes through SafeConverter.parseIntOrDefault with 1 as the fallback. A
                // missing CacheResultKey is passed on as null.
                String maxAge = request.header("MaxAge");

                // store unzipped response
                NetConfig.getInstance().getCacheStrategy().put(cacheKey, unzippedResponse, SafeConverter.parseIntOrDefault(maxAge, 1));
            }
        } catch (Exception e) {
            // Storing is best-effort: any exception is logged and the decoded response is still
            // returned.
            Logger.write("InternalInterceptor", "put response data to request manager failed: " + e.toString());
        }

        Logger.write("InternalInterceptor", "InternalInterceptor intercept end");
        // Returns the unzipped response, the one the cache strategy read, so both see the same body.
        return unzippedResponse;
    }
}
