/*
 * Exercises the NetConfig set up by ApiClient against a local content server shared by the class.
 * request() re-inits the client for a host and enqueues a HomeApi block call with
 * DefaultTransformer. It records callbacks in order: "pre" first, then the one success or failure
 * result, each asserted to arrive on the main looper. Tests cover a parsed block, an HTTP 404 and
 * a refused connection. The last test checks that a second init leaves the interceptor chain
 * shaped like the first.
 */
package com.fenrerex.tvhome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrerex.tvhome.api.HomeApi;
import com.fenrerex.tvhome.common.CommonParamsInterceptor;
import com.fenrerex.tvhome.common.BlockRequestCallback;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;

import net.jalvovia.client.ApiResult;
import net.jalvovia.client.HttpConfig;
import net.jalvovia.client.NetConfig;
import net.jalvovia.client.exception.ApiException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lib.core.net.DefaultTransformer;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiClientTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0, Paths.get("stubs/server/content"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Requests the block through the app's client and returns the callbacks seen, in order. */
    private List<Object> request(String host, String path) throws InterruptedException {
        // Init runs on every call so each request uses its own host on the singleton client; the
        // refused-connection case depends on this.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), host);
        List<Object> seen = new ArrayList<>();
        NetConfig.getInstance().create(HomeApi.class).getBlock(path)
                .addInterceptor(DefaultTransformer.create())
                .enqueue(new BlockRequestCallback<HomeBlock<DisplayItem>>() {
                    @Override
                    public void onPreRequest(BlockRequestCallback requestCallback) {
                        seen.add("pre");
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeBlock<DisplayItem>> result) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        seen.add(result);
                    }

                    @Override
                    public void onFailure(ApiResult<HomeBlock<DisplayItem>> result) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        seen.add(result);
                    }
                });
        // Waits at most 200 × 25 ms, about 5 seconds, idling the main looper so results posted to
        // it run; it stops once "pre" and one result are in.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("pre", seen.get(0));
        return seen;
    }

    @SuppressWarnings("unchecked")
    private ApiResult<HomeBlock<DisplayItem>> result(List<Object> seen) {
        // Exactly two entries are expected: fewer means the wait ran out, and more means more than
        // one result callback fired.
        assertEquals(2, seen.size());
        return (ApiResult<HomeBlock<DisplayItem>>) seen.get(1);
    }

    @Test
    public void blockComesBackAsModelOnMainThread() throws Exception {
        ApiResult<HomeBlock<DisplayItem>> result = result(request("127.0.0.1:" + server.port(), "/tv/home/block"));

        assertNull(result.getError());
        HomeBlock<DisplayItem> block = result.body();
        assertEquals("Home", block.title);
        assertEquals("1", block.ver);
        assertEquals("Recommended", block.items.get(0).title);
    }

    @Test
    public void failuresComeBackWithTheirReason() throws Exception {
        ApiException missing = result(request("127.0.0.1:" + server.port(), "/no/such/doc")).getError();
        // The path has no stub file, so the server answers 404 and the error carries HTTP_ERROR
        // with that status.
        assertEquals(ApiException.HTTP_ERROR, missing.getCode());
        assertEquals(404, missing.getHttpCode());

        int closedPort;
        // Binding port 0 and closing the socket at once yields a port nothing listens on, so the
        // request is refused and reported as CONNECT_ERROR.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiException refused = result(request("127.0.0.1:" + closedPort, "/tv/home/block")).getError();
        assertEquals(ApiException.CONNECT_ERROR, refused.getCode());
        assertNotNull(refused.getMessage());
        // The message is also passed as the assertion text, so a failure shows what was actually
        // received.
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("connect error"));
    }

    @Test
    public void rebuiltClientAddsCommonParamsBeforeTheCacheLikeTheFirst() {
        // Two inits in a row must leave CommonParamsInterceptor first among application
        // interceptors and no network interceptors, the same shape a single init gives.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:1");
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:2");

        HttpConfig config = NetConfig.getInstance().getConfig();
        assertTrue(config.getInterceptors().get(0) instanceof CommonParamsInterceptor);
        assertTrue(config.getNetworkInterceptors().isEmpty());
    }
}
