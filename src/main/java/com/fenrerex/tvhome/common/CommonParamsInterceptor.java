/*
 * An OkHttp interceptor that, unless a request carries enable_common_param set to "false", appends
 * query parameters from a registered ParamsBuilder, signs the resulting URL with an opaque
 * parameter, and removes its control headers before sending. Builders are kept in a map by key. A
 * request picks one with its common_params_builder header and falls back to the one registered as
 * "default_params_builder", so registration must happen before requests pass through. On the
 * opt-out path only the flag header is removed, and the request otherwise goes out unchanged.
 */
package com.fenrerex.tvhome.common;

import android.net.Uri;
import android.text.TextUtils;

import app.log2.AppLogger;

import com.fenrerex.tvhome.utils.SignatureUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用参数拦截器，主要是拼接http请求时候一些通用的参数
 * <p>
 * 一个http request 的结构如下：
 * --
 * scheme://host/path?params
 */
public class CommonParamsInterceptor implements Interceptor {
    /**
     * Passed unchanged to every builder's buildParams call.
     */
    private String appKey;
    /**
     * Keyed by ParamsBuilder.getKey(); registering again with the same key replaces the earlier
     * builder.
     */
    private HashMap<String, CommonParamsInterceptor.ParamsBuilder> paramsBuilders;

    public CommonParamsInterceptor(String appKey) {
        this.appKey = appKey;
        this.paramsBuilders = new HashMap<>();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        AppLogger.logDebug("PWAppInterceptor", "PWAppInterceptor intercept begin");

        //获取头信息请求标记
        String enableCommonParam = request.header("enable_common_param");

        Request proceedRequest;
        // TextUtils.equals accepts null, so a request without the header takes the
        // common-parameters path.
        if (TextUtils.equals(enableCommonParam, "false")) {
            proceedRequest = request.newBuilder()
                    .removeHeader("enable_common_param")
                    .build();
            Response resp;
            try {
                resp = chain.proceed(proceedRequest);
            } catch (Exception e) {
                throw e;
            }

            return resp;
        } else {
            //拼接通用参数
            url = this.appendQueryParams(url, this.buildCommonParams(request));
            //签名
            url = this.signUrl(url);
            Request.Builder builder = request.newBuilder().url(url);
            //Accept-Encoding头信息为空字符串时，移除掉
            String acceptEncoding = request.header("Accept-Encoding");
            // Only a header that is present with an empty value is removed; a missing or non-empty
            // header is left as it is.
            if (acceptEncoding != null && TextUtils.isEmpty(acceptEncoding)) {
                builder.removeHeader("Accept-Encoding");
            }

            // The builder-selection header is only used inside this interceptor and is removed
            // before the request leaves.
            if (request.header("common_params_builder") != null) {
                builder.removeHeader("common_params_builder");
            }

            proceedRequest = builder.build();
            Response resp;
            try {
                resp = chain.proceed(proceedRequest);
                AppLogger.logDebug("PWAppInterceptor", "PWAppInterceptor intercept end: protocol: " + resp.protocol().toString());
            } catch (Exception e) {
                throw e;
            }

            return resp;
        }
    }

    private Map<String, String> buildCommonParams(Request request) {
        CommonParamsInterceptor.ParamsBuilder builder = this.findParamsBuilder(request);
        return builder.buildParams(this.appKey, request.url().toString());
    }

    private CommonParamsInterceptor.ParamsBuilder findParamsBuilder(Request request) {
        CommonParamsInterceptor.ParamsBuilder builder = null;
        // An empty or unregistered key falls back to the default builder; if neither is
        // registered, the result is null.
        String builderKey = request.header("common_params_builder");
        if (!TextUtils.isEmpty(builderKey)) {
            builder = this.paramsBuilders.get(builderKey);
        }

        if (builder == null) {
            builder = this.paramsBuilders.get("default_params_builder");
        }

        return builder;
    }


    private String signUrl(String url) {
        String path;
        try {
            path = (new URL(url)).getPath();
        } catch (MalformedURLException e) {
            return url;
        }

        String query = url.substring(url.indexOf(path, url.indexOf("//") + 2));
        String signature = SignatureUtil.genSignature(query, "YOUR_APP_ID", "YOUR_APP_SECRET");
        HashMap<String, String> params = new HashMap();
        params.put("opaque", signature);
        url = this.appendQueryParams(url, params);
        return url;
    }


    private String appendQueryParams(String url, Map<String, String> params) {
        // A null or empty map returns the URL unchanged. Empty keys are skipped, and repeated keys
        // are appended rather than replaced.
        if (params != null && !params.isEmpty()) {
            Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.get(key);
                if (!TextUtils.isEmpty(key)) {
                    urlBuilder.appendQueryParameter(key, value);
                }
            }

            url = urlBuilder.build().toString();
        }

        return url;
    }

    public void registerParamsBuilder(CommonParamsInterceptor.ParamsBuilder builder) {
        // Builders with a null or empty key are ignored.
        if (builder != null && !TextUtils.isEmpty(builder.getKey())) {
            this.paramsBuilders.put(builder.getKey(), builder);
        }

    }

    public interface ParamsBuilder {
        String getKey();

        /**
         * Returns the parameters to append to the given URL, using the interceptor's app key.
         */
        Map<String, String> buildParams(String appKey, String url);
    }
}
