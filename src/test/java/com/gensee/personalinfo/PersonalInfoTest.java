/*
 * Exercises the personal centre: signing in through LoginActivity, the user-centre tab, the home
 * page, and the edit screen used for each field. The home page shows the cached user first and
 * then the server's values. signIn and tab are public static so other test classes reuse them. An
 * accepted edit finishes the edit screen and updates the ConfigAccount user, and the tests check
 * it again after a fresh sign-in.
 */
package com.gensee.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.amc.LoginActivity;
import com.gensee.amc.MainActivity;
import com.gensee.config.ConfigAccount;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The personal centre: the MI tab, the home page and editing one's details. */
public class PersonalInfoTest extends StandInTest {

    /** Signs in through the login screen and returns the main screen it opens. */
    public static MainActivity signIn(String login, String pwd) {
        // Clears the first-launch flag before the login screen is built, so this run does not take
        // the first-launch path.
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edtName, login);
        type(a, R.id.edtPwd, pwd);
        a.findViewById(R.id.btnLogin).performClick();
        // Login completes asynchronously. The wait lasts until the login screen has started
        // another activity, which next then builds as MainActivity.
        waitFor("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, MainActivity.class);
    }

    /** Selects the bottom tab named name. */
    public static void tab(MainActivity main, String name) {
        // Tabs are matched by the label in each child's baseTabTxt, not by position. Idling the
        // main looper after the click lets the tab's page attach before the caller reads it.
        ViewGroup tabs = main.findViewById(R.id.mainTab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View t = tabs.getChildAt(i);
            if (name.equals(((TextView) t.findViewById(R.id.baseTabTxt)).getText().toString())) {
                t.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalMainPageActivity openHome(MainActivity main) {
        tab(main, main.getString(R.string.menu_user_center));
        main.findViewById(R.id.layout_detail).performClick();
        return next(main, PersonalMainPageActivity.class);
    }

    @Test
    public void homeShowsTheCachedUserThenTheServers() {
        MainActivity main = signIn("student01@hep.example", "123456");
        tab(main, main.getString(R.string.menu_user_center));
        assertEquals("晓明", text(main, R.id.tv_nickname));
        assertEquals("北京市海淀区学院路1号", text(main, R.id.tv_addr));
        // Overwrites the cached signature so the home page's first value can be told apart from
        // the server's reply.
        ConfigAccount.getIns().getUserInfo().setSignature("stale");
        main.findViewById(R.id.layout_detail).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalMainPageActivity.class.getName(), i.getComponent().getClassName());
        // The home screen is built only through create and start. It shows the cached stale value
        // at once, and the wait then shows the query replacing it.
        PersonalMainPageActivity home = Robolectric.buildActivity(PersonalMainPageActivity.class, i)
                .create().start().get();
        assertEquals("stale", text(home, R.id.tv_signature));
        waitFor("QueryUserInfo", () -> text(home, R.id.tv_signature).equals("学而不厌"));
        assertEquals("张晓明", text(home, R.id.tv_fullname));
        assertEquals("13800000001", text(home, R.id.tv_cellphone));
        assertEquals("北京师范学院", text(home, R.id.tv_school));
    }

    private PersonalInfoItemEditActivity edit(Activity info, int row) {
        info.findViewById(row).performClick();
        return next(info, PersonalInfoItemEditActivity.class);
    }

    @Test
    public void editedNicknameShowsEverywhereAndAfterSigningInAgain() {
        MainActivity main = signIn("student01@hep.example", "123456");
        PersonalMainPageActivity home = openHome(main);
        home.findViewById(R.id.imgRight).performClick();
        PersonalMyInfoActivity info = next(home, PersonalMyInfoActivity.class);
        PersonalInfoItemEditActivity e = edit(info, R.id.layout_nickname);
        assertEquals("晓明", text(e, R.id.tv_value));
        type(e, R.id.tv_value, "小明同学");
        // The length counter's text is asserted right after typing, before saving.
        assertEquals("26", text(e, R.id.tv_length));
        e.findViewById(R.id.imgRight).performClick();
        waitFor("UpdateUserInfo", e::isFinishing);
        assertEquals("小明同学", ConfigAccount.getIns().getUserInfo().getNickName());
        // A freshly built info screen reads the nickname from the updated cache.
        assertEquals("小明同学", text(Robolectric.buildActivity(PersonalMyInfoActivity.class).setup().get(),
                R.id.tv_nickname));
        // The changed nickname must still show after signing in again.
        main = signIn("student01@hep.example", "123456");
        tab(main, main.getString(R.string.menu_user_center));
        assertEquals("小明同学", text(main, R.id.tv_nickname));
    }

    @Test
    public void editChecksLengthAndFormatAndIgnoresAnUnchangedValue() {
        signIn("student01@hep.example", "123456");
        PersonalMyInfoActivity info = Robolectric.buildActivity(PersonalMyInfoActivity.class).setup().get();
        // Each row gives the row to open, the error string expected, and the argument formatted
        // into that string.
        int[][] rows = {{R.id.layout_fullname, R.string.input_len_err_realname, 2},
                {R.id.layout_nickname, R.string.input_len_err_nickname, 2},
                {R.id.layout_cellphone, R.string.input_err_cellphone, 0},
                {R.id.layout_school, R.string.input_len_err_school, 4}};
        for (int[] r : rows) {
            PersonalInfoItemEditActivity e = edit(info, r[0]);
            // A single character fails the check on every row listed, so each save shows its error
            // toast and the screen stays open.
            type(e, R.id.tv_value, "x");
            e.findViewById(R.id.imgRight).performClick();
            assertEquals(e.getString(r[1], r[2]), ShadowToast.getTextOfLatestToast());
            assertFalse(e.isFinishing());
        }
        PersonalInfoItemEditActivity e = edit(info, R.id.layout_school);
        // Saving the school value unchanged opens no new dialog and does not finish the screen;
        // the latest dialog is compared by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        e.findViewById(R.id.imgRight).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(e.isFinishing());
        PersonalInfoItemEditActivity phone = edit(info, R.id.layout_cellphone);
        // Typing 12 digits leaves only the first 11, so the field caps the length of its input.
        type(phone, R.id.tv_value, "138000000019");
        assertEquals("13800000001", text(phone, R.id.tv_value));
    }

    @Test
    public void headPictureRowRespondsSignatureAndAddressAreSaved() {
        signIn("student01@hep.example", "123456");
        PersonalMyInfoActivity info = Robolectric.buildActivity(PersonalMyInfoActivity.class).setup().get();
        // The headshot row opens a menu, and the local-picture item is clicked at the position of
        // its text.
        info.findViewById(R.id.layout_headshot).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(info.getString(R.string.select_local_pic)));
        Uri picked = Uri.parse("android.resource://" + info.getPackageName() + "/" + R.drawable.nav_guide_img1);
        // Feeds the picker's result back as a resource URI for a drawable; the headshot view must
        // then show that same drawable.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));      // a picker that returns only the picture's address
        assertEquals(R.drawable.nav_guide_img1, shadowOf(((ImageView) info.findViewById(R.id.iv_headshot)).getDrawable())
                .getCreatedFromResId());
        String[] values = {"教学相长", "上海市徐汇区漕溪北路2号"};
        int[] rows = {R.id.layout_signature, R.id.layout_addr};
        for (int i = 0; i < rows.length; i++) {
            PersonalInfoItemEditActivity e = edit(info, rows[i]);
            type(e, R.id.tv_value, values[i]);
            e.findViewById(R.id.imgRight).performClick();
            waitFor("UpdateUserInfo", e::isFinishing);
        }
        // A fresh sign-in and home page confirm that the server returns both saved values.
        MainActivity main = signIn("student01@hep.example", "123456");
        PersonalMainPageActivity home = openHome(main);
        waitFor("QueryUserInfo", () -> text(home, R.id.tv_signature).equals("教学相长"));
        assertEquals("上海市徐汇区漕溪北路2号", text(home, R.id.tv_addr));

        PersonalInfoItemEditActivity e = edit(Robolectric.buildActivity(PersonalMyInfoActivity.class).setup().get(),
                R.id.layout_signature);
        // An empty signature is accepted and finishes the screen, unlike the one-character entries
        // refused above.
        type(e, R.id.tv_value, "");
        e.findViewById(R.id.imgRight).performClick();
        waitFor("UpdateUserInfo", e::isFinishing);
        // Signs in again and waits on the address instead, because the expected empty signature
        // could not show that the query has arrived.
        PersonalMainPageActivity again = openHome(signIn("student01@hep.example", "123456"));
        waitFor("QueryUserInfo", () -> text(again, R.id.tv_addr).equals("上海市徐汇区漕溪北路2号"));
        assertEquals("", text(again, R.id.tv_signature));      // the cleared signature stays cleared
    }
}
