/*
 * Drives a course's interaction tab through the UI. Each test signs in and opens tab index 4 of a
 * course, finds the list whose adapter is an InteractionListAdapter, and taps the row whose item
 * has the wanted interaction ID. The detail screen that opens is then exercised: questionnaire
 * choices go through item clicks, votes and comments through buttons. Results are read back from
 * views, adapter items and the latest toast, with waitFor wherever the answer arrives later.
 * Several tests recreate the screen at the end to run the rotation path, and one stops the server
 * before the detail query so that query fails.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.adapter.InteractionListAdapter;
import com.gensee.entity.Interaction;
import com.gensee.entity.Survey;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Questionnaire, vote and theme discussion from the interaction tab of a course. */
public class InteractionTest extends StandInTest {

    /**
     * Depth-first search that returns the first ListView, in child order, whose unwrapped adapter
     * is an instance of the given class. A ListView that does not match ends the search on that
     * branch, because its children are not visited. A null adapter never matches, since
     * isInstance(null) is false.
     */
    private static ListView find(View v, Class<?> adapter) {
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            // Adding a header or footer wraps the adapter in a HeaderViewListAdapter, so the class
            // test would fail on the wrapper without this step.
            a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
            return adapter.isInstance(a) ? (ListView) v : null;
        }
        // The instanceof check in the loop condition gives a leaf view zero iterations, so a leaf
        // ends the search with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i), adapter);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * Returns the list's own adapter without any header wrapper, so positions and counts cover
     * data rows only.
     */
    private static ListAdapter adapter(ListView l) {
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps the row of the interaction; returns the screen it opened, or null. */
    private static InteractionDeatilActivity tap(CourseDetailActivity detail, String iid) {
        // Rows are bound afresh through the adapter's getView rather than taken from the laid-out
        // children, so a row that is off screen can still be tapped. Every row whose ID matches is
        // clicked, not only the first.
        ListView l = find(detail.getWindow().getDecorView(), InteractionListAdapter.class);
        ListAdapter a = adapter(l);
        for (int i = 0; i < a.getCount(); i++) {
            if (iid.equals(((Interaction) a.getItem(i)).getInteractionID())) {
                a.getView(i, null, l).findViewById(R.id.rl_interaction_layout).performClick();
            }
        }
        // No started activity means the list refused the tap. Callers then get null, and the
        // reason is left in a toast, as listRefusesAnEndedActivityAndACourseNotEnrolled checks.
        if (shadowOf(detail).peekNextStartedActivity() == null) {
            return null;
        }
        InteractionDeatilActivity d = next(detail, InteractionDeatilActivity.class);
        // Callers read the title and other fields straight away, so this waits until the title
        // view is part of the new screen's hierarchy.
        waitFor("the activity detail", () -> d.findViewById(R.id.textView_title_details) != null);
        return d;
    }

    private static InteractionDeatilActivity open(String course, String iid) {
        // TaskTest's sign-in and tab helpers are used, so every test opened here runs as the same
        // student account.
        TaskTest.signIn("student01@hep.example", "123456");
        return tap(TaskTest.openCourseTab(course, 4), iid);
    }

    /**
     * Throws if the id is absent or is not a TextView, which makes a layout mismatch fail loudly.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Each position is a separate item click, so check(d, 0, 2) selects two rows; the position is
     * passed as the row id as well.
     */
    private static void check(InteractionDeatilActivity d, int... rows) {
        ListView l = (ListView) d.findViewById(R.id.listView_question_select);
        for (int row : rows) {
            l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        }
    }

    @Test
    public void answersTheQuestionnaire() {
        // The questionnaire is single-choice. After row 1 is submitted, the list's adapter is
        // replaced by a results adapter, and that swap is what the wait below detects.
        InteractionDeatilActivity d = open("201", "2011");
        assertEquals("课程满意度问卷", text(d, R.id.textView_title_details));
        assertEquals("(单选)", text(d, R.id.textView_title_state));
        check(d, 1);
        d.findViewById(R.id.textView_questionnaire_commit).performClick();
        ListView l = (ListView) d.findViewById(R.id.listView_question_select);
        waitFor("the results", () -> !(l.getAdapter() instanceof com.gensee.adapter.QuestionnaireAdapter));
        View row = l.getAdapter().getView(1, null, l);
        assertEquals("满意", text(row, R.id.textView_questionnaire_itemName));
        // Row 1, the chosen row, counts one vote, row 0 counts none, and the item's total is 1, so
        // the submission added exactly one vote.
        assertEquals("1", text(row, R.id.textView_questionnaire_count));
        assertEquals("0", text(l.getAdapter().getView(0, null, l), R.id.textView_questionnaire_count));
        assertEquals(1, ((Survey) l.getAdapter().getItem(1)).getAllCount());
        // Idling the main looper runs the rebuild and any work it posts, so an exception there
        // fails this test.
        d.recreate(); // the device rotates
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void votesForSideB() {
        // Side two starts at 2. Tapping its support button must raise it to 3, and side one is
        // then expected to read 3.
        InteractionDeatilActivity d = open("201", "2013");
        assertEquals("应当布置家庭作业", text(d, R.id.textView_netvote_viewpoint1));
        assertEquals("2", text(d, R.id.textView_netvote_count2));
        d.findViewById(R.id.textView_netvote_support2).performClick();
        waitFor("the count", () -> "3".equals(text(d, R.id.textView_netvote_count2)));
        assertEquals("3", text(d, R.id.textView_netvote_count1));
        d.recreate(); // the device rotates
        // Finishing the screen makes the second tap build a new detail screen, whose counts come
        // from a fresh load rather than the old views.
        d.finish();
        InteractionDeatilActivity again = tap(TaskTest.openCourseTab("201", 4), "2013");
        assertEquals("3", text(again, R.id.textView_netvote_count2));
        // The reopened screen shows a total of 6, which equals side one's 3 plus side two's 3.
        assertEquals("6", text(again, R.id.textView_questionnaire_numbers));
    }

    @Test
    public void discussesTheTheme() {
        InteractionDeatilActivity d = open("201", "2012");
        // The count label ends in "(1)" once the single existing comment has loaded; posting one
        // more moves it to "(2)".
        waitFor("the comments", () -> text(d, R.id.comment_count_tv).endsWith("(1)"));
        ((TextView) d.findViewById(R.id.editComment)).setText("先培养兴趣，再讲方法。");
        d.findViewById(R.id.btnComment).performClick();
        waitFor("the new list", () -> text(d, R.id.comment_count_tv).endsWith("(2)"));
        assertEquals(d.getString(R.string.comment_ok), ShadowToast.getTextOfLatestToast());
        ListView l = (ListView) d.findViewById(R.id.base_lv);
        assertEquals(2, adapter(l).getCount());
        // The new comment is at adapter position 0, so the list shows the newest comment first.
        assertEquals("先培养兴趣，再讲方法。", ((com.gensee.entity.ThemeComment) adapter(l).getItem(0)).getCommentContent());
        d.recreate(); // the device rotates
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discussionLoadsItsShortLastPageAndStops() {
        InteractionDeatilActivity d = open("201", "2012");
        waitFor("the comments", () -> text(d, R.id.comment_count_tv).endsWith("(1)"));
        // Posts 16 comments, for i from 2 through 17. Each loop waits for its own count before
        // posting the next, so the posts stay in order and the total reaches 17.
        for (int i = 2; i <= 17; i++) {
            String n = "(" + i + ")";
            ((TextView) d.findViewById(R.id.editComment)).setText("评论" + n);
            d.findViewById(R.id.btnComment).performClick();
            waitFor("comment " + n, () -> text(d, R.id.comment_count_tv).endsWith(n));
        }
        ListView l = (ListView) d.findViewById(R.id.base_lv);
        // The first page holds 15 of the 17 comments. The last position of the wrapped adapter is
        // the footer, and tapping it loads the remaining 2.
        assertEquals(15, adapter(l).getCount());
        l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();     // 查看更多
        waitFor("the second page", () -> adapter(l).getCount() == 17);
        // The second page held 2 items, fewer than the page size of 15, so the footer is expected
        // to be removed and paging to stop.
        assertEquals(0, l.getFooterViewsCount());
    }

    private static String toast() {
        // ShadowToast keeps the text of the latest toast, so callers must read it right after the
        // action that should show one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void voteOpensWhenItsDetailDoesNotLoad() {
        TaskTest.signIn("student01@hep.example", "123456");
        CourseDetailActivity detail = TaskTest.openCourseTab("201", 4);
        // The server is stopped only after the tab's list has loaded, so only the detail query
        // fails. The screen still opens, with a toast and zeroed counts.
        server.stop(); // the detail query cannot reach the service
        InteractionDeatilActivity d = tap(detail, "2013");
        assertEquals("暂无投票观点", toast());
        assertEquals("0", text(d, R.id.textView_netvote_count1));
    }

    @Test
    public void questionnaireTakesOneChoiceOrSeveralAsItsTypeSays() {
        InteractionDeatilActivity single = open("201", "2011");
        single.findViewById(R.id.textView_questionnaire_commit).performClick();
        // Submitting with nothing checked is refused with one toast; checking rows 0 and 2 on a
        // single-choice questionnaire is refused with another.
        assertEquals("至少选择一项！！", toast());
        check(single, 0, 2);
        single.findViewById(R.id.textView_questionnaire_commit).performClick();
        assertEquals("单选项，请勿多选！！", toast());
        // The single-choice screen is finished before course 202's tab is opened, so the next
        // started activity comes from that tab.
        single.finish();

        InteractionDeatilActivity multi = tap(TaskTest.openCourseTab("202", 4), "2021");
        assertEquals("(多选)", text(multi, R.id.textView_title_state));
        check(multi, 0, 2);
        multi.findViewById(R.id.textView_questionnaire_commit).performClick();
        ListView l = (ListView) multi.findViewById(R.id.listView_question_select);
        waitFor("the results", () -> !(l.getAdapter() instanceof com.gensee.adapter.QuestionnaireAdapter));
        // The multi-choice questionnaire accepts both rows, so the per-row counts read 1, 0, 1 for
        // rows 0, 1 and 2.
        assertEquals(1, ((Survey) l.getAdapter().getItem(0)).getSurverCount());
        assertEquals(0, ((Survey) l.getAdapter().getItem(1)).getSurverCount());
        assertEquals(1, ((Survey) l.getAdapter().getItem(2)).getSurverCount());
    }

    @Test
    public void listRefusesAnEndedActivityAndACourseNotEnrolled() {
        TaskTest.signIn("student01@hep.example", "123456");
        // Interaction 2014 is ended and course 203 is not enrolled. In both cases no screen
        // starts, so tap returns null and the toast gives the reason.
        assertNull(tap(TaskTest.openCourseTab("201", 4), "2014"));
        assertEquals("活动结束，无法参与！！", toast());
        assertNull(tap(TaskTest.openCourseTab("203", 4), "2031"));
        assertEquals("请报名后进行操作", toast());
    }

    @Test
    public void emptyThemeCommentIsRefused() {
        InteractionDeatilActivity d = open("201", "2012");
        waitFor("the comments", () -> text(d, R.id.comment_count_tv).endsWith("(1)"));
        // Tapping send with the comment field left empty must be refused with the comment_not_null
        // message.
        d.findViewById(R.id.btnComment).performClick();
        assertEquals(d.getString(R.string.comment_not_null), toast());
    }
}
