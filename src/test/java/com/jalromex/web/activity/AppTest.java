/*
 * Base for the Robolectric activity tests. Each test gets a fresh temporary folder served over
 * HTTP by a StubServer, and NetClient's urls point at it. Helpers start an activity through its
 * lifecycle and wait for asynchronous work by pumping the main looper.
 */
package com.jalromex.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jalromex.web.MyService;
import com.jalromex.web.net.NetClient;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the app against the stand-in server of stubs/ on a free port, with MyService bound as Android binds it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    StubServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        // Files the tests write into folder become reachable under server.url.
        server = new StubServer(0, folder.getRoot());
        // Both urls must be reset, since statUrl was built from the resource value when NetClient
        // loaded.
        NetClient.baseUrl = server.url;
        NetClient.statUrl = server.url + "stat.do";
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not create services on bind; this makes any bind to MyService receive
        // the binder of a real instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                Robolectric.setupService(MyService.class).onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so requests sent from onCreate are already
        // under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds; each round idles the main looper so posted
        // handler messages run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
