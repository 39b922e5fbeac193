/*
 * Sends a GET built from a base url, query params and cookies, checks the status, and returns the
 * headers and an optional body as a SimpleRequest.StringContent. The connection is published
 * through a volatile field before any network step, so another thread can take it from
 * getConnection and disconnect it. The finally block disconnects it on every path. When calls
 * overlap, only the latest connection is held.
 */
package com.fenrerex.passport.request;

import android.net.Uri;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.SimpleRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One GET request at a time over HttpURLConnection, kept so that a cancelled task can disconnect
 * it. A 401 is an AuthenticationFailureException, a 403 an AccessDeniedException, any other
 * status but 200 an IOException.
 */
public class HttpConnection {
    /**
     * volatile, so a thread other than the requesting one sees the newest connection without
     * locking.
     */
    private volatile HttpURLConnection connection;

    /**
     * GETs the url with the params in its query and the cookies in a Cookie header; the body is
     * read only when readBody is set. Each header's first value is kept, under a name matched in any case.
     */
    public SimpleRequest.StringContent request(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody, int timeoutMs)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        // appendQueryParameter encodes each key and value and adds them after any query the url
        // already has.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // openConnection does not contact the server yet; the connection is published before the
        // timeouts are set, so a cancel can reach it from the start.
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        connection = conn;
        try {
            // The same limit applies to connecting and to each read; 0 means wait with no limit.
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    // Example: cookies {a=1, b=2} give "a=1; b=2", in the map's iteration order.
                    // Names and values go in as given, without encoding.
                    cookie.append(cookie.length() == 0 ? "" : "; ")
                            .append(entry.getKey()).append('=').append(entry.getValue());
                }
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            // getResponseCode sends the request and blocks until the status arrives, or until a
            // timeout throws.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // The messages show the base url, without the added query.
                throw new AuthenticationFailureException("authentication failure: " + url);
            }
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AccessDeniedException("access denied: " + url);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            // Example: "Content-Type" and "content-type" are one key here, and the later one read
            // wins.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped, as is any header
                // with no values.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            String body = null;
            if (readBody) {
                // try-with-resources closes the stream before the finally block disconnects.
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    // The body is decoded as UTF-8, whatever charset the response names.
                    body = out.toString("UTF-8");
                }
            }
            // body stays null when readBody is false.
            return new SimpleRequest.StringContent(headers, body);
        } finally {
            // After this, getConnection still returns the connection, which is now disconnected.
            conn.disconnect();
        }
    }

    public HttpURLConnection getConnection() {
        return connection;
    }
}
