/*
 * Starts a ContentServer serving stub content from stubs/server/content and points ApiClient at
 * it. It then checks that a global search sent through GlobalSearchService and one sent through
 * GlobalSearchApi both parse the stubbed page into GlobalSearchData items.
 */
package com.fenrerex.tvhome.atv.app.api;

import static org.junit.Assert.assertEquals;

import com.fenrerex.tvhome.atv.app.globalsearch.GlobalSearchData;
import com.fenrerex.tvhome.atv.app.search.GlobalSearchApi;
import com.fenrerex.tvhome.network.ApiClient;

import net.jalvovia.client.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Paths;

import base.common.net.HttpRequest;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GlobalSearchServiceTest {

    @Test
    public void searchPageComesBackAsResultItems() throws Exception {
        // Port 0 lets the server choose a free port, which is read back with port().
        ContentServer server = ContentServer.start(0, Paths.get("stubs/server/content"));
        try {
            // ApiClient is given the server's host and port, so both service interfaces created
            // below send their requests to it.
            ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
            GlobalSearchData page = (GlobalSearchData) new HttpRequest.Builder()
                    .setRequest(NetConfig.getInstance().create(GlobalSearchService.class).searchGlobal("movie", "all", "1"))
                    .build().execute().body();
            assertEquals("Movie Three", page.items.get(1).title);

            GlobalSearchData twin = (GlobalSearchData) new HttpRequest.Builder()
                    .setRequest(NetConfig.getInstance().create(GlobalSearchApi.class).search("movie", "all", "1"))
                    .build().execute().body();
            assertEquals(2, twin.items.size());
        } finally {
            // Stopping in finally releases the port and server even when an assertion fails.
            server.stop();
        }
    }
}
