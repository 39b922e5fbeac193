/*
 * Checks that the search API, called through the app's client, hands back the exact body a local
 * content server serves. The server is started over a stub folder and ApiClient is pointed at it
 * before the API is created. The reply is compared byte for byte with the stub file, and the
 * server is stopped in finally even when the assertion fails.
 */
package com.fenrerex.tvhome.datastore.api;

import static org.junit.Assert.assertEquals;

import com.fenrerex.tvhome.network.ApiClient;

import net.jalvovia.client.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchApiTest {

    @Test
    public void searchReturnsTheServedBodyAsText() throws Exception {
        // Port 0 lets the server take any free port, so the host below is built from server.port()
        // rather than a fixed number.
        ContentServer server = ContentServer.start(0, Paths.get("stubs/server/content"));
        try {
            ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
            // blockingFirst waits on the test thread for the first emitted value, so no looper has
            // to be idled here.
            String body = NetConfig.getInstance().create(SearchApi.class)
                    .searchMedias(Collections.singletonMap("keyword", "movie")).blockingFirst();
            assertEquals(new String(Files.readAllBytes(
                    Paths.get("stubs/server/content/tvservice/getsirisearchmedias.json"))), body);
        } finally {
            server.stop();
        }
    }
}
