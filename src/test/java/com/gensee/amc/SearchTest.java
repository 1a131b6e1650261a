/*
 * Tests the search screen opened from the main screen's right button. A popup list picks the child
 * menu that the search covers, text is typed, and the search button is pressed. Results are read
 * from the items of base_lv's adapter: each Course adds its title, a row of a micro grid is a List
 * of Micro cells flattened in order, and a String item is a message shown in place of results. The
 * single test runs its steps in a fixed order, each building on the last: blank text, a micro
 * search that is then narrowed to check row recycling, a course search, a repeated search with the
 * server down, and a search after the server restarts.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.entity.Course;
import com.gensee.entity.Micro;
import com.gensee.personalinfo.PersonalInfoTest;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;

/** Searching the current tab's courses (or micro-courses) by a child menu and a text. */
public class SearchTest extends StandInTest {

    /** The titles the list shows (a micro grid's rows by cell), or the message it shows instead. */
    private static List<String> titles(SearchActivity s) {
        // Returns an empty list when there is no base_lv or no adapter yet, so a wait on the size
        // simply keeps retrying.
        List<String> out = new ArrayList<>();
        ListView lv = s.findViewById(R.id.base_lv);
        ListAdapter a = lv == null ? null : lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Header and footer positions of a wrapped adapter give items of none of these three
            // types, so they are skipped.
            if (a.getItem(i) instanceof Course) {
                out.add(((Course) a.getItem(i)).getTitle());
            } else if (a.getItem(i) instanceof List) {
                ((List<?>) a.getItem(i)).forEach(m -> out.add(((Micro) m).getTitle()));
            } else if (a.getItem(i) instanceof String) {
                out.add((String) a.getItem(i));
            }
        }
        return out;
    }

    /** The names a micro grid's row shows in its visible cells. */
    private static List<String> shown(View row) {
        List<String> out = new ArrayList<>();
        // Each pair holds a cell's container id and the id of its name text. A grid row has three
        // cells, and a cell counts only while its container is VISIBLE.
        int[][] cells = {{R.id.micro_item_ly, R.id.micro_name_tv}, {R.id.micro_item1_ly, R.id.micro_name1_tv},
                {R.id.micro_item2_ly, R.id.micro_name2_tv}};
        for (int[] c : cells) {
            if (row.findViewById(c[0]).getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.findViewById(c[1])).getText().toString());
            }
        }
        return out;
    }

    private static void choose(SearchActivity s, int condition) {
        s.findViewById(R.id.tv_condition).performClick();
        // Clicking the condition label shows a popup window; the condition list is taken from the
        // most recent popup's content.
        ListView conditions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_conditions);
        // The item is clicked by position with a null view. With 3 the label is asserted to switch
        // to the micro-course menu, and with 1 to the online-course menu.
        conditions.performItemClick(null, condition, 0);
    }

    private static void search(SearchActivity s, String text) {
        type(s, R.id.editSearch, text);
        s.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchesTheChosenChildMenuAndIgnoresEmptyOrRepeatedText() throws Exception {
        MainActivity main = PersonalInfoTest.signIn("student01@hep.example", "123456");
        main.findViewById(R.id.btnRight).performClick();
        SearchActivity s = next(main, SearchActivity.class);
        assertEquals("集中培训", ((TextView) s.findViewById(R.id.tv_condition)).getText().toString());
        search(s, "  ");
        // A search on blank text is ignored, which the test checks by the results container having
        // no child views.
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.relNavBoay)).getChildCount());

        choose(s, 3);
        assertEquals("微课", ((TextView) s.findViewById(R.id.tv_condition)).getText().toString());
        search(s, "课堂");
        waitFor("the micro-course search", () -> titles(s).size() == 2);
        ListView grid = s.findViewById(R.id.base_lv);
        // The first data row, counted after any headers, is kept so it can be passed back as the
        // recycled view once the results shrink.
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        search(s, "分钟");
        waitFor("the narrower micro-course search", () -> titles(s).size() == 1);
        assertEquals(List.of("一分钟了解翻转课堂"), titles(s));
        // Rebinding the old row for a one-result search must hide the cells used before. The row
        // must then show exactly the one remaining name, not the two from the earlier search.
        assertEquals(titles(s), shown(grid.getAdapter().getView(grid.getHeaderViewsCount(), row, grid)));   // the row recycled

        choose(s, 1);
        assertEquals("在线课程", ((TextView) s.findViewById(R.id.tv_condition)).getText().toString());
        search(s, "教学");
        waitFor("SearchListByPaging", () -> !titles(s).isEmpty());
        assertEquals(List.of("课堂教学评价"), titles(s));

        server.stop();          // a repeated search would now fail and clear the list
        search(s, "教学");
        // Gives a request, if one was sent despite the repeated text, time to fail before the list
        // is checked as unchanged.
        Thread.sleep(500);
        waitFor("idle", () -> true);
        assertEquals(List.of("课堂教学评价"), titles(s));

        server.stop();
        // Port 0 lets the new server take any free port, and the proxy property is updated so the
        // app's requests reach it.
        server = StandInServer.start(0);      // the service restarted: the session is gone
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        choose(s, 3);
        search(s, "课堂");
        // The session is gone on the new server, so the micro search is expected to yield a single
        // String item carrying the session-expired message.
        waitFor("the failed micro-course search", () -> List.of("登录已失效，请重新登录").equals(titles(s)));
    }
}
