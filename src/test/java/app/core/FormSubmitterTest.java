/*
 * Sends two submissions in a row and checks the first request's method, path and URL-encoded body,
 * then checks that a cookie set by the first response comes back on the second request. The
 * ApiClient singleton is reset through reflection around each test, and two responses are queued
 * on the local server, one for each submission.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.galterix.christmasphotoframes.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Feedback goes out as the form's two fields, through ApiClient's client and its cookie jar. The
 * client's own pass-through interceptor is pointed at a local server, so no outside host is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class FormSubmitterTest extends TestSupport {
    private final MockWebServer server = new MockWebServer();

    /** A new ApiClient, so that the redirect stays within this test. */
    @Before
    @After
    public void newApiClient() throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new ApiClient, so neither
        // the replaced interceptor nor stored cookies carry over from one test to the next.
        instance.set(null, null);
        server.shutdown();
    }

    @Test
    public void submitPostsBothFieldsAndKeepsCookies() throws Exception {
        final HttpUrl local = server.url("/");
        // Keeps the path and query but swaps scheme, host and port, so the real form path arrives
        // at the local server.
        ApiClient.getInstance().passthroughInterceptor = chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build())
                .build());
        // Max-Age makes the cookie last for an hour, so the jar keeps it for the next request.
        server.enqueue(new MockResponse().setBody("ok").addHeader("Set-Cookie", "session=abc; Max-Age=3600"));
        server.enqueue(new MockResponse().setBody("ok"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FormSubmitter(activity).submit("Anna", "Lovely cards!");
        // Waits up to ten seconds, because submit returns without waiting for the request to go
        // out.
        RecordedRequest post = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("/forms/d/e/YOUR_FORM_ID/formResponse", post.getPath());
        assertEquals("entry.1719896536=Anna&entry.1309222818=Lovely%20cards%21", post.getBody().readUtf8());
        // The jar is still empty when the first submission is sent.
        assertNull(post.getHeader("Cookie"));
        HttpUrl form = local.resolve(post.getPath());
        // Polls the jar up to 200 times at 25 ms, about five seconds in all, because the cookie
        // can be stored after the server has already recorded the request.
        for (int i = 0; i < 200 && ApiClient.getInstance().getOkHttpClient(activity).cookieJar().loadForRequest(form).isEmpty(); i++) {
            Thread.sleep(25);
        }

        new FormSubmitter(activity).submit("Ben", "More please");
        // The second submission has to carry the name and value of the stored cookie.
        assertEquals("session=abc", server.takeRequest(10, TimeUnit.SECONDS).getHeader("Cookie"));
    }
}
