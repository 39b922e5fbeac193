/*
 * Appends query parameters to a URL string using Android's Uri builder, keeping any query string
 * already present.
 */
package com.fenrerex.tvhome.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class UrlParamAppender {

    /**
     * 为URL引号是参数的工具函数，会处理原URL中已经存在的query string
     * @return 处理后的url
     */
    public static String appendQueryParams(String url, Map<String, String> queryParams) {
        if (queryParams != null && !queryParams.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Iterator iterator = queryParams.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = queryParams.get(key);
                if (!TextUtils.isEmpty(key)) {
                    uriBuilder.appendQueryParameter(key, value);
                }
            }

            url = uriBuilder.build().toString();
        }

        return url;
    }
}
