/*
 * Drives the signed-in app through its cart. Courses are added from hall rows, each add raising a
 * toast, and the third bottom tab opens the cart list; ticking, deleting, reloading and settling
 * then act on that list's rows. The helpers run in order: signInWithCart adds the courses and
 * switches tab, cart waits until the CartAdapter list holds the expected count, and line binds a
 * fresh row for one course so clicks reach the adapter's current data. Settling opens
 * CartCommitActivity, and handing its result back to the main screen reloads the cart and the
 * packages under my courses.
 */
package com.gensee.amc.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.adapter.CartAdapter;
import com.gensee.amc.MainActivity;
import com.gensee.amc.SignedInTest;
import com.gensee.entity.CartEntity;
import com.gensee.view.TabPager;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

/** The cart: adding from the hall, the CART tab, deleting, settling and the order form. */
public class CartTest extends SignedInTest {

    /**
     * Clicks the course's row button in whichever list holds it and waits until the latest toast
     * matches. It then clears toasts so the next call cannot match a stale one.
     */
    private static void addFromRow(MainActivity main, String courseId, String toast) {
        rowButton(listOf(main, courseId), courseId).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Signs in as the second student and expects the success toast for each given course. It then
     * taps the third bottom tab, which every test here treats as the cart.
     */
    private static MainActivity signInWithCart(String... onlineIds) {
        MainActivity main = signIn("student02@hep.example", "654321");
        for (String id : onlineIds) {
            addFromRow(main, id, "加入购物车成功");
        }
        ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(2).performClick();
        return main;
    }

    /** The CART list once it shows n lines. */
    private static ListView cart(MainActivity main, int n) {
        // A one-element array lets the lambda store the list it found, so the method can return it
        // after the wait.
        ListView[] lv = new ListView[1];
        // Polls until a ListView backed by a CartAdapter exists and holds exactly n rows. After
        // one delete, for example, a list still showing 2 rows keeps the wait going until it shows
        // 1.
        waitFor(n + " cart lines", () -> (lv[0] = (ListView) find(main.getWindow().getDecorView(),
                v -> v instanceof ListView && adapter((ListView) v) instanceof CartAdapter)) != null
                && adapter(lv[0]).getCount() == n);
        return lv[0];
    }

    /** The cart line of this course: its row as bound now. */
    private static View line(ListView lv, String name) {
        // Each row is bound anew through getView with no recycled view, so the returned view
        // reflects the item's present state and a click on it acts on that item.
        Adapter ad = adapter(lv);
        for (int i = 0; i < ad.getCount(); i++) {
            if (name.equals(((CartEntity) ad.getItem(i)).getCourseName())) {
                return ad.getView(i, null, lv);
            }
        }
        throw new AssertionError("no cart line " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void addOnlineAndLiveCoursesToCartTwiceIsRefused() {
        MainActivity main = signIn("student02@hep.example", "654321");
        addFromRow(main, "201", "加入购物车成功");
        // Adding the same course a second time must raise the already-in-cart toast rather than
        // add a second line.
        addFromRow(main, "201", "已在购物车中");
        clickText(main.getWindow().getDecorView(), "直播课程");
        addFromRow(main, "103", "加入购物车成功");
        // turned on an order form: the main screen is rebuilt, then takes the form's answer
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create().start();
        shadowOf(again.get()).callOnActivityResult(999, 999, null);
        main = again.resume().visible().get();
        ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(2).performClick();
        // Two lines are expected: course 201 once, despite being added twice, plus 103 from the
        // live list.
        ListView lv = cart(main, 2);
        assertEquals("8", text(line(lv, "现代教育技术"), R.id.tv_commodity_price));
        assertEquals("6", text(line(lv, "高校思政课直播课堂"), R.id.tv_commodity_price));
    }

    @Test
    public void cartCountsTickedCreditsAndDeletesALineAfterConfirming() throws IOException {
        MainActivity main = signInWithCart("201", "202");
        ListView lv = cart(main, 2);
        // Ticks both lines. The count label and the credit total follow the ticks, and the
        // asserted total puts these two courses at 18.00 together.
        line(lv, "现代教育技术").findViewById(R.id.ck_chose).performClick();
        line(lv, "课堂教学评价").findViewById(R.id.ck_chose).performClick();
        assertEquals("已选2门课程", text(main.getWindow().getDecorView(), R.id.cart_count));
        assertEquals("总学时18.00", text(main.getWindow().getDecorView(), R.id.cart_price));
        // a reload that fails leaves nothing ticked to settle
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ShadowToast.reset();
        pullToRefresh(lv);
        // Toasts were reset just before the pull, so any toast at all signals that the reload
        // failed.
        waitFor("reload failed", () -> ShadowToast.getTextOfLatestToast() != null);
        // The failed reload leaves no line ticked, so settling sees 0 credits, which is outside
        // 15-20.
        settleShows(main, "请所选时长在15-20之间");
        // Points the proxy back at the test server, so the second pull reloads both lines.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pullToRefresh(lv);
        lv = cart(main, 2);

        line(lv, "现代教育技术").findViewById(R.id.tv_commodity_delete).performClick();
        // Deleting asks for confirmation first. Only the positive button removes the line, after
        // which the list is polled down to one row.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要将这些商品从购物车中移除吗？", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        lv = cart(main, 1);
        line(lv, "课堂教学评价");
    }

    /**
     * Resets toasts first, so the assertion sees only the toast this click raised.
     */
    private static void settleShows(MainActivity main, String toast) {
        ShadowToast.reset();
        main.findViewById(R.id.tv_settlement).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settleTicked15To20CreditsThroughTheOrderForm() {
        MainActivity main = signInWithCart("201", "202", "203");
        ListView lv = cart(main, 3);
        // One course alone gives a total outside the 15-20 range, so settling is refused.
        line(lv, "教师职业道德修养").findViewById(R.id.ck_chose).performClick();
        settleShows(main, "请所选时长在15-20之间");
        line(lv, "现代教育技术").findViewById(R.id.ck_chose).performClick();
        line(lv, "课堂教学评价").findViewById(R.id.ck_chose).performClick();
        // With all three courses ticked the total is above 18.00, and the refusal shows it has
        // passed 20.
        settleShows(main, "请所选时长在15-20之间");
        // Unticking the third course leaves the two that total 18.00, inside the range, so
        // settling now opens the form.
        line(lv, "教师职业道德修养").findViewById(R.id.ck_chose).performClick();
        main.findViewById(R.id.tv_settlement).performClick();

        // The form shows the account's email and lists the ticked courses, each with an online
        // prefix.
        CartCommitActivity form = started(main, CartCommitActivity.class);
        assertEquals("student02@hep.example", text(form.getWindow().getDecorView(), R.id.cartCommit_email));
        ListView courses = (ListView) form.findViewById(R.id.cartCommit_courses);
        assertEquals("[在线]现代教育技术", text(adapter(courses).getView(0, null, courses), R.id.item_cartCommit_name));
        // Committing without a course name is refused with a toast, and the form stays open.
        form.findViewById(R.id.cartCommit_commit).performClick();
        assertEquals("信息不完整, 课程名称不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.cartCommit_cName, "我的自组课程");
        type(form, R.id.cartCommit_uSchool, "上海教育学院");
        type(form, R.id.cartCommit_uYuanxi, "数学系");
        type(form, R.id.cartCommit_dizhi, "徐汇区1号");
        pick(form, R.id.cartCommit_uSex, 1);
        pick(form, R.id.cartCommit_native, 0);
        pick(form, R.id.cartCommit_province, 0);
        form.findViewById(R.id.cartCommit_commit).performClick();
        // A successful commit finishes the form with result code 999 and a success toast.
        waitFor("order", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(999, shadowOf(form).getResultCode());

        // Returns the form's result to the main screen using the intent that started the form. The
        // cart reloads without the two settled courses, leaving only the unticked one.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 999, null);
        lv = cart(main, 1);
        line(lv, "教师职业道德修养");
        // nothing is ticked in the reloaded cart
        settleShows(main, "请所选时长在15-20之间");
        // the order is a course package under the name the form gave it: 我的课程, 未学习, pulled down
        ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(1).performClick();
        // The my-courses pager is found as the TabPager that holds the not-yet-studied label. Its
        // first page's list is pulled to refresh, and the wait then polls until the package named
        // in the form appears.
        View mc = find(main.getWindow().getDecorView(), v -> v instanceof TabPager && find(v, t -> t instanceof TextView
                && "未学习".equals(((TextView) t).getText().toString())) != null);
        pullToRefresh((ListView) find(((ViewGroup) mc.findViewById(R.id.topPagerPager)).getChildAt(0), v -> v instanceof ListView));
        waitFor("order package", () -> find(mc, v -> v instanceof TextView
                && "我的自组课程".equals(((TextView) v).getText().toString())) != null);
    }
}
