/*
 * Fans each OkHttp call event out to two targets. The first is a listener registered for the
 * call's exact request URL in the listeners map. The second is the global MetricsListener read
 * from NetConfig's config. Every callback looks both up afresh and passes the same arguments, the
 * per-URL listener first and the global one second; a missing listener is skipped. A per-URL
 * listener must be registered with putListener before the call starts to see callStart, and
 * callEnd or callFailed unregisters it. Since the key is the URL string, concurrent calls to one
 * URL share one entry, and the first to finish removes it for all.
 */
package net.jalvovia.client;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class EventDispatcher extends EventListener {
    /**
     * The key is HttpUrl.toString(), so query parameters are part of it. Being a
     * ConcurrentHashMap, it accepts events from different calls concurrently but rejects null keys
     * and values.
     */
    public ConcurrentHashMap<String, MetricsListener> listeners = new ConcurrentHashMap<>();

    /**
     * Returns null when the URL cannot be read or nothing is registered for it. The empty check
     * also keeps a null key away from ConcurrentHashMap.get, which would throw.
     */
    private MetricsListener findListener(Call call) {
        String callUrl = getCallUrl(call);
        if (TextUtils.isEmpty(callUrl)) {
            return null;
        }

        return listeners.get(callUrl);
    }

    /**
     * Any exception while reading the URL is swallowed and gives null, so dispatch carries on
     * without a per-URL listener.
     */
    private String getCallUrl(Call call) {
        String callUrl = null;
        try {
            callUrl = call.request().url().toString();
        } catch (Exception e) {
        }
        return callUrl;
    }

    @Override
    public void callEnd(Call call) {
        // The URL is read once up front, so the same key is used both for dispatch and for removal
        // afterwards.
        String callUrl = getCallUrl(call);
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.callEnd(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.callEnd(call);
        }

        // remove
        if (!TextUtils.isEmpty(callUrl)) {
            // Removal comes after both listeners have been told, so the per-URL listener still
            // receives callEnd. Later calls to the same URL reach only the global listener unless
            // a listener is registered again.
            removeListener(callUrl);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        String callUrl = getCallUrl(call);
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.callFailed(call, ioe);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.callFailed(call, ioe);
        }

        // remove
        if (!TextUtils.isEmpty(callUrl)) {
            // Failure cleans up the same way as success, so either way a call ends, its URL entry
            // is removed.
            removeListener(callUrl);
        }
    }

    @Override
    public void callStart(Call call) {
        // Nothing is registered here, so a listener put after this point misses callStart but
        // receives the events that follow.
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.callStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.callStart(call);
        }
    }

    /**
     * OkHttp can try several routes in one call, so connect events may reach both listeners more
     * than once per call.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.connectionAcquired(call, connection);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.connectionReleased(call, connection);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.dnsStart(call, domainName);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.dnsStart(call, domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.requestBodyEnd(call, byteCount);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.requestBodyStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.requestHeadersEnd(call, request);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.requestHeadersStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.responseBodyEnd(call, byteCount);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.responseBodyStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.responseHeadersEnd(call, response);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.responseHeadersStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.secureConnectEnd(call, handshake);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        MetricsListener listener = findListener(call);
        if (listener != null) {
            listener.secureConnectStart(call);
        }

        MetricsListener globalListener = getGlobalListener();
        if (globalListener != null) {
            globalListener.secureConnectStart(call);
        }
    }

    // listener configured for all calls, null when unavailable
    private MetricsListener getGlobalListener() {
        // Any exception along the lookup chain, including a NullPointerException from a null
        // config, is swallowed and gives null, so the per-URL listeners still receive events.
        try {
            NetConfig instance = NetConfig.getInstance();
            return instance.getConfig().getListener();
        } catch (Exception e) {}
        return null;
    }

    // common routines

    public void putListener(String callUrl, MetricsListener listener) {
        // A second registration for the same URL replaces the first. A null URL or listener throws
        // NullPointerException from ConcurrentHashMap.
        listeners.put(callUrl, listener);
    }

    public void removeListener(String callUrl) {
        // Does nothing when the URL is absent; a null URL throws NullPointerException.
        listeners.remove(callUrl);
    }
}
