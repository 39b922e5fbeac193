/*
 * Covers the OAuth flow. It checks AuthorizeActivity loading the authorize page with the account's
 * cookies, and its early failure without a client id. It also checks OauthHelper's quiet token
 * request and the age-based refresh of the stored auth token. A ContentServer serving files from a
 * directory is started once per class on a free port, and ApiClient is pointed at it before each
 * test. Account state is set through the shadow AccountManager, and background work is waited for
 * by sleeping and idling the main looper in turn.
 */
package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenrerex.tvhome.network.ApiClient;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.xmsf.account.data.MiCloudAuthInfo;
import com.xiaomi.xmsf.account.data.OAuthParameter;
import com.xiaomi.xmsf.account.data.XiaomiOAuthResponse;
import com.xiaomi.xmsf.account.exception.NeedOAuthorizeException;
import com.xiaomi.xmsf.account.ui.AuthorizeActivity;
import com.xiaomi.xmsf.account.utils.OauthHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * The OAuth sign-in against the content server stand-in. The sign-in URLs are fixed when their
 * classes load, so every test that reaches them is here, on one server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OAuthTest {

    /**
     * Static because the class-level hooks that start and stop it are static.
     */
    private static ContentServer server;

    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountManager accountManager = AccountManager.get(context);
    private final Account account = new Account("12345", "com.xiaomi");
    /**
     * Filled by each response receiver: every answer adds its result code and then its bundle, so
     * index 0 is the code and index 1 is the data.
     */
    private final List<Object> answers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through
        // server.port().
        server = ContentServer.start(0, Paths.get("stubs/server/content"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // ApiClient gets the loopback host and this server's port, with no scheme.
        ApiClient.getInstance().init(context, "127.0.0.1:" + server.port());
    }

    /**
     * Registers the authenticator and the account, then stores the token under the oauth2.0 type.
     * The token string holds the auth token and the security value joined by a comma, as
     * tokenIsRefreshedOnceADayOld shows.
     */
    private void signIn(String token) {
        shadowOf(accountManager).addAuthenticator("com.xiaomi");
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "oauth2.0", token);
    }

    /**
     * Starts AuthorizeActivity with the given URL parameters and a response that records into
     * answers. It returns once the page has a URL or the activity is finishing.
     */
    private Activity authorize(Bundle urlParams) throws InterruptedException {
        Intent intent = new Intent(context, AuthorizeActivity.class)
                .putExtra("extra_url_params", urlParams)
                .putExtra("extra_response", new XiaomiOAuthResponse(new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        answers.add(resultCode);
                        answers.add(resultData);
                    }
                }));
        Activity activity = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        // the token task runs on a background thread and answers on the main one
        for (int i = 0; i < 100 && webView(activity).getUrl() == null && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            // Idling after each sleep runs the main-thread callback that the background task
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static WebView webView(Activity activity) {
        // Expects the content view's first child to be a ViewGroup whose first child is the
        // WebView. If that nesting changes, every test here fails with a ClassCastException.
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void authorizePageLoadsWithCookiesAndTheRedirectCodeComesBack() throws Exception {
        signIn("token-12345,security-12345");
        // Stamps the OAuth token time as now, so the stored token counts as fresh and is not
        // invalidated (see tokenIsRefreshedOnceADayOld).
        OauthHelper.updateLatestTokenTime(context, OauthHelper.UpdateToken.OAUTH, System.currentTimeMillis());
        Bundle params = new Bundle();
        params.putString("extra_client_id", "2882303761517");
        params.putString("extra_redirect_uri", "http://app.example/cb");
        params.putString("extra_response_type", "code");
        params.putString("extra_scope", "1 3");
        params.putString("extra_state", "s1");

        Activity activity = authorize(params);

        String url = webView(activity).getUrl();
        // The page is loaded over https from the server's host and port, even though ApiClient was
        // given no scheme.
        assertTrue(url, url.startsWith("https://127.0.0.1:" + server.port() + "/oauth2/authorize?"));
        assertTrue(url, url.contains("client_id=2882303761517"));
        // The redirect URI appears percent-encoded in the query, so the check uses the encoded
        // form.
        assertTrue(url, url.contains("redirect_uri=http%3A%2F%2Fapp.example%2Fcb"));
        assertTrue(url, url.contains("response_type=code"));
        assertTrue(url, url.contains("state=s1"));
        // The cookies for ACCOUNT_OAUTH_BASE come from the account name and from the part of the
        // token before the comma.
        String cookies = CookieManager.getInstance().getCookie(AuthorizeActivity.ACCOUNT_OAUTH_BASE);
        assertTrue(cookies, cookies.contains("userId=12345"));
        assertTrue(cookies, cookies.contains("serviceToken=token-12345"));

        // the page redirects to the app's uri with the code
        WebView webView = webView(activity);
        // Calling onPageStarted on the installed client directly plays the redirect without real
        // navigation. The URL starts with the redirect URI and carries code C0DE and state s1.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://app.example/cb?code=C0DE&state=s1", null);

        assertTrue(activity.isFinishing());
        // The code is returned both ways: through the activity's result intent, and, together with
        // the state, through the response receiver.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("C0DE", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertEquals(Activity.RESULT_OK, answers.get(0));
        assertEquals("s1", ((Bundle) answers.get(1)).getString("state"));
    }

    @Test
    public void withoutClientIdItFailsAtOnceAndGoesNoFurther() throws Exception {
        signIn("token-12345,security-12345");
        OauthHelper.updateLatestTokenTime(context, OauthHelper.UpdateToken.OAUTH, System.currentTimeMillis());
        Bundle params = new Bundle();
        // Only the redirect URI is given, with no client id.
        params.putString("extra_redirect_uri", "http://app.example/cb");

        Activity activity = authorize(params);
        // The extra wait gives any late background task time to act, so the asserts below also
        // show that nothing ran after the failure.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(AuthorizeActivity.RESULT_FAIL, shadowOf(activity).getResultCode());
        // Exactly one answer arrives: RESULT_FIRST_USER with error_code 214. The activity itself
        // reports RESULT_FAIL.
        assertEquals(2, answers.size());
        assertEquals(Activity.RESULT_FIRST_USER, answers.get(0));
        assertEquals(214, ((Bundle) answers.get(1)).getInt("error_code"));
        // No page was loaded and no cookie was set, because the flow stopped before either step.
        assertNull(webView(activity).getUrl());
        assertNull(CookieManager.getInstance().getCookie(AuthorizeActivity.ACCOUNT_OAUTH_BASE));
    }

    @Test
    public void quietAuthorisationReturnsTheServersTokenFields() throws Exception {
        // The parameter is filled by hand, so no account or stored token is involved. responseType
        // is not set yet.
        OAuthParameter parameter = new OAuthParameter();
        parameter.clientId = "2882303761517";
        parameter.redirectUri = "http://app.example/cb";
        parameter.userId = "12345";
        parameter.serviceToken = "token-12345";

        // Asks the server for a token without any UI. Each field asserted below is read from the
        // server's answer.
        MiCloudAuthInfo info = OauthHelper.tryGetOAuthInfoQuietly(parameter);

        assertEquals("V3_token-of-12345", info.getAccessToken());
        assertEquals(3600, info.getExpires());
        assertEquals("1 3", info.getScope());
        assertEquals("mac", info.getTokenType());
        assertEquals("mac-key-of-12345", info.getMacKey());
        assertEquals("HmacSha1", info.getMacAlgorithm());

        // a code was asked for, and the server answered a token
        parameter.responseType = "code";
        try {
            // The mismatch must throw NeedOAuthorizeException; a normal return reaches fail().
            OauthHelper.tryGetOAuthInfoQuietly(parameter);
            fail();
        } catch (NeedOAuthorizeException expected) {
        }
    }

    @Test
    public void tokenIsRefreshedOnceADayOld() {
        // With no account signed in, there is no token to return.
        assertNull(OauthHelper.getOauthToken(context));

        signIn("token-12345,security-12345");
        long now = System.currentTimeMillis();
        // An hour-old timestamp is less than a day old, so the stored token comes back as it is
        // and stays in the AccountManager.
        OauthHelper.updateLatestTokenTime(context, OauthHelper.UpdateToken.OAUTH, now - 60 * 60 * 1000);
        ExtendedAuthToken token = OauthHelper.getOauthToken(context);
        // The stored string is split at the comma into authToken and security.
        assertEquals("token-12345", token.authToken);
        assertEquals("security-12345", token.security);
        assertEquals("token-12345,security-12345", accountManager.peekAuthToken(account, "oauth2.0"));

        // A timestamp 24 hours back is old enough to trigger the refresh.
        OauthHelper.updateLatestTokenTime(context, OauthHelper.UpdateToken.OAUTH, now - 24 * 60 * 60 * 1000);
        // the day-old token is invalidated; the authenticator here has no new one to give
        assertNull(OauthHelper.getOauthToken(context));
        assertNull(accountManager.peekAuthToken(account, "oauth2.0"));
        // The token time is not moved to a recent value when the refresh yields nothing. It stays
        // at or before the hour-old mark.
        assertFalse(OauthHelper.getLastTokenTime(context, OauthHelper.UpdateToken.OAUTH) > now - 60 * 60 * 1000);
    }
}
