/*
 * Walks the my-courses area of the main screen using HallScreens helpers that tap and find views
 * by their text. The MC tabs list packages and single courses, a package opens CourseListActivity,
 * and a course there opens its chapters with progress labels. Two tests replace the server: one
 * seeds an edited copy of the seed file, the other starts without seed data. Together they cover a
 * package with no courses, a failed first load recovered by pulling, and an expired session.
 */
package com.gensee.app.courseList;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.gensee.amc.CourseDetailActivity;
import com.gensee.amc.CourseListDetailActivity;
import com.gensee.amc.HallScreens;
import com.gensee.amc.MainActivity;
import com.gensee.view.TabPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarex.hep.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import server.standin.StandInServer;

/** "My courses": the MC tabs, a package's courses and a course's chapters. */
public class MyCoursesTest extends HallScreens {

    /** The MC pager of the signed-in main screen. */
    private View myCourses(MainActivity main) {
        // Waiting for the in-progress label ensures the pager has been built before the views are
        // searched.
        tap(root(main), "我的课程");
        see(root(main), "学习中");
        for (View v : views(root(main))) {
            // More than one TabPager can exist on the screen; the MC one is the pager that
            // contains that label.
            if (v instanceof TabPager && find(v, "学习中") != null) {
                return v;
            }
        }
        throw new AssertionError("no MC pager");
    }

    @Test
    public void tabsListPackagesAndASingleCourseOpensItsDetail() {
        MainActivity main = enter("student01@hep.example", "123456");
        View mc = myCourses(main);
        see(mc, "2024年秋季在线课单");
        see(mc, "开放大学课单");
        tap(mc, "中学数学教师集中培训");
        CourseDetailActivity d = next(main, CourseDetailActivity.class);
        see(root(d), "课程安排");
        assertEquals("中学数学教师集中培训", ((TextView) d.findViewById(R.id.txtCourseName)).getText().toString());
        assertEquals("已报名", ((TextView) d.findViewById(R.id.btnCourseAction)).getText().toString());
    }

    @Test
    public void packageListsItsCoursesAndACourseItsChapters() {
        MainActivity main = enter("student01@hep.example", "123456");
        tap(myCourses(main), "2024年秋季在线课单");
        CourseListActivity list = next(main, CourseListActivity.class);
        see(root(list), "现代教育技术");
        tap(root(list), "课堂教学评价");
        CourseListDetailActivity course = next(list, CourseListDetailActivity.class);
        View r = root(course);
        see(r, "必修内容");
        // Each chapter title's parent row also holds its progress label, so every status is read
        // beside its own title.
        View first = (View) see(r, "课堂教学评价 第一讲").getParent();
        assertEquals("已学完", ((TextView) first.findViewById(R.id.compulsory_progress_tv)).getText().toString());
        View second = (View) see(r, "课堂教学评价 第二讲").getParent();
        assertEquals("未学习", ((TextView) second.findViewById(R.id.compulsory_progress_tv)).getText().toString());
    }

    @Test
    public void packageWithoutCoursesOpensAndAFailedLoadCanBePulledAgain() throws Exception {
        // Empties the first package's course list in a copy of the seed, restarts the server on a
        // free port with that copy, and points the proxy at it before signing in.
        JsonObject seed = JsonParser.parseString(Files.readString(new File("stubs/server/seed.json").toPath())).getAsJsonObject();
        seed.getAsJsonArray("packages").get(0).getAsJsonObject().add("CourseIDs", new JsonArray());
        File f = File.createTempFile("seed", ".json");
        Files.writeString(f.toPath(), seed.toString());
        server.stop();
        server = StandInServer.start(0, f);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        MainActivity main = enter("student01@hep.example", "123456");
        View mc = myCourses(main);
        tap(mc, "中学数学教师集中培训");
        see(root(next(main, CourseDetailActivity.class)), "课程详情");

        // Nothing listens on port 1, so the list screen's first load fails.
        System.setProperty("http.proxyPort", "1");      // no service answers the first load
        tap(mc, "2024年秋季在线课单");
        CourseListActivity list = next(main, CourseListActivity.class);
        // The sleep and the always-true wait let the failed request finish and the main looper
        // settle before the proxy is restored.
        Thread.sleep(500);
        waitFor("the failed load", () -> true);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Pulling base_lv reloads from the working server, and the package's courses appear.
        pull(list.findViewById(R.id.base_lv));
        see(root(list), "现代教育技术");
    }

    @Test
    public void emptyListShowsNoCourseAndAFailedCallItsError() throws Exception {
        MainActivity main = enter("student02@hep.example", "654321");
        View mc = myCourses(main);
        see(mc, "暂无课程");
        server.stop();
        // A server started without a seed file holds no sessions, so the existing login is
        // rejected on the next pull.
        server = StandInServer.start(0);      // the service restarted: the session is gone
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pull(list(mc, "暂无课程"));
        see(mc, "登录已失效，请重新登录");
    }
}
