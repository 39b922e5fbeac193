package net.calnovan;

import net.jalvovia.client.NetConfig;

import io.buffer.c_2;
import io.buffer.e_2;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class ResponseBodies {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns null when the response has no body, when it uses a content encoding other than
     * identity or gzip, or when it looks binary. Any exception also leaves null.
     */
    public static byte[] readBody(Response response) {

        byte[] bytes = null;

        try {

            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();

            if (!HttpHeaders.hasBody(response)) {
                return bytes;
            }

            if (isEncoded(response.headers())) {
                return bytes;
            }

            e_2 source = responseBody.source();
            // The whole body is requested into the buffer before it is inspected.
            source.c(Long.MAX_VALUE);

            c_2 buffer = source.w();

            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return null;
                }
            }

            if (!isTextBody(buffer)) {
                return null;
            }

            // An empty body keeps the result null. An unknown length (-1) still copies the buffer.
            if (contentLength != 0) {
                bytes = buffer.clone().z();
            }

        } catch (Exception ex) {

        }

        return bytes;
    }

    /**
     * A CacheMode request header overrides the configured mode. A missing or non-numeric header
     * keeps the configured value.
     */
    public static int getCacheMode(Request request) {

        int mode = NetConfig.getInstance().getConfig().getCacheConfig().getCacheMode();
        try {
            mode = Integer.valueOf(request.headers().get("CacheMode"));

        } catch (Exception ex) {
            // the error means that the header is not in the request, which is allowed
        }

        return mode;
    }

    // checks the first code points of the body for binary control characters
    private static boolean isTextBody(c_2 buffer) {
        try {
            c_2 prefix = new c_2();
            // The sample is capped at 64 and at most 16 code points are examined. A shorter body
            // is sampled in full.
            long byteCount = buffer.g() < 64 ? buffer.g() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.A()) {
                    break;
                }
                int codePoint = prefix.f();
                // Whitespace control characters such as tabs and newlines are allowed. Any other
                // control character marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A sample that cannot be decoded to the end counts as not text.
            return false;
        }
    }

    /**
     * Only identity and gzip count as readable. Any other encoding, such as deflate, makes the
     * body be skipped.
     */
    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");

        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    public static boolean isCacheResult(Request request) {

        boolean cache = NetConfig.getInstance().getConfig().getCacheConfig().isCacheResult();
        try {
            String value = request.headers().get("CacheResult");
            // a missing header keeps the configured default
            if (value != null) {
                // Any value other than a case-insensitive "true" turns caching off.
                cache = Boolean.valueOf(value);
            }

        } catch (Exception ex) {

        }

        return cache;
    }
}
