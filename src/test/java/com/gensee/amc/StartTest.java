/*
 * Checks the start screens under plain Robolectric, without the server base class. WelcomeActivity
 * sends a first launch to the agreement and finishes, and sends a later launch to login. On the
 * agreement, yes opens login and finishes, while no finishes without starting anything.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gensee.amc.view.WelcomeActivity;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: first-run routing and the agreement's accept and decline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String nextStarted(Activity a) {
        // getNextStartedActivity removes the intent it returns; the result is null when nothing
        // was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsAgreementLaterLaunchGoesToLogin() {
        Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(AgreementActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // Built after the first screen within the same test, and expected to route differently, so
        // this step depends on what the first launch left behind.
        Activity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(later));
    }

    @Test
    public void agreementAcceptOpensLoginDeclineCloses() {
        Activity accept = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        accept.findViewById(R.id.tv_yes).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(accept));
        assertTrue(accept.isFinishing());

        Activity decline = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        decline.findViewById(R.id.tv_no).performClick();
        assertNull(nextStarted(decline));
        assertTrue(decline.isFinishing());
    }
}
