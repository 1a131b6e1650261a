/*
 * Shared steps for tests that start at the login screen. openLogin clears the first-launch flag so
 * LoginActivity can be built directly, and signIn types the credentials and waits for MainActivity
 * through started. Views are found by a depth-first predicate search and lists by the course they
 * show once loaded. Rows are bound through the unwrapped adapter rather than read from the screen.
 * pick and pullToRefresh drive a picker list and a pull-down gesture.
 */
package com.gensee.amc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.entity.Course;
import com.zaltarex.hep.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Helpers for the jobs that start signed in (or not) on the main screen. */
public abstract class SignedInTest extends StandInTest {

    protected static LoginActivity openLogin() {
        // commit writes the flag synchronously, before the activity is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static MainActivity signIn(String login, String pwd) {
        LoginActivity a = openLogin();
        type(a, R.id.edtName, login);
        type(a, R.id.edtPwd, pwd);
        a.findViewById(R.id.btnLogin).performClick();
        return started(a, MainActivity.class);
    }

    /** Waits until from has started an activity, then starts it as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /**
     * Pre-order depth-first search: the root is returned if it matches, otherwise the first match
     * in child order, or null if there is none.
     */
    protected static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        // The text is passed as the assertion message, so a failure names the label that was not
        // found.
        View b = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        assertNotNull(text, b);
        b.performClick();
    }

    protected static Adapter adapter(ListView lv) {
        Adapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** The list on screen that shows this course, once loaded. */
    protected static ListView listOf(Activity a, String courseId) {
        View root = a.getWindow().getDecorView();
        // A one-element array lets the lambda store the list it found, since a lambda cannot
        // assign a local variable.
        ListView[] lv = new ListView[1];
        // Each retry searches the whole tree again, until some ListView with an adapter holds the
        // course.
        waitFor("course " + courseId, () -> (lv[0] = (ListView) find(root,
                v -> v instanceof ListView && adapter((ListView) v) != null && position((ListView) v, courseId) >= 0)) != null);
        return lv[0];
    }

    private static int position(ListView lv, String courseId) {
        Adapter ad = adapter(lv);
        for (int i = 0; i < ad.getCount(); i++) {
            // Returns the first position whose item is a Course with this ID, or -1. row relies on
            // the course being present, which listOf makes sure of.
            if (ad.getItem(i) instanceof Course && courseId.equals(((Course) ad.getItem(i)).getCourseID())) {
                return i;
            }
        }
        return -1;
    }

    /** The row of this course as the list's adapter binds it now. */
    protected static View row(ListView lv, String courseId) {
        // A null convertView makes the adapter bind a fresh row from its current data, so changes
        // show without a layout pass.
        return adapter(lv).getView(position(lv, courseId), null, lv);
    }

    protected static TextView rowButton(ListView lv, String courseId) {
        return (TextView) row(lv, courseId).findViewById(R.id.course_item_right_iv);
    }

    /** Opens the picker behind field id and takes its entry at position. */
    protected static void pick(Activity a, int id, int position) {
        a.findViewById(id).performClick();
        // The picker list is looked up in the same activity after the click that opens it.
        ListView lv = (ListView) a.findViewById(R.id.centralize_course_item_lv);
        lv.performItemClick(adapter(lv).getView(position, null, lv), position, position);
    }

    protected static Intent nextIntent(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    /** The user's pull-down gesture on a list. */
    protected static void pullToRefresh(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, so the events skip dispatch and parent interception. The
        // finger goes down at y 0, moves to y 2000 in one step and lifts there, and all three
        // events share one timestamp.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2000, 0));
    }
}
