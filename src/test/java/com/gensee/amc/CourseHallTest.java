/*
 * Robolectric tests that drive the course hall, course detail, micro-course player, comment tab,
 * embedded web pages and list paging against a local test server. Each test enters through the
 * inherited helpers, either signed in or without an account. It then taps rows and tabs and checks
 * texts, visibility, toasts and started activities. One test replaces the inherited server with
 * one seeded from an enlarged copy of the seed file, so it reassigns the shared server field and
 * the proxy port property. The last test bypasses the screens and calls the request proxy directly
 * to check which course class each menu code produces.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.app.course.XyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.standin.StandInServer;

/** The course hall (CB tabs), course details, micro-courses, comments and the web pages. */
public class CourseHallTest extends HallScreens {

    /**
     * Returns a hall row's right-hand action view; tests read its text and enabled state to tell
     * the enrolment status, for example a disabled 已报名 once enrolled.
     */
    private static TextView right(View row) {
        return (TextView) row.findViewById(R.id.course_item_right_iv);
    }

    /** Opens the course detail of a CB0001 row. */
    private CourseDetailActivity detail(MainActivity main, String title) {
        tap(root(main), title);
        CourseDetailActivity d = next(main, CourseDetailActivity.class);
        // Checking the intro tab label here makes a detail screen that never loaded fail inside
        // this helper rather than later in the caller.
        see(root(d), "课程简介");
        return d;
    }

    @Test
    public void hallListsEachTabByItsMenuCode() {
        MainActivity main = enter("student01@hep.example", "123456");
        View r = root(main);
        View enrolled = row(r, "中学数学教师集中培训");
        // An enrolled centralized course shows 已报名 and cannot be tapped, while a course still open
        // for enrolment keeps its action enabled.
        assertEquals("已报名", right(enrolled).getText().toString());
        assertFalse(right(enrolled).isEnabled());
        assertTrue(right(row(r, "小学语文教学能力提升研修班")).isEnabled());
        see(r, "开课日期:2024-11-05至2024-11-06");
        assertEquals("加入购物车", right(row(r, "现代教育技术")).getText().toString());
        see(r, "(00)");
        see(r, "一分钟了解翻转课堂");
        // Each tab loads its own list by menu code; on the live tab the middle text shows credit
        // hours with one decimal, as in 学时:6.0.
        tap(r, "直播课程");
        assertEquals("学时:6.0", ((TextView) row(r, "高校思政课直播课堂").findViewById(R.id.course_item_center_tv)).getText().toString());
        tap(r, "名师讲座");
        // A lecture that is running shows the playing icon on its row.
        assertEquals(View.VISIBLE, row(r, "教育家讲坛：因材施教").findViewById(R.id.course_item_playing_iv).getVisibility());
        View seat = row(r, "名师讲座：阅读与写作");
        assertEquals("预约", right(seat).getText().toString());
        // Tapping 预约 grabs a seat, and the toast confirms it, but the row keeps its old label
        // until a pull-to-refresh reloads the list and shows 已报名.
        right(seat).performClick();
        settle("seat taken", () -> "抢座报名成功".equals(ShadowToast.getTextOfLatestToast()));
        pull(list(r, "名师讲座：阅读与写作"));
        settle("refreshed row", () -> "已报名".equals(right(row(r, "名师讲座：阅读与写作")).getText().toString()));
    }

    @Test
    public void rowOpensDetailWithHeaderAndTabs() {
        CourseDetailActivity d = detail(enter("student01@hep.example", "123456"), "小学语文教学能力提升研修班");
        View r = root(d);
        assertEquals("小学语文教学能力提升研修班", ((TextView) d.findViewById(R.id.txtCourseName)).getText().toString());
        assertEquals("主讲：王芳 李明", ((TextView) d.findViewById(R.id.txtExtra)).getText().toString());
        assertEquals("开课日期:2024-11-05至2024-11-06", ((TextView) d.findViewById(R.id.txtExtra1)).getText().toString());
        assertEquals("报名", ((TextView) see(r, "报名")).getText().toString());
        // The intro is rendered through loadDataWithBaseURL on the first WebView in the tree, so
        // the check reads the HTML handed to the shadow and not any on-screen text.
        WebView intro = (WebView) views(r).stream().filter(v -> v instanceof WebView).findFirst().get();
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("集中面授、分组研讨"));
        // The chapter list shows first; each tap switches the detail's content to that tab's
        // items.
        see(r, "第一单元 课程导入");
        tap(r, "互动活动");
        see(r, "培训需求调查");
        tap(r, "课件下载");
        see(r, "开班讲话录音");
    }

    @Test
    public void microCellOpensDetailWhoseLearnNowPlays() {
        // Entering with null credentials opens the hall without an account.
        MainActivity main = enter(null, null);
        tap(root(main), "微课");
        // Selecting the micro-course tab must not start any activity; only tapping a cell opens a
        // detail.
        assertNull(shadowOf(main).peekNextStartedActivity());
        tap(root(main), "如何设计课堂提问");
        CourseDetailActivity d = next(main, CourseDetailActivity.class);
        assertEquals("主讲：吴老师", ((TextView) see(root(d), "主讲：吴老师")).getText().toString());
        // 立即学习 starts the player with the course in the serializable "course" extra, and the
        // player lists that course's comments.
        tap(root(d), "立即学习");
        PlayActivity play = next(d, PlayActivity.class);
        assertEquals("如何设计课堂提问", ((com.gensee.entity.BaseCourse) play.getIntent().getSerializableExtra("course")).getTitle());
        see(root(play), "评论(2)");
        see(root(play), "课程内容很实用。");
    }

    @Test
    public void commentTabListsAndPostsComments() {
        CourseDetailActivity d = detail(enter("student01@hep.example", "123456"), "中学数学教师集中培训");
        View r = root(d);
        tap(r, "课程评论");
        see(r, "评论(2)");
        ListView lv = list(r, "老师讲得很清楚。");
        // An empty comment is refused with a toast before any request goes out.
        d.findViewById(R.id.btnComment).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.editComment, "案例分析很有启发。");
        d.findViewById(R.id.btnComment).performClick();
        // The count goes from 2 to 3, and the new comment sits at the first data position after
        // the header views, so the list is newest first.
        see(r, "评论(3)");
        assertEquals("案例分析很有启发。", ((com.gensee.entity.Comment) lv.getItemAtPosition(lv.getHeaderViewsCount())).getCommentContent());
    }

    @Test
    public void commentInputShowsOnlyForTheCoursesStates() {
        MainActivity main = enter("student01@hep.example", "123456");
        CourseDetailActivity open = detail(main, "小学语文教学能力提升研修班");
        // The open centralized course hides the comment bar.
        assertEquals(View.GONE, open.findViewById(R.id.linCommentBottom).getVisibility());
        // The hall root stays usable after a detail has been started, so a second row can be
        // tapped without going back.
        tap(root(main), "现代教育技术");
        CourseDetailActivity online = next(main, CourseDetailActivity.class);
        // Waiting for the comment count before the visibility check lets the online detail finish
        // loading first.
        see(root(online), "评论(2)");
        assertEquals(View.VISIBLE, online.findViewById(R.id.linCommentBottom).getVisibility());
    }

    @Test
    public void freeAccessDetailShowsSignedInTabsAsPlainPages() {
        // Without an account, tabs that normally need sign-in still open, but as plain pages.
        CourseDetailActivity d = detail(enter(null, null), "中学数学教师集中培训");
        tap(root(d), "课程作业");
        // The page counts as loaded once a second TextView reading 课程作业 appears next to the tab
        // label itself.
        settle("the task page", () -> views(root(d)).stream()
                .filter(v -> v instanceof TextView && "课程作业".equals(((TextView) v).getText().toString())).count() == 2);
        assertEquals(View.GONE, d.findViewById(R.id.linCommentBottom).getVisibility());
    }

    @Test
    public void webPagesOpenFromPlayerMiAndCampusTabs() {
        MainActivity main = enter("student01@hep.example", "123456");
        View r = root(main);
        tap(r, "名师讲座");
        // On a running lecture the right-hand action opens the live page, whose WebView loads the
        // lecture URL.
        right(row(r, "教育家讲坛：因材施教")).performClick();
        CentralizeActivity live = next(main, CentralizeActivity.class);
        WebView web = live.findViewById(R.id.webView);
        assertEquals("http://media.service.example/live/401", shadowOf(web).getLastLoadedUrl());
        // The literal string "null" as the URL extra is rejected with the invalid-address toast
        // instead of being loaded.
        Robolectric.buildActivity(CentralizeActivity.class,
                new Intent().putExtra("centralize.url", "null")).setup();
        assertEquals("课程地址无效", ShadowToast.getTextOfLatestToast());
        // The personal-centre item starts a web activity and passes its page URL in the key_value
        // extra.
        tap(r, "个人中心");
        tap(r, "党建学习");
        DangjianWebViewActivity study = next(main, DangjianWebViewActivity.class);
        assertEquals("http://study.portal.example", study.getIntent().getStringExtra("key_value"));
        // The 我的课程 tab offers the campus edition, which starts XyActivity.
        tap(r, "我的课程");
        tap(r, "校园版");
        next(main, XyActivity.class);
    }

    @Test
    public void fullPagesOfTheHallLoadMoreOnScrolling() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(new File("stubs/server/seed.json").toPath())).getAsJsonObject();
        JsonArray courses = seed.getAsJsonArray("courses");
        // Appends 16 copies of the second seed course, with ids 900 to 915 and titles 研修班0 to
        // 研修班15, each without its interactions entry.
        for (int i = 0; i < 16; i++) {
            JsonObject c = courses.get(1).getAsJsonObject().deepCopy();
            c.addProperty("id", String.valueOf(900 + i));
            c.remove("interactions");
            c.getAsJsonObject("course").addProperty("Title", "研修班" + i);
            courses.add(c);
        }
        File f = File.createTempFile("seed", ".json");
        Files.writeString(f.toPath(), seed.toString(), StandardCharsets.UTF_8);
        // The server restarts on port 0, so the system picks a free port, and the proxy port
        // property is pointed at it so the app's requests reach the enlarged seed.
        server.stop();
        server = StandInServer.start(0, f);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        MainActivity main = enter(null, null);
        ListView lv = list(root(main), "中学数学教师集中培训");
        // The first page holds 15 data rows, the page size, once header and footer views are left
        // out of the adapter count.
        assertEquals(15, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // The last adapter position is the footer, which is the 查看更多 button at the end of the
        // list.
        TextView more = (TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv);   // scrolled to the end
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // The second page adds 3 rows, for 18 in all. The list is then complete, so the footer is
        // removed, which the next assertion confirms.
        settle("the second page", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 18);
        assertEquals(0, lv.getFooterViewsCount());
    }

    @Test
    public void listAndDetailRepliesAreReadByTheMenuCodesSuffix() {
        // Pairs a menu code with the simple class name expected for its items; CB0003 expects no
        // list at all.
        String[][] cases = {{"CB0001", "CentralizedCourse"}, {"CB0005", "CentralizedCourse"}, {"CB0006", "CentralizedCourse"},
                {"CB0002", "OnlineCourse"}, {"MC0007", "OnlineCourse"}, {"CB0004", "Micro"}, {"CB0003", null}};
        for (String[] c : cases) {
            com.gensee.service.req.ReqQueryListByPage req = new com.gensee.service.req.ReqQueryListByPage();
            req.setMenuCode(c[0]);
            // An empty token queries as a visitor.
            req.setUserToKen("");
            req.setPageNo(1);
            req.setPageSize(15);
            // Holds the list reply and the detail reply, because the callbacks can only write into
            // an effectively final reference.
            com.gensee.service.RespBase[] got = new com.gensee.service.RespBase[2];
            com.gensee.service.HEPMSProxy.queryListByPaging(req, resp -> got[0] = resp);
            waitFor(c[0], () -> got[0] != null);
            java.util.List<?> list = (java.util.List<?>) got[0].getData();
            if (c[1] == null) {
                assertNull(list);
                continue;
            }
            // The menu code is the assertion message, so a failure names the code that broke.
            assertEquals(c[0], c[1], list.get(0).getClass().getSimpleName());
            com.gensee.service.req.ReqQueryDetails d = new com.gensee.service.req.ReqQueryDetails();
            d.setMenuCode(c[0]);
            d.setCourseId(((com.gensee.entity.BaseCourse) list.get(0)).getId());
            com.gensee.service.HEPMSProxy.queryDetails(d, resp -> got[1] = resp);
            waitFor(c[0] + " detail", () -> got[1] != null);
            com.gensee.entity.BaseCourse detail = (com.gensee.entity.BaseCourse) got[1].getData();
            assertEquals(c[1], detail.getClass().getSimpleName());
            // Each detail reply carries seven menu entries, whichever class it is parsed as.
            assertEquals(7, detail.getCourseMenuList().size());
        }
    }
}
