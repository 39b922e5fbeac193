/*
 * Checks CacheInterceptor by placing it before a final interceptor that answers without any
 * network call, so the request it passes on can be examined. The custom CacheMode and CacheResult
 * headers become Cache-Control values and are removed. A gzip body of a result marked for caching
 * reaches the caller decoded.
 */
package net.jalvovia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {

    /**
     * Set by the final interceptor to the request as CacheInterceptor passed it on; each send
     * overwrites it.
     */
    private Request sent;

    private Request send(Request.Builder request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
                })
                .build();
        // The response is closed at once; only the captured request matters.
        client.newCall(request.url("https://example.test/a").build()).execute().close();
        return sent;
    }

    @Test
    public void cacheModeHeaderControlsHttpCaching() throws Exception {
        // CacheMode 10 becomes "no-cache, no-store", and the CacheMode header is not passed on.
        Request noCache = send(new Request.Builder().header("CacheMode", "10"));
        assertEquals("no-cache, no-store", noCache.header("Cache-Control"));
        assertNull(noCache.header("CacheMode"));

        // Mode 5 together with CacheResult true gives plain "no-cache", and CacheResult is removed
        // as well.
        Request keepResult = send(new Request.Builder().header("CacheMode", "5").header("CacheResult", "true"));
        assertEquals("no-cache", keepResult.header("Cache-Control"));
        assertNull(keepResult.header("CacheResult"));

        // The app's default mode (0, set by ApiClient at start) leaves HTTP caching alone.
        assertNull(send(new Request.Builder()).header("Cache-Control"));
    }

    @Test
    public void gzipBodyOfACachedResultComesBackUnzipped() throws Exception {
        Buffer gzipped = new Buffer();
        // Closing the sink in try-with-resources writes the gzip trailer before the buffer is
        // read.
        try (BufferedSink sink = Okio.buffer(new GzipSink(gzipped))) {
            sink.writeUtf8("{\"a\":1}");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").header("Content-Encoding", "gzip")
                        .body(ResponseBody.create(MediaType.get("application/json"), gzipped.size(), gzipped)).build())
                .build();
        // CacheResult and CacheResultKey mark this response as a result to keep under key a.
        // Together with the gzip Content-Encoding, this takes the decoding path.
        Request request = new Request.Builder().url("https://example.test/a")
                .header("CacheResult", "true").header("CacheResultKey", "a").build();
        try (Response response = client.newCall(request).execute()) {
            // The text must equal what was compressed, so the interceptor unzips the body rather
            // than passing the bytes through.
            assertEquals("{\"a\":1}", response.body().string());
        }
    }
}
