/*
 * Wraps any failure in an unchecked exception that carries one of the numeric reason codes below.
 * handleException picks the code from the throwable's type, checked in a fixed order, and for a
 * Retrofit HttpException it also keeps the HTTP status. The message is the code's label from
 * errCode2Str, followed by the cause's message when there is a cause.
 */
package net.jalvovia.client.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * A failed request, with a code that says why: for an HTTP error status the status is kept as
 * the HTTP code.
 */
public class ApiException extends RuntimeException {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT = 1005;
    public static final int UNKNOWN_HOST = 1010;
    public static final int NETWORK_DISCONNECTED = 1014;

    private final int code;
    /**
     * Stays 0 unless handleException built the exception from an HttpException.
     */
    private int httpCode;

    public ApiException(Throwable cause, int code) {
        super(errCode2Str(code) + (cause == null ? "" : ": " + cause.getMessage()), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public static String errCode2Str(int code) {
        // Codes without a case, such as UNKNOWN, fall through to "unknown error".
        switch (code) {
            case PARSE_ERROR: return "parse error";
            case CONNECT_ERROR: return "connect error";
            case HTTP_ERROR: return "http error";
            case TIMEOUT: return "timeout";
            case UNKNOWN_HOST: return "unknown host";
            case NETWORK_DISCONNECTED: return "network disconnected";
            default: return "unknown error";
        }
    }

    public static ApiException handleException(Throwable t) {
        if (t instanceof ApiException) {
            // An ApiException is passed through unchanged, so wrapping it a second time keeps the
            // first code.
            return (ApiException) t;
        }
        if (t instanceof HttpException) {
            ApiException ex = new ApiException(t, HTTP_ERROR);
            ex.httpCode = ((HttpException) t).code();
            return ex;
        }
        if (t instanceof ConnectException) {
            return new ApiException(t, CONNECT_ERROR);
        }
        // Socket read timeouts and java.util.concurrent timeouts both map to TIMEOUT.
        if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
            return new ApiException(t, TIMEOUT);
        }
        if (t instanceof UnknownHostException) {
            return new ApiException(t, UNKNOWN_HOST);
        }
        if (t instanceof JsonParseException) {
            return new ApiException(t, PARSE_ERROR);
        }
        // Any other type becomes UNKNOWN, and so does null, since null matches none of the
        // instanceof checks.
        return new ApiException(t, UNKNOWN);
    }
}
