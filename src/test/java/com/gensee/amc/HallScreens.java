package com.gensee.amc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.zaltarex.hep.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Screen helpers of the course hall tests: sign in, find and tap what the screen shows. */
public abstract class HallScreens extends StandInTest {

    /**
     * Runs before each test so no signed-in account or chosen course from an earlier test carries
     * into the login flow.
     */
    @Before
    public void freshSession() {
        ConfigAccount.getIns().clean(RuntimeEnvironment.getApplication());
        ConfigApp.getIns().setCourse(null);
    }

    /** Signs in from the login screen (login null: free access) and opens MainActivity. */
    protected MainActivity enter(String login, String pwd) {
        // Clears the first-launch flag before the login screen is built. commit() writes
        // synchronously, so the value is stored before setup() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (login == null) {
            screen.findViewById(R.id.txtFreeAccess).performClick();
        } else {
            type(screen, R.id.edtName, login);
            type(screen, R.id.edtPwd, pwd);
            screen.findViewById(R.id.btnLogin).performClick();
        }
        return next(screen, MainActivity.class);
    }

    /** Waits for the activity that from starts, then builds it. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek leaves the started intent in place, so StandInTest.next can still take it.
        settle(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return StandInTest.next(from, cls);
    }

    /** Like waitFor, but also lets the UI clock run (layout passes, delayed posts). */
    protected static void settle(String what, BooleanSupplier cond) {
        waitFor(what, () -> {
            // Each poll moves the main looper 50 ms forward, so delayed posts and layout passes
            // run while the condition is polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /**
     * Breadth-first walk with the root first. out grows while it is read, so the index loop (not
     * an iterator) reaches every descendant once.
     */
    protected static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    out.add(g.getChildAt(j));
                }
            }
        }
        return out;
    }

    /** The shown TextView with this text, or null. */
    protected static TextView find(View root, String text) {
        for (View v : views(root)) {
            // isShown also rejects views under a hidden parent. In breadth-first order, the
            // shallowest matching view wins.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    protected static TextView see(View root, String text) {
        settle("\"" + text + "\" on screen", () -> find(root, text) != null);
        // Searches again, because settle keeps only whether the condition held.
        return find(root, text);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the shown text, or the nearest clickable view around it. */
    protected static void tap(View root, String text) {
        View v = see(root, text);
        // The text must sit in or under a view with a click listener. The loop has no other stop.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The row (clickable layout) around a title. */
    protected static View row(View root, String title) {
        View v = see(root, title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list a shown text is in. */
    protected static android.widget.ListView list(View root, String text) {
        View v = see(root, text);
        // The text must sit inside a ListView. The loop has no other stop.
        while (!(v instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        return (android.widget.ListView) v;
    }

    /** Pulls a list down by the finger, as for pull-to-refresh. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y=10, then makes 13 moves from
        // 40 to 400 in 30 px steps, then lifts at 400. dispatchTouchEvent lets the list's own
        // touch interception run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }
}
