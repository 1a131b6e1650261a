/*
 * Robolectric tests for the enrolment flows: the centralized course form and its validation,
 * prompts for visitors, online course enrolment and activation, grabbing a lecture seat with the
 * live page's alert, and payment through the UnionPay SDK. Rows are looked up by course id, such
 * as 101 or 203, in lists from the inherited helpers. Form checks go through the latest toast,
 * because each refused submit names the first field that fails. The final test reads the
 * pre-authorisation records kept by the test server.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.service.req.ReqOnlineCourseEnroll;
import com.unionpay.UPPayAssistEx;
import com.zaltarex.hep.R;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enrolment: centralized course form, online course and activation, lecture seat, payment. */
public class EnrolTest extends SignedInTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Submits the form and asserts that the latest toast mentions the given text, usually the name
     * of the first field that fails validation.
     */
    private static void submitShows(android.app.Activity a, String part) {
        a.findViewById(R.id.course_enroll_next_btn).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains(part));
    }

    /** Fills the centralized form but for the invoice type, with a 16-digit tax number. */
    private static void fillForm(CentralizeCourseEnrollActivity f) {
        // Index 0 is a centre with places left, unlike index 1, which the enrolment test shows is
        // full.
        pick(f, R.id.course_enroll_info_center, 0);
        assertEquals("北京培训中心", text(f, R.id.course_enroll_info_center));
        pick(f, R.id.course_enroll_info_zhushu_type, 1);
        // Opens the date picker and accepts its default date. Idling the main looper lets the
        // dialog callback write the date before the next step.
        f.findViewById(R.id.course_enroll_info_baodao_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(f, R.id.course_enroll_info_sex, 1);
        pick(f, R.id.course_enroll_info_native, 0);
        pick(f, R.id.course_enroll_info_province, 0);
        // Picking a province fills the district field by itself.
        assertFalse(text(f, R.id.course_enroll_info_district).isEmpty());
        type(f, R.id.course_enroll_info_card_id, "110101199001011234");
        type(f, R.id.course_enroll_info_zuoji, "010-12345678");
        type(f, R.id.course_enroll_info_dizhi, "学院路2号");
        type(f, R.id.course_enroll_info_youbian, "100000");
        type(f, R.id.course_enroll_info_yuanxi, "数学系");
        type(f, R.id.course_enroll_info_fapiao_title, "上海教育学院");
        // The 16-digit tax number fails the 15- or 18-digit rule, so callers can check that
        // message before entering a valid one.
        type(f, R.id.course_enroll_info_shuihao, "1234567890123456");
    }

    @Test
    public void enrolInCentralizedCourseThroughTheForm() {
        MainActivity main = signIn("student02@hep.example", "654321");
        ListView hall = listOf(main, "101");
        rowButton(hall, "101").performClick();
        CentralizeCourseEnrollActivity f = started(main, CentralizeCourseEnrollActivity.class);
        assertEquals("李小红", text(f, R.id.course_enroll_info_user_name));
        assertEquals("13800000002", text(f, R.id.course_enroll_info_shouji));
        // An untouched form is refused first for the missing training centre.
        submitShows(f, f.getString(R.string.course_center));
        // Picking the full centre at index 1 shows the over-capacity toast and disables the submit
        // button.
        pick(f, R.id.course_enroll_info_center, 1);
        assertEquals(f.getString(R.string.center_student_count_over), ShadowToast.getTextOfLatestToast());
        assertFalse(f.findViewById(R.id.course_enroll_next_btn).isEnabled());

        // Refilling picks centre 0, which has room, so the next refusal moves on to the missing
        // invoice type.
        fillForm(f);
        submitShows(f, f.getString(R.string.fapiao_type));
        pick(f, R.id.course_enroll_info_fapiao_type, 0);
        // Once an invoice type is set, the 16-digit tax number is refused and a 15-digit one then
        // passes.
        submitShows(f, "15位或18位");
        type(f, R.id.course_enroll_info_shuihao, "123456789012345");

        f.findViewById(R.id.course_enroll_next_btn).performClick();
        waitFor("enrolled", f::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Picking index 1 for sex sends the entry's id "2", not its label.
        assertEquals("2", f.reqCentralizeCourseEnroll.getSex());   // the picked entry's id went out
        // The hall row is the same view as before, updated in place to the disabled enrolled
        // label.
        TextView b = rowButton(hall, "101");
        assertEquals(f.getString(R.string.coruse_enroll_have_enroll), b.getText().toString());
        assertFalse(b.isEnabled());
        // opened without a form to fill, the screen closes
        assertTrue(Robolectric.buildActivity(CentralizeCourseEnrollActivity.class).setup().get().isFinishing());
    }

    @Test
    public void enrolWithoutAccountOffersRegisterOrSignIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txtFreeAccess).performClick();
        MainActivity main = started(login, MainActivity.class);
        rowButton(listOf(main, "101"), "101").performClick();
        // For a visitor, enrolling opens a dialog offering registration or sign-in; the register
        // choice starts RegisterActivity.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        clickText(d.getWindow().getDecorView(), main.getString(R.string.register_tip));
        assertEquals(RegisterActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        clickText(main.getWindow().getDecorView(), "名师讲座");
        // Grabbing a lecture seat as a visitor only shows a sign-in toast.
        rowButton(listOf(main, "401"), "401").performClick();
        assertEquals(main.getString(R.string.course_enroll_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enrolInOnlineCourseAndActivateIt() {
        MainActivity main = signIn("student02@hep.example", "654321");
        // Tapping the row body rather than its button opens the detail. It is built as a
        // controller so it can be paused and resumed later to refresh its header.
        row(listOf(main, "203"), "203").findViewById(R.id.course_item_ly).performClick();
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TextView action = (TextView) detail.get().findViewById(R.id.btnCourseAction);
        assertEquals(main.getString(R.string.enroll), action.getText().toString());
        action.performClick();
        CourseEnrollInfoActivity info = started(detail.get(), CourseEnrollInfoActivity.class);
        assertEquals("李小红", text(info, R.id.course_enroll_info_username));
        // The card id is the first required field on the online form.
        submitShows(info, info.getString(R.string.course_card_id));
        type(info, R.id.course_enroll_info_card_id, "110101199001011234");
        type(info, R.id.course_enroll_info_zuoji, "010-12345678");
        // Sex index 0 goes out as id "1", which the activation screen receives in its "enroll"
        // extra.
        pick(info, R.id.course_enroll_info_sex, 0);
        type(info, R.id.course_enroll_info_yuanxi, "数学系");
        pick(info, R.id.course_enroll_info_native, 0);
        pick(info, R.id.course_enroll_info_province, 0);
        type(info, R.id.course_enroll_info_dizhi, "学院路2号");
        type(info, R.id.course_enroll_info_youbian, "100000");
        info.findViewById(R.id.course_enroll_next_btn).performClick();

        CourseEnrollActivateActivity act = started(info, CourseEnrollActivateActivity.class);
        assertEquals("1", ((ReqOnlineCourseEnroll) act.getIntent().getSerializableExtra("enroll")).getSex());
        type(act, R.id.course_enroll_info_xuexika, "HEP20240001");
        // A wrong activation code is refused by the server and the screen stays open.
        type(act, R.id.course_enroll_info_jihuoma, "000000");
        act.findViewById(R.id.course_enroll_commit_btn).performClick();
        waitFor("refusal", () -> "卡号或激活码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // the user leaves both screens; the header now offers activation (state 6)
        act.onBackPressed();
        info.onBackPressed();
        // Pausing and resuming the detail reloads its state, so the action turns into 激活.
        detail.pause().resume();
        assertEquals(main.getString(R.string.jhuo), action.getText().toString());
        action.performClick();
        act = started(detail.get(), CourseEnrollActivateActivity.class);
        type(act, R.id.course_enroll_info_xuexika, "HEP20240001");
        type(act, R.id.course_enroll_info_jihuoma, "8F3K2Q");
        act.findViewById(R.id.course_enroll_commit_btn).performClick();
        // act is reassigned, so this effectively final copy lets the lambda see it.
        CourseEnrollActivateActivity a = act;
        waitFor("activated", () -> a.isFinishing() && "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // Activation finishes with RESULT_OK; after the next reload the detail hides its action.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        detail.pause().resume();
        assertEquals(View.GONE, action.getVisibility());
    }

    @Test
    public void grabSeatForLectureThenPlayAfterRefresh() {
        MainActivity main = signIn("student02@hep.example", "654321");
        clickText(main.getWindow().getDecorView(), "名师讲座");
        ListView lv = listOf(main, "401");
        TextView b = rowButton(lv, "401");
        // A lecture open for seats shows the enroll_1 label until the seat is taken and the list
        // refreshed.
        assertEquals(main.getString(R.string.enroll_1), b.getText().toString());
        b.performClick();
        waitFor("seat", () -> "抢座报名成功".equals(ShadowToast.getTextOfLatestToast()));
        pullToRefresh(lv);
        waitFor("play", () -> row(lv, "401").findViewById(R.id.course_item_playing_iv).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.play), rowButton(lv, "401").getText().toString());
        rowButton(lv, "401").performClick();
        CentralizeActivity live = next(main, CentralizeActivity.class);
        assertEquals("http://media.service.example/live/401", live.getIntent().getStringExtra("centralize.url"));
        // the page's alert: its script goes on once the user has tapped OK
        boolean[] confirmed = new boolean[1];
        // Calls the chrome client's onJsAlert directly. The JsResult listener records whether
        // confirm or cancel was reported.
        shadowOf((WebView) live.findViewById(R.id.webView)).getWebChromeClient()
                .onJsAlert(null, "", "讲座即将开始", new JsResult(r -> confirmed[0] = r.getResult()));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.ok));
        // Idling the main looper delivers the OK click, which confirms the JsResult.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void payForEnrolledCourseTheUnionPayStandInAnswersUnpaid() {
        MainActivity main = signIn("student02@hep.example", "654321");
        rowButton(listOf(main, "102"), "102").performClick();
        CentralizeCourseEnrollActivity f = started(main, CentralizeCourseEnrollActivity.class);
        fillForm(f);
        // The name and phone are overwritten so the payment screen can be shown to echo the form
        // and not the stored profile.
        type(f, R.id.course_enroll_info_user_name, "林晓雨");
        type(f, R.id.course_enroll_info_shouji, "13955556666");
        pick(f, R.id.course_enroll_info_fapiao_type, 0);
        type(f, R.id.course_enroll_info_shuihao, "123456789012345");
        f.findViewById(R.id.course_enroll_next_btn).performClick();
        waitFor("enrolled", f::isFinishing);

        PayInfoActivity pay = next(f, PayInfoActivity.class);
        // Order details load asynchronously; an empty amount means the order reply has not arrived
        // yet.
        waitFor("order", () -> !text(pay, R.id.pay_info_money).isEmpty());
        assertEquals("小学语文教学能力提升研修班", text(pay, R.id.pay_info_title));
        assertEquals("800.00", text(pay, R.id.pay_info_money));
        assertEquals("林晓雨", text(pay, R.id.pay_info_userName));
        assertEquals("13955556666", text(pay, R.id.pay_info_phone));
        assertEquals("学院路2号", text(pay, R.id.pay_info_address));
        assertEquals("电子发票", text(pay, R.id.pay_info_fapiaoType));
        assertEquals("上海教育学院", text(pay, R.id.pay_info_fapiaoTitle));
        // Pressing pay opens a dialog, and its negative button leads into the payment SDK, which
        // reports the payment as cancelled.
        pay.findViewById(R.id.pay_info_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("pay result", () -> "支付结果通知".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        List<String> preauths = server.preauths();
        // The newest pre-auth record is the SDK's last transaction number followed by course id
        // 102 and the values 2 and 1.
        assertEquals(UPPayAssistEx.lastTn() + " 102 2 1", preauths.get(preauths.size() - 1));
    }
}
