/*
 * Inspects OkHttp responses and requests for the caching layer. readBody returns a copy of a
 * textual body that is plain or gzip-encoded; the other methods read per-request cache settings
 * from headers and fall back to the NetConfig defaults.
 */
package net.calnovan;

import net.jalvovia.client.NetConfig;

import okio.Buffer;
import okio.BufferedSource;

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
     * Returns null when the response has no body, uses another Content-Encoding, declares an
     * unsupported charset, starts with binary bytes, or fails to read. A Content-Length of 0 also
     * gives null, while an unknown length (-1) is still read.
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

            BufferedSource source = responseBody.source();
            // Buffers the whole body; the copy is taken from a clone so the buffer stays readable
            // for whoever consumes the response next.
            source.request(Long.MAX_VALUE);

            Buffer buffer = source.buffer();

            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // The charset result is not used; the call only detects an unsupported
                    // charset.
                    contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return null;
                }
            }

            if (!isTextBody(buffer)) {
                return null;
            }

            if (contentLength != 0) {
                bytes = buffer.clone().readByteArray();
            }

        } catch (Exception ex) {

        }

        return bytes;
    }

    public static int getCacheMode(Request request) {

        int mode = NetConfig.getInstance().getConfig().getCacheStrategy().getCacheMode();
        try {
            // A missing header passes null to Integer.valueOf, which throws, so the configured
            // mode stays; a non-numeric value does the same.
            mode = Integer.valueOf(request.headers().get("CacheMode"));

        } catch (Exception ex) {
            // the error means that the header is not in the request, which is allowed
        }

        return mode;
    }

    // checks the first code points of the body for binary control characters
    private static boolean isTextBody(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most 64 bytes and checks up to 16 code points. For example, a leading 0x01
            // byte fails, while leading newlines or tabs pass as whitespace. A prefix that ends
            // inside a multi-byte code point throws EOFException and counts as binary.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");

        // An absent header, identity and gzip all count as not encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    public static boolean isCacheResult(Request request) {

        boolean cache = NetConfig.getInstance().getConfig().getCacheStrategy().isCacheResult();
        try {
            String value = request.headers().get("CacheResult");
            // a missing header keeps the configured default
            if (value != null) {
                // Boolean.valueOf is true only for "true" in any letter case; e.g. "yes" gives
                // false.
                cache = Boolean.valueOf(value);
            }

        } catch (Exception ex) {

        }

        return cache;
    }
}
