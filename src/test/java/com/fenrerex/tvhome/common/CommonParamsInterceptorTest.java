/*
 * Sends requests through an OkHttpClient in which CommonParamsInterceptor comes before an
 * interceptor that records the outgoing request and answers 200 without network access. The
 * recorded request is then checked. A plain request gains channel, device_id and platform
 * parameters plus an opaque signature. A request with enable_common_param set to false goes out
 * unchanged and without that header.
 */
package com.fenrerex.tvhome.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.fenrerex.tvhome.network.AppContextProvider;
import com.fenrerex.tvhome.utils.SignatureUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsInterceptorTest {

    /**
     * Set by the recording interceptor on each call. It holds the request exactly as
     * CommonParamsInterceptor passed it on.
     */
    private Request sent;

    private Request send(Request request) throws Exception {
        // The constructor argument becomes the channel parameter, here 7.
        CommonParamsInterceptor interceptor = new CommonParamsInterceptor("7");
        interceptor.registerParamsBuilder(new AppContextProvider(RuntimeEnvironment.getApplication()));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                })
                .build();
        // The response is closed at once, since only the captured request is checked.
        client.newCall(request).execute().close();
        return sent;
    }

    @Test
    public void addsCommonParamsAndSignsThem() throws Exception {
        HttpUrl url = send(new Request.Builder().url("https://example.test/tv/home?id=1").build()).url();

        assertEquals("1", url.queryParameter("id"));
        assertEquals("7", url.queryParameter("channel"));
        assertNotNull(url.queryParameter("device_id"));
        assertNotNull(url.queryParameter("platform"));
        // The signature covers the path and every param before it.
        String signed = url.toString().substring(url.toString().indexOf("/tv/home"), url.toString().indexOf("&opaque="));
        assertEquals(SignatureUtil.genSignature(signed, "YOUR_APP_ID", "YOUR_APP_SECRET"), url.queryParameter("opaque"));
    }

    @Test
    public void optOutHeaderSendsTheUrlAsItIs() throws Exception {
        Request request = send(new Request.Builder().url("https://example.test/track?x=1")
                .header("enable_common_param", "false").build());
        assertEquals("https://example.test/track?x=1", request.url().toString());
        assertNull(request.header("enable_common_param"));
    }
}
