package cyretix.paradva.signography;

import static cyretix.paradva.signography.MainActivityTest.assertOpens;
import static cyretix.paradva.signography.MainActivityTest.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartupjasonTest {
    private HttpServer server;
    /**
     * This latch opens once the first response has been sent. A new one is made for each test
     * instance, since JUnit builds one per test.
     */
    private final CountDownLatch served = new CountDownLatch(1);

    /** Serves a folder on the port R.string.apps_url names, with 404 for files not in it. */
    private void startServer(String folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", exchange -> {
            // The request path is joined onto the folder; a missing file gets 404 with -1, meaning
            // no body. The fetch then fails, because HttpURLConnection throws on reading an error
            // response.
            java.nio.file.Path file = Paths.get(folder, exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
            // Counting down only after close means the latch opens once the response is complete.
            served.countDown();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // freshStartOpensMainActivity starts no server, so the field is still null there.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Opens the list as back from MainActivity does and waits for its fetch to end. */
    private Startupjason appsList(int expected) throws Exception {
        // Picasso's provider is registered before the screen builds its rows.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Startupjason.isfrommain = true;
        Startupjason list = Robolectric.buildActivity(Startupjason.class).setup().get();
        // onCreate must have read and cleared the static flag.
        assertFalse(Startupjason.isfrommain);
        assertTrue(served.await(5, TimeUnit.SECONDS));
        // The UI thread's addAll is posted to the main looper, which runs only when idled. The
        // loop polls up to 50 rounds of 100 ms, and with 0 expected it does not run at all.
        for (int k = 0; k < 50 && list.apps.size() < expected; k++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final sleep and idle give a late post and the resulting layout time to settle before
        // the test reads rows.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static RecyclerView rowsOf(Startupjason list) {
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The list sits at index 1 of the withButton layout, below the Start button.
        return (RecyclerView) root.getChildAt(1);
    }

    @Test
    public void freshStartOpensMainActivity() {
        Startupjason.isfrommain = false;
        Startupjason launcher = Robolectric.buildActivity(Startupjason.class).setup().get();

        assertOpens(MainActivity.class, launcher);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void listShowsTheFetchedAppsAndATapOpensTheStore() throws Exception {
        startServer("stubs/server");
        Startupjason list = appsList(3);
        RecyclerView rows = rowsOf(list);
        // The stub list has three entries, and each is laid out as a row; the first is named
        // "Sample Notes".
        assertEquals(3, rows.getChildCount());
        assertEquals("Sample Notes",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());

        // Tapping the second row must start a VIEW intent for that package's market: details page.
        rows.getChildAt(1).performClick();
        Intent store = lastStarted(list);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.photo.frames", store.getDataString());

        ((ViewGroup) rows.getParent()).getChildAt(0).performClick();
        assertOpens(MainActivity.class, list);
        assertTrue(list.isFinishing());
    }

    @Test
    public void withoutAStoreAppTheIconOpensTheWebStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only a browser answering https VIEW intents is installed. checkActivities(true) makes
        // starting an intent that nothing resolves fail, so the market: link cannot open.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        startServer("stubs/server");
        Startupjason list = appsList(3);

        // The icon tap must then fall back to the web store page for the first app's package.
        rowsOf(list).getChildAt(0).findViewById(R.id.iv_Image1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                lastStarted(list).getDataString());
    }

    @Test
    public void failedFetchLeavesTheListEmpty() throws Exception {
        // A missing folder makes every request a 404, so the fetch fails and is only logged. The
        // list stays empty and the screen stays open with its button.
        startServer("no-such-folder");
        Startupjason list = appsList(0);

        assertTrue(list.apps.isEmpty());
        assertEquals(0, rowsOf(list).getChildCount());
        assertFalse(list.isFinishing());
    }
}
