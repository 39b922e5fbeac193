/*
 * Checks that RetryCall makes one first attempt plus as many retries as RetryPolicy allows, then
 * lets the connection error reach the caller. An interceptor counts every attempt.
 */
package net.torbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fenrerex.tvhome.ad.AdPreloadApi;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RetryCallTest {

    @Test
    public void retriesAsOftenAsThePolicySays() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so
        // every attempt fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicInteger attempts = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            return chain.proceed(chain.request());
        }).build();
        retrofit2.Call<ResponseBody> call = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .client(client).build().create(AdPreloadApi.class).fetchAdResource("ad.mp4");
        // Two retries, with the delay and backoff multiplier at 1, keep the test short.
        RetryPolicy policy = RetryPolicy.current().setMaxRetries(2).setDelay(1).setBackoffMultiplier(1).build();

        assertThrows(ConnectException.class, () -> new RetryCall<>("ad.mp4", call, 0, policy, null).execute(null));
        // One first try plus two retries makes 3 attempts. The last ConnectException is the one
        // thrown out of execute.
        assertEquals(3, attempts.get());
    }
}
