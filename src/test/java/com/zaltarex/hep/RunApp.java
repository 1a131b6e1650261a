/*
 * Runs the app as a program rather than as a test. main runs launch through JUnitCore and turns
 * the result into an exit code. launch grants permissions and starts the launcher activity, then
 * keeps starting whatever the last activity started, for each requested launch. It then reports
 * the screen left in front.
 */
package com.zaltarex.hep;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher activity under Robolectric, follows the activities it starts as
 * Android would, prints the view tree of the screen in front and writes a PNG of it.
 * -DrunApp.launches=N launches the app N times in one install (2 = a later launch).
 * Not a test (the name matches no surefire include). Run: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        // Each failure's trace goes to stderr, and the exit status is 0 only when the run
        // succeeded.
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The device's user grants what the login screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        System.out.println("launcher intent: " + launch);
        Activity a = null;
        // Read as a system property, defaulting to 1. Each pass starts again from the launch
        // intent within the same application.
        for (int n = Integer.getInteger("runApp.launches", 1); n > 0; n--) {
            a = start(launch);
            Intent next;
            // The chain stops at an empty queue or at an intent without a component, such as an
            // implicit one, which cannot be mapped to a class.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next.getComponent() != null) {
                a = start(next);
            }
        }
        // Only the last started activity is dumped and drawn.
        View root = a.getWindow().getDecorView().getRootView();
        dump(root, "");
        String out = System.getProperty("runApp.png", "target/run-app.png");
        // The bitmap takes the root's laid-out size. NATIVE graphics mode makes the drawing
        // produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Loads the class named by the intent, then takes it through create, start and resume with the
     * intent attached. Idling the main looper afterwards runs posted work, such as a delayed
     * redirect, before the caller checks what was started.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start: " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Prints one line per view, depth-first, indented two spaces per level: the class name,
     * "#name" when the id resolves, and quoted text for a TextView. For example, a title would
     * print as `  TextView #title "Login"`.
     */
    private static void dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry. The lookup throws, and the line is
                // printed without a name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
