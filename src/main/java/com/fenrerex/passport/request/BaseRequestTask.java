/*
 * Base for background HTTP requests. Subclasses supply the URL, the parameters and optional extra
 * values. doInBackground sends the request through HttpConnection and maps the response or
 * exception to a RequestResult; onPostExecute then passes OK to the subclass's onSuccess and every
 * other result to dispatchResult. The callback is held weakly, so a callback that has been
 * collected receives nothing.
 */
package com.fenrerex.passport.request;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.utils.EasyMap;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask extends AsyncTask<Void, Void, BaseRequestTask.RequestResult> {
    protected WeakReference<Callback> callback;
    /**
     * Request timeout in milliseconds, 30000 unless setTimeout changes it.
     */
    private Integer timeoutMs = 30000;

    private HttpConnection httpConnection = new HttpConnection();
    private JSONObject response_json;
    /**
     * When set, the response headers are parsed into the JSON instead of the body.
     */
    private boolean mReturnHeaders = false;

    BaseRequestTask(Callback callback) {
        if (callback != null) {
            this.callback = new WeakReference(callback);
        }
    }

    protected void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    // Cookies sent with the request; none by default.
    protected Map<String, String> getExtraParams() {
        return null;
    }

    protected abstract EasyMap<String, String> getRequestParams();

    protected abstract String getUrl();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null && this.callback.get() != null) {
            this.callback.get().onStart();
        }
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        // An empty URL fails before any network work.
        String url = getUrl();
        if (url == null || url.length() == 0) {
            return RequestResult.URL_ERROR;
        }
        try {
            SimpleRequest.StringContent content = this.httpConnection.request(url, getRequestParams(), getExtraParams(), true, this.timeoutMs.intValue());
            if (content != null) {
                String body = content.getBody();
                if (mReturnHeaders) {
                    // In headers mode, any non-null response counts as OK; the subclass judges the
                    // content.
                    response_json = new JSONObject(content.getHeaders());
                    return RequestResult.OK;
                } else if (body == null || !body.startsWith("&&&START&&&")) {
                    if (body != null && body.length() > 0) {
                        response_json = new JSONObject(body);
                    }
                } else {
                    // Strip the "&&&START&&&" prefix before the JSON payload.
                    String payload = body.substring(11);
                    if (!TextUtils.isEmpty(payload)) {
                        response_json = new JSONObject(payload);
                        if (!response_json.has("code")) {
                            return RequestResult.RESULT_ERROR;
                        }
                        // A prefixed body is OK only when its code is exactly 0; a missing or
                        // non-zero code gives RESULT_ERROR.
                        if (response_json.optInt("code") != 0) {
                            return RequestResult.RESULT_ERROR;
                        }
                        return RequestResult.OK;
                    }
                }
            }
            return RequestResult.RESULT_ERROR;
        } catch (IOException e) {
            e.printStackTrace();
            return RequestResult.NETWORK_ERROR;
        } catch (JSONException e) {
            e.printStackTrace();
            return RequestResult.RESULT_ERROR;
        } catch (AccessDeniedException e) {
            e.printStackTrace();
            return RequestResult.SERVER_ERROR;
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
            return RequestResult.AUTH_ERROR;
        }
    }

    @Override
    protected void onPostExecute(RequestResult requestResult) {
        super.onPostExecute(requestResult);
        if (requestResult == RequestResult.OK) {
            onSuccess(response_json);
        } else {
            dispatchResult(requestResult, response_json);
        }
    }

    /**
     * Closes the connection held by httpConnection, if there is one; failures are only logged.
     */
    public void disconnect() {
        Log.d("BaseRequestTask", "clear");
        if (httpConnection != null && httpConnection.getConnection() != null) {
            try {
                Log.d("BaseRequestTask", "disconnect");
                httpConnection.getConnection().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setReturnHeaders(boolean returnHeaders) {
        this.mReturnHeaders = returnHeaders;
    }

    protected abstract void onSuccess(JSONObject json);

    /**
     * A parsed code replaces the result: e.g. a body {"code":5} reports RESPONSE_ERROR with 5. If
     * no code is present (a code of -1 counts as absent), the original result is reported with 0.
     */
    protected void dispatchResult(RequestResult requestResult, JSONObject json) {
        if (json != null && json.optInt("code", -1) != -1 && this.callback != null && this.callback.get() != null) {
            this.callback.get().onError(RequestResult.RESPONSE_ERROR, json.optInt("code"));
        } else if (this.callback != null && this.callback.get() != null) {
            this.callback.get().onError(requestResult, 0);
        }
    }

    public interface Callback<T> {
        void onError(RequestResult requestResult, int errorCode);

        void onStart();

        void onSuccess(T obj);
    }

    public enum RequestResult {
        OK,
        URL_ERROR,
        NETWORK_ERROR,
        CLIENT_ERROR,
        SERVER_ERROR,
        RESULT_ERROR,
        AUTH_ERROR,
        RESPONSE_ERROR,
        UNKNOWN_ERROR
    }
}
