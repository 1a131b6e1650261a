package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the login screen, against the stand-in service. */
public class AccountTest extends StandInTest {

    private LoginActivity openLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signInOpensMainAndRemembersTheAccount() {
        LoginActivity login = openLogin();
        type(login, R.id.edtName, "student01@hep.example");
        type(login, R.id.edtPwd, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        final Activity[] main = new Activity[1];
        waitFor("MainActivity", () -> {
            android.content.Intent i = org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        main[0] = next(login, MainActivity.class);
        assertTrue(main[0] != null);
        assertEquals("student01@hep.example",
                ((TextView) openLogin().findViewById(R.id.edtName)).getText().toString());
    }
}
