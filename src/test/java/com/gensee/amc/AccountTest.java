/*
 * Runs the account flows of the login screen end to end under Robolectric, driving real activities
 * while worker threads talk to the test server. Helpers type into fields, click views, and either
 * peek at or take from the queue of started activities. started and signIn wait for a MainActivity
 * intent without consuming it, and the base class's next() then consumes that intent and builds
 * the activity. Toasts are either read right after a click, for messages that appear before any
 * reply, or polled with waitToast while a request is in flight.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.gensee.StandInTest;
import com.gensee.config.ConfigAccount;
import com.gensee.config.UserInfoSharePreference;
import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.Menu;
import com.gensee.personalinfo.PersonalInfoTest;
import com.yanzhenjie.permission.PermissionActivity;
import com.zaltarex.hep.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs from the login screen, against the stand-in service. */
public class AccountTest extends StandInTest {
    /**
     * The account used throughout: it signs in with password 123456 until a test changes that
     * password, and the reset flow pairs it with a phone number.
     */
    private static final String USER = "student01@hep.example";
    /**
     * The toast that signInRefused waits for when the service turns down a sign-in.
     */
    private static final String WRONG = "用户名或密码错误";

    @Before
    public void signedOut() {
        ConfigAccount.getIns().clean(RuntimeEnvironment.getApplication());
    }

    @After
    public void unpublish() {
        // Runs after every test, so the version that the update test publishes is not left over
        // for later tests.
        BDAutoUpdateSDK.publish(null, null);
        if (BDAutoUpdateSDK.getInstalledPath() != null) {
            new java.io.File(BDAutoUpdateSDK.getInstalledPath()).delete(); // else a later check finds it and exits
        }
    }

    private LoginActivity openLogin() {
        // Marks the guide as already seen, so LoginActivity starts nothing on its own (compare the
        // first-launch test); commit writes the flag before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits until from has started cls and returns that intent (still queued for next()). */
    private static Intent started(Activity from, Class<?> cls) {
        // Peeks rather than takes, so the intent stays queued for next(); waitFor also runs the
        // main looper, which lets replies from worker threads arrive.
        waitFor(cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(cls.getName());
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    private static void waitToast(String text) {
        // Calls equals on text rather than on the toast, so a null latest toast just keeps the
        // wait going.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String str(int id, Object... args) {
        // Formats the string with args; for example, str(R.string.input_len_err_pwd, 6) puts the
        // minimum length into the message.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static Intent signIn(LoginActivity login, String name, String pwd) {
        type(login, R.id.edtName, name);
        type(login, R.id.edtPwd, pwd);
        login.findViewById(R.id.btnLogin).performClick();
        // If sign-in never starts MainActivity, the test fails by timeout.
        return started(login, MainActivity.class);
    }

    /** The app's message after a sign-in the service refuses; nothing is started. */
    private static void signInRefused(LoginActivity login, String name, String pwd) {
        type(login, R.id.edtName, name);
        type(login, R.id.edtPwd, pwd);
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting for the toast first makes the following assert run after the reply has arrived.
        waitToast(WRONG);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static List<String> codes(Intent main) {
        List<String> codes = new ArrayList<>();
        for (Menu m : (List<Menu>) main.getSerializableExtra("menus")) {
            codes.add(m.getMenuCode());
        }
        return codes;
    }

    /** Clicks the view showing text (a CustomDialog's button, say) under root. */
    private static boolean click(View root, String text) {
        // Searches depth-first. Buttons are TextViews, so dialog buttons match too. If a matching
        // view's performClick returns false, the search carries on with later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        // Searches depth-first, testing root itself before its children, and returns the first
        // instance found, or null.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void firstLaunchShowsTheGuideUntilItsLastButton() {
        // Built without openLogin, so the first-launch flag is unset and LoginActivity opens the
        // guide by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FuncNavActivity nav = next(login, FuncNavActivity.class);
        ViewPager pager = nav.findViewById(R.id.navPager);
        // Moves to the page at index 2, whose button must be visible and ends the guide.
        pager.setCurrentItem(2);
        View page = pager.getChildAt(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn).getVisibility());
        page.findViewById(R.id.btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());
        assertTrue(nav.isFinishing());
        // Finishing the guide clears first.launch, so a second LoginActivity starts nothing.
        assertFalse(nav.getSharedPreferences("hep.android", 0).getBoolean("first.launch", true));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void updateCheckShowsANewerVersionAndDownloadsIt() {
        openLogin();
        // Nothing has been published yet, so the first login shows no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Publishes version 9.9 with a 10000-byte package; the second login's check finds it
        // asynchronously, hence the waitFor.
        BDAutoUpdateSDK.publish("9.9", new byte[10000]);
        openLogin();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("--> V9.9"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("install", () -> BDAutoUpdateSDK.getInstalledPath() != null);
        View progress = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // After the download, the progress dialog reads 100% and the bar's progress equals the
        // 10000 published bytes.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_pro2)).getText().toString());
        assertEquals(10000, ((ProgressBar) progress.findViewById(R.id.progressBar2)).getProgress());
        assertTrue(BDAutoUpdateSDK.getInstalledPath().endsWith("update-9.9.apk"));
    }

    @Test
    public void permissionsGrantedAskNothingDeniedShowTheAppsMessage() {
        // The base class granted all three permissions, so no PermissionActivity starts and no
        // toast appears.
        LoginActivity granted = openLogin();
        assertNull(shadowOf(granted).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        LoginActivity login = openLogin();
        PermissionActivity ask = next(login, PermissionActivity.class);
        ShadowActivity.PermissionsRequest req = shadowOf(ask).getLastRequestedPermission();
        // Answers every requested permission with DENIED, whatever the request list holds.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        // Advances the main looper by one second so that delayed work after the denial runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(str(R.string.failure), ShadowToast.getTextOfLatestToast());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        // The settings dialog's context wraps the login activity, which shows the dialog was
        // opened from LoginActivity.
        assertEquals(login, ((ContextWrapper) settings.getContext()).getBaseContext());
    }

    @Test
    public void signInOpensMainAndRemembersTheAccount() {
        // A locally saved play record for user 1 and course ware 20101, with play time 120 of
        // total length 125.9; signing in must sync it to the server.
        LocalPlayMsg rec = new LocalPlayMsg();
        rec.setUserId("1");
        rec.setCourseId("201");
        rec.setCourseWareId("20101");
        rec.setStudyStatus("2");
        rec.setTotalLength("125.9");
        rec.setPlayTime("120");
        rec.save();
        LoginActivity login = openLogin();
        Intent intent = signIn(login, USER, "123456");
        // A signed-in user gets these five menu codes in this order, and the main screen shows one
        // tab for each.
        assertEquals(List.of("CB", "MC", "CART", "MI", "SET"), codes(intent));
        MainActivity main = next(login, MainActivity.class);
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.mainTab)).getChildCount());
        assertEquals(USER, UserInfoSharePreference.getIns().get(main).getLoginName());
        assertFalse(UserInfoSharePreference.getIns().getMenus(main).isEmpty());
        // The records reach the server from a worker thread, so the test polls the server's
        // records for user id 1, the id the saved record carries.
        waitFor("synced records", () -> !server.studyRecords(1).isEmpty());
        String synced = server.studyRecords(1).get(0);
        // The synced JSON must carry the record's course ware id, 120 play seconds, the sync
        // method name and finished set to true.
        assertTrue(synced, synced.contains("\"CourseWare_id\":20101") && synced.contains("\"finished\":true")
                && synced.contains("\"method\":\"SyncStudyRecord2\"") && synced.contains("\"playSec\":120"));
        // A fresh login screen comes up prefilled with the remembered login name.
        assertEquals(USER, ((TextView) openLogin().findViewById(R.id.edtName)).getText().toString());
    }

    @Test
    public void signInFormChecksAndAWrongPasswordKeepTheScreen() {
        LoginActivity login = openLogin();
        // Each case is name, password and expected toast. The toast is read straight after the
        // click, so these checks complete before any request.
        String[][] cases = {
                {"", "123456", str(R.string.input_email_please)},
                {"student01", "123456", str(R.string.input_email_please)},
                {USER, "", str(R.string.input_pwd_please)},
                {USER, "12345", str(R.string.input_len_err_pwd, 6)}};
        for (String[] c : cases) {
            type(login, R.id.edtName, c[0]);
            type(login, R.id.edtPwd, c[1]);
            login.findViewById(R.id.btnLogin).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong password reaches the service and is refused.
        signInRefused(login, USER, "654321");
    }

    @Test
    public void freeAccessOpensTheCourseHallAndSettings() {
        LoginActivity login = openLogin();
        // Free access skips sign-in: only the CB and SET menus are given, and no account is
        // stored.
        login.findViewById(R.id.txtFreeAccess).performClick();
        Intent intent = started(login, MainActivity.class);
        assertEquals(List.of("CB", "SET"), codes(intent));
        MainActivity main = next(login, MainActivity.class);
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.mainTab)).getChildCount());
        assertNull(ConfigAccount.getIns().getUserInfo());
    }

    private void fillRegister(RegisterActivity reg, String email, boolean agree) {
        // Fills valid values into every field; each check case below then overrides just one of
        // them.
        type(reg, R.id.edit_email, email);
        type(reg, R.id.edit_pwd, "abcdef");
        type(reg, R.id.edit_pwd_confirmed, "abcdef");
        type(reg, R.id.edit_telphone, "13900000009");
        type(reg, R.id.edit_realname, "王五");
        type(reg, R.id.edit_school, "某某师范学院");
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(agree);
    }

    @Test
    public void registerSignsTheNewUserIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txtRegister).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // The agreement link opens WebViewActivity with its address in key_value; next() takes
        // that intent, so the later started() sees MainActivity.
        reg.findViewById(R.id.tv_agreement).performClick();
        assertEquals("https://agreement.example/index.php/Index/gonggao",
                next(reg, WebViewActivity.class).getIntent().getStringExtra("key_value"));
        fillRegister(reg, "newbie@hep.example", true);
        // The optional nickname is checked later on the user-center tab.
        type(reg, R.id.edit_nickname, "阿伟");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals(List.of("CB", "MC", "CART", "MI", "SET"), codes(started(reg, MainActivity.class)));
        // Registering also signs the new account in.
        assertEquals("newbie@hep.example", ConfigAccount.getIns().getUserInfo().getLoginName());
        MainActivity main = next(reg, MainActivity.class);
        PersonalInfoTest.tab(main, main.getString(R.string.menu_user_center));
        assertEquals("阿伟", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void registerChecksAndATakenName() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txtRegister).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Each case is field, bad value and expected toast; a null value means the agreement box
        // is left unchecked instead of something being typed.
        Object[][] cases = {
                {R.id.edit_email, "a@b", str(R.string.input_len_err_loginname, 5)},
                {R.id.edit_email, "student", str(R.string.input_email_please)},
                {R.id.edit_pwd, "abc", str(R.string.input_len_err_pwd, 6)},
                {R.id.edit_pwd_confirmed, "", str(R.string.pls_input)
                        + ((TextView) reg.findViewById(R.id.edit_pwd_confirmed)).getHint()},
                {R.id.edit_pwd_confirmed, "abcdeg", str(R.string.is_pwd_equal)},
                {R.id.edit_telphone, "1390000000", str(R.string.input_len_err_cellphone, 11)},
                {R.id.edit_telphone, "23900000009", str(R.string.input_err_cellphone)},
                {R.id.edit_realname, "王", str(R.string.input_len_err_realname, 2)},
                {R.id.edit_school, "某学院", str(R.string.input_len_err_school, 4)},
                {R.id.cb_agree, null, str(R.string.pls_agree)}};
        for (Object[] c : cases) {
            // The whole form is refilled first, so only this case's field is wrong and earlier
            // cases leave nothing behind.
            fillRegister(reg, "newbie@hep.example", c[1] != null);
            if (c[1] != null) {
                type(reg, (Integer) c[0], (String) c[1]);
            }
            reg.findViewById(R.id.btn_register).performClick();
            // Runs pending main-looper work before the toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A valid form with a login name the server already holds: the server refuses it and no
        // screen opens.
        fillRegister(reg, "student02@hep.example", true);
        reg.findViewById(R.id.btn_register).performClick();
        waitToast("该用户名已被注册");
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txtForgetPwd).performClick();
        BackPwdActivity back = next(login, BackPwdActivity.class);
        type(back, R.id.edit1, USER);
        type(back, R.id.edit3, "13800000002");
        back.findViewById(R.id.btnSend).performClick();
        // A phone number that does not match USER is refused, and the form stays on step one.
        waitToast("用户名与手机号不匹配");
        type(back, R.id.edit3, "13800000001");
        back.findViewById(R.id.btnSend).performClick();
        waitToast(str(R.string.sm_code_send_already));
        // Step two is recognised by edit1 being cleared and edit3 becoming a password field.
        waitFor("step 2", () -> ((TextView) back.findViewById(R.id.edit1)).getText().length() == 0);
        assertTrue(((TextView) back.findViewById(R.id.edit3)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // back to step one and a new code: the typed password is not sent as the nickname
        type(back, R.id.edit2, "newpass1");
        // Pressing back on step two returns to step one and empties edit2, instead of closing the
        // activity.
        back.onBackPressed();
        assertEquals("", ((TextView) back.findViewById(R.id.edit2)).getText().toString());
        // Clears the earlier toast, so the next waitToast waits for a newly sent code rather than
        // passing at once.
        ShadowToast.reset();
        back.findViewById(R.id.btnSend).performClick();
        waitToast(str(R.string.sm_code_send_already));
        waitFor("step 2", () -> ((TextView) back.findViewById(R.id.edit1)).getText().length() == 0);
        // The code comes from the server's record of the last SMS sent for USER.
        type(back, R.id.edit1, server.lastSmsCode(USER));
        type(back, R.id.edit2, "newpass1");
        type(back, R.id.edit3, "newpass1");
        back.findViewById(R.id.btnSend).performClick();
        waitToast(str(R.string.update_ok));
        waitFor("finish", back::isFinishing);
        // After the reset, the old password is refused and the new one signs in.
        signInRefused(login, USER, "123456");
        signIn(login, USER, "newpass1");
    }

    private UpdatePwdActivity openUpdatePwd(LoginActivity login) {
        signIn(login, USER, "123456");
        // Next, the main tab at index 3 is tapped to reach the page that holds btnUpdatePwd.
        MainActivity main = next(login, MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(3).performClick();
        main.findViewById(R.id.btnUpdatePwd).performClick();
        return next(main, UpdatePwdActivity.class);
    }

    private static void changePwd(UpdatePwdActivity up, String old, String pwd, String again) {
        type(up, R.id.editOldPwd, old);
        type(up, R.id.editNewpwd, pwd);
        type(up, R.id.editNewPwdagain, again);
        up.findViewById(R.id.btnUpdate).performClick();
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() {
        LoginActivity login = openLogin();
        UpdatePwdActivity up = openUpdatePwd(login);
        // A successful change shows update_ok and closes the screen; the two logins that follow
        // show that only the new password works.
        changePwd(up, "123456", "abc123", "abc123");
        waitToast(str(R.string.update_ok));
        assertTrue(up.isFinishing());
        signInRefused(openLogin(), USER, "123456");
        signIn(openLogin(), USER, "abc123");
    }

    @Test
    public void changePasswordChecks() {
        UpdatePwdActivity up = openUpdatePwd(openLogin());
        // Each case is old, new, repeat and expected toast, read straight after the click; the
        // last case reuses the old password as the new one and is rejected with err_update_fail.
        String[][] cases = {
                {"12345", "abc123", "abc123", str(R.string.input_len_err_pwd, 6)},
                {"654321", "abc123", "abc123", str(R.string.err_pwd)},
                {"123456", "abc", "abc", str(R.string.input_len_err_newpwd, 6)},
                {"123456", "abc123", "abc124", str(R.string.new_pwd_un_equal)},
                {"123456", "123456", "123456", str(R.string.err_update_fail)}};
        for (String[] c : cases) {
            changePwd(up, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case succeeded, so the screen is still open.
        assertFalse(up.isFinishing());
    }

    @Test
    public void accountCancellationPageClosesOnceTheSiteSignsOut() {
        LoginActivity login = openLogin();
        // The cancellation link opens WebViewActivity on the site's logout page.
        login.findViewById(R.id.txtUserClear).performClick();
        WebViewActivity web = next(login, WebViewActivity.class);
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("https://portal.example/index.php/Index/logout3", shadowOf(view).getLastLoadedUrl());
        // When the page heads to the login address, the client takes over the load and shows a
        // dialog; confirming that dialog finishes the activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://portal.example/index.php/Index/login"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(click(done.getWindow().getDecorView(), str(R.string.ok)));
        assertTrue(web.isFinishing());
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithoutThePassword() {
        LoginActivity login = openLogin();
        signIn(login, USER, "123456");
        MainActivity main = next(login, MainActivity.class);
        // Pressing back on the main screen asks for confirmation before signing out.
        main.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(click(confirm.getWindow().getDecorView(), str(R.string.ok)));
        // Lets the work posted by the confirm click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(login.isFinishing());
        assertNull(ConfigAccount.getIns().getUserInfo());
        assertNull(UserInfoSharePreference.getIns().get(login));
        // The login screen underneath survives, but its password field is emptied, and both the
        // account and the stored user info are cleared.
        assertEquals("", ((TextView) login.findViewById(R.id.edtPwd)).getText().toString());
    }
}
