/*
 * Stand-in for the sign-in SDK's SimpleRequest (the maker's SDK cannot be had): real HTTP GET and
 * POST requests made with OkHttp, carrying params and cookies, answering the server's body and
 * headers (their names in any case). Each request goes to the api_host server (ApiClient.baseUrl)
 * at the path and query of the URL it is given. A 401 is an AuthenticationFailureException, a 403 an AccessDeniedException, any other
 * status but 200 an IOException.
 */
package com.xiaomi.accountsdk.request;

import com.fenrerex.tvhome.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static class StringContent {
        private final Map<String, String> headers;
        private final String body;

        public StringContent(Map<String, String> headers, String body) {
            this.headers = headers;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }

    public static class MapContent {
        private final Map<String, Object> body;

        public MapContent(Map<String, Object> body) {
            this.body = body;
        }

        public Object getFromBody(String key) {
            return body.get(key);
        }
    }

    public static StringContent getAsString(String url, Map<String, ?> params,
            Map<String, ?> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        HttpUrl.Builder builder = onServer(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return execute(new Request.Builder().url(builder.build()), cookies, readBody);
    }

    public static StringContent postAsString(String url, Map<String, ?> params,
            Map<String, ?> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return execute(new Request.Builder().url(onServer(url)).post(form.build()), cookies, readBody);
    }

    /** The url's path and query on the api_host server: its scheme, host and port replace the url's. */
    private static HttpUrl onServer(String url) {
        HttpUrl server = HttpUrl.get(ApiClient.baseUrl);
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** The body's JSON object (after any "&&&START&&&" mark) as a map of its top-level values. */
    static MapContent toMapContent(StringContent content) throws InvalidResponseException {
        String body = content.getBody() == null ? "" : content.getBody();
        if (body.startsWith("&&&START&&&")) {
            body = body.substring("&&&START&&&".length());
        }
        try {
            JSONObject json = new JSONObject(body);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return new MapContent(map);
        } catch (JSONException e) {
            throw new InvalidResponseException(e.getMessage());
        }
    }

    private static StringContent execute(Request.Builder request, Map<String, ?> cookies,
            boolean readBody) throws IOException, AccessDeniedException, AuthenticationFailureException {
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, ?> entry : cookies.entrySet()) {
                if (entry.getValue() != null) {
                    cookie.append(cookie.length() == 0 ? "" : "; ")
                            .append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
            request.header("Cookie", cookie.toString());
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (response.code() == 401) {
                throw new AuthenticationFailureException("authentication failure: " + response.request().url());
            }
            if (response.code() == 403) {
                throw new AccessDeniedException("access denied: " + response.request().url());
            }
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + ": " + response.request().url());
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return new StringContent(headers, readBody ? response.body().string() : null);
        }
    }
}
