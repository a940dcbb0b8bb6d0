/*
 * Checks how Home and the wording dialog take up data fetched over the network. A MockWebServer
 * listens on the port of live_data_url and answers each request path from files under
 * stubs/livedata. The fetch runs after Home is up, so the tests poll until the lists change. A
 * second test runs with no server and checks that the bundled lists remain.
 */
package com.galterix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * AdApplication.fetchAdConfig against a local server at live_data_url that serves stubs/livedata/:
 * Home and the wording dialog take up the downloaded data; without a server the bundled data stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataTest extends TestSupport {

    /**
     * A new server for each test instance, shut down after each test so its port is free for the
     * next one.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Home on the bundled data, then the fetch that Home's cards data listener hears of. */
    private ActivityHome homeFetching() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityHome home = start(ActivityHome.class, new Intent(context, ActivityHome.class));
        ((AdApplication) home.getApplication()).fetchAdConfig();
        return home;
    }

    @Test
    public void downloadedDataReachesHomeAndTheWordingDialog() throws Exception {
        // The request path is joined to stubs/livedata, which is relative to the working
        // directory, and a file that cannot be read gives a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File file = new File("stubs/livedata", request.getPath());
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Listening on the port named in live_data_url lets the app's own URL reach this server
        // with no change to the app.
        server.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.live_data_url)).port());

        ActivityHome home = homeFetching();
        RecyclerView words = home.findViewById(R.id.rvBGCategory);
        // The fetch finishes asynchronously, so the rows are polled instead of read once.
        waitFor(() -> texts(words).equals(Arrays.asList("Snow", "Gifts", "Santa")));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvBackground)).getAdapter().getItemCount());

        // The editor is opened after the download, so its wording dialog lists the downloaded
        // wordings.
        RecyclerView wordings = openWording(editor()).findViewById(R.id.rvWording);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Warm wishes for the holidays!", "May your days be merry and bright."), texts(wordings));
    }

    @Test
    public void withoutServerHomeKeepsTheBundledLists() throws Exception {
        ActivityHome home = homeFetching();
        // Waits until AdApplication has logged anything, taken here as the sign that the failed
        // fetch has finished, before the lists are read.
        waitFor(() -> !ShadowLog.getLogsForTag("AdApplication").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Christmas", "New Year"), texts(home.findViewById(R.id.rvBGCategory)));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rvBackground)).getAdapter().getItemCount());
    }
}
