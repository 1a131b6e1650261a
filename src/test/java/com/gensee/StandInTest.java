package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gensee.amc.DownloadService;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

/**
 * Base of the tests that drive the app's screens against the stand-in web service: it starts the
 * stand-in on a free port for each test, points the JVM's HTTP proxy at it (the app keeps its
 * fixed hosts) and plays the host's part (granted permissions, the bound DownloadService).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // Each test is a fresh start of the app: no one signed in from an earlier test.
        ConfigAccount.getIns().clean(RuntimeEnvironment.getApplication());
        ConfigApp.getIns().setCourse(null);
        // Port 0 lets the server take any free port.
        server = StandInServer.start(0);
        // Only the http.* properties are set, so only plain HTTP requests go through this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted up front so screens do not stop at a permission request.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Binds to DownloadService get this in-process instance instead of a real bind.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        app.setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                service.onBind(new Intent()));
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Runs the main looper while worker threads talk to the stand-in, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // 15 seconds of wall time before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work that worker threads have posted so far.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                // A short pause gives the worker threads time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that from started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call moves on to the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent compares as null, so the failure names the expected class.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Built from the intent, so the new activity sees its extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
