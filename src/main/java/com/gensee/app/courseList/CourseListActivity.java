/*
 * Shows the courses inside one CourseKeDan, passed in the intent extra "course_kedan", in an
 * XListView with pull-to-refresh and load-more. onRefresh and onLoadMore both call getRemoteData,
 * which requests the list by the kedan ID and handles the reply on the UI thread. bPullRefresh
 * tells the reply whether to replace the rows or append to them. New rows are merged into
 * courseLists, and the adapter is handed that same list each time.
 */
package com.gensee.app.courseList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.CourseListAdapter;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CourseKeDan;
import com.gensee.entity.CourseList;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqCourseList;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepDateUtil;
import com.gensee.xlistview.XListView;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class CourseListActivity extends NavActivity implements
        XListView.IXListViewListener {

    private CourseKeDan courseKeDan;
    private CourseListAdapter courseKeDanAdapter;

    private XListView lv;

    /**
     * Reset to 1 by onRefresh and raised by one after each full page.
     */
    private int currentPage = 1;

    /**
     * A reply with at least this many rows counts as a full page that may have more after it.
     */
    public static final int COURSE_PAGE_COUNT = 15;

    private ArrayList<CourseList> courseLists;

    @Override
    protected void onTitleInit(Button btnLeft, ImageView ivLeft,
                               TextView tvTitle, Button btnRight, ImageView ivRight, ImageView ivMore) {
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_list_layout);
        // Read before initView, because the adapter and every request use it; a missing extra
        // leaves it null.
        courseKeDan = (CourseKeDan) this.getIntent().getSerializableExtra(
                "course_kedan");
        setNavText(null, "我的课单", null);
        initView();
    }

    private void initView() {
        lv = (XListView) findViewById(R.id.base_lv);
        lv.setXListViewListener(this);
        lv.setPullLoadEnable(false);
        lv.setHeaderDividersEnabled(false);
        lv.setFooterDividersEnabled(false);
        courseLists = new ArrayList<>();
        courseKeDanAdapter = new CourseListAdapter(this, courseKeDan);
        lv.setAdapter(courseKeDanAdapter);
        // Starts the first load as a refresh, which sets bPullRefresh so that the reply clears the
        // list and stops the header.
        onRefresh();
    }


    private void getRemoteData() {
        ReqCourseList req = new ReqCourseList(ConfigAccount.getIns()
                .getUserInfo());
        req.setEnrchoid(courseKeDan.getID());
        HEPMSProxy.CourseList(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(final RespBase resp) {
                final int code = resp.getResCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            if (bPullRefresh) {
                                bPullRefresh = false;
                                courseLists.clear();
                                lv.stopRefresh();
                                lv.setRefreshTime(HepDateUtil.getStringDate());
                            } else {
                                lv.stopLoadMore();
                            }
                            CourseKeDan data = (CourseKeDan) resp.getData();
                            // This local list shadows the field, which is why the adapter is given
                            // CourseListActivity.this.courseLists below.
                            ArrayList<CourseList> courseLists = data
                                    .getCourseList();
                            if (null != courseLists) {
                                // Example: 15 rows raise currentPage and show the load-more
                                // footer, while 6 rows remove the footer and turn load-more off.
                                if (courseLists.size() >= COURSE_PAGE_COUNT) {
                                    ++currentPage;
                                    lv.addFootView();
                                    lv.setPullLoadEnable(true);
                                } else {
                                    lv.removeFootView();
                                    lv.setPullLoadEnable(false);
                                }
                                addNewCourse(courseLists);
                                courseKeDanAdapter.notifyData(CourseListActivity.this.courseLists);
                            }

                        } else {
                            // On failure the rows already loaded stay on screen; the refresh or
                            // load-more ends, so a later pull can try again.
                            bPullRefresh = false;
                            courseKeDanAdapter.notifyData(CourseListActivity.this.courseLists);
                            lv.stopRefresh();
                            lv.stopLoadMore();
                        }
                    }
                });
            }
        });
    }

    /**
     * Leading rows already held are skipped until the first new one, after which every row is
     * appended without checking. For example, [A,B] plus [B,C] gives [A,B,C].
     */
    private void addNewCourse(ArrayList<CourseList> newList) {
        boolean bAdd = false;
        for (int i = 0; i < newList.size(); i++) {
            CourseList course = newList.get(i);
            if (!bAdd) {
                if (!courseLists.contains(course)) {
                    courseLists.add(course);
                    bAdd = true;
                }
            } else {
                courseLists.add(course);
            }
        }
    }

    /**
     * Stays true while a refresh reply is pending. A second onRefresh during that time is ignored,
     * and the reply clears the flag again.
     */
    private boolean bPullRefresh = false;

    @Override
    public void onRefresh() {
        if (bPullRefresh)
            return;
        GenseeLog.e("onRefresh start");
        bPullRefresh = true;
        currentPage = 1;
        getRemoteData();
    }

    @Override
    public void onLoadMore() {
        // This has no guard, so load-more calls are not held back while a request is pending.
        getRemoteData();
    }
}
