/*
 * Base class for course list screens that page through courses from the service, either as a plain
 * listing for the holder's menu or as a keyword search. The two getRemoteData overloads build
 * paged requests from the menu, the current page and the logged-in user. Their callbacks post 100
 * or 102 on success and 17 or 18 on failure. onMessage merges each page into allCourseList,
 * advances the paging, notifies the optional OnDataResponser and hands the whole list to
 * courseAdapter. Subclasses must create courseAdapter and attach it to lv in initComp, after
 * calling super.
 */
package com.gensee.app.course;

import android.util.Log;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.adapter.course.AbstractCourseAdapter;
import com.gensee.app.AbstractLvHolder;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.Course;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryListByPage;
import com.gensee.service.req.ReqSearchListByPage;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCourseHolder extends AbstractLvHolder {
    private static final String TAG = "AbstractCourseHolder";
    protected AbstractCourseAdapter courseAdapter;
    /**
     * Holds all loaded pages in order. It is created in initComp and cleared on a pull refresh or
     * a failed search.
     */
    protected List<Course> allCourseList;

    public AbstractCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }

    @Override
    protected void initData(Object extra) {
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        allCourseList = new ArrayList<>();
    }

    private OnDataResponser mResponser;

    /**
     * Receives the size of each loaded page, not the running total, together with the menu code.
     */
    public interface OnDataResponser {
        void onDataResp(int count, String menuCode);
    }

    public void setmResponser(OnDataResponser mResponser) {
        this.mResponser = mResponser;
    }

    /**
     * Needs courseAdapter, which only subclasses assign.
     */
    public void notifyData() {
        courseAdapter.notifyData();
    }


    @Override
    public void onMessage(int what, Object obj) {
        super.onMessage(what, obj);
        switch (what) {
            case 100: {
                GenseeLog.i("onRefresh end");
                // A pull refresh starts the list over. Otherwise this response ends a load-more
                // and only stops its spinner.
                if (bPullRefresh) {
                    bPullRefresh = false;
                    allCourseList.clear();
                    onLvReLoad();
                } else {
                    lv.stopLoadMore();
                }
                RespBase resp = (RespBase) obj;
                List<Course> courseList = (List<Course>) resp.getData();
                if (null != courseList) {

                    if (mResponser != null) {
                        mResponser.onDataResp(courseList.size(), menu.getMenuCode());
                    }

                    // A full page of COURSE_PAGE_COUNT means more may follow, so the page number
                    // advances and load-more stays on. A shorter page, including an empty one,
                    // ends paging.
                    if (courseList.size() >= COURSE_PAGE_COUNT) {
                        currentPage++;
                        lv.addFootView();
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.removeFootView();
                        lv.setPullLoadEnable(false);
                    }
                    addNewCourse(courseList);
                    Log.e("courseList", menu.getMenuCode());
                    courseAdapter.setCourseList(allCourseList, menu.getMenuCode(), getString(R.string.err_no_course));
                }

                break;
            }
            // Follows the same flow as 100 but for search results; the only difference is the
            // extra true passed to setCourseList.
            case 102: {
                GenseeLog.i("onRefresh end");
                if (bPullRefresh) {
                    bPullRefresh = false;
                    allCourseList.clear();
                    onLvReLoad();
                } else {
                    lv.stopLoadMore();
                }
                RespBase resp = (RespBase) obj;
                List<Course> courseList = (List<Course>) resp.getData();
                if (null != courseList) {

                    if (mResponser != null) {
                        mResponser.onDataResp(courseList.size(), menu.getMenuCode());
                    }

                    if (courseList.size() >= COURSE_PAGE_COUNT) {
                        currentPage++;
                        lv.addFootView();
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.removeFootView();
                        lv.setPullLoadEnable(false);
                    }
                    addNewCourse(courseList);
                    Log.d(TAG, "searchListByPage Course = " + courseList.size());
                    courseAdapter.setCourseList(allCourseList, menu.getMenuCode(), getString(R.string.err_no_course), true);
                }

                break;
            }
            // A failed listing keeps what is already loaded and shows the message. When no message
            // was given, it shows the no-course text.
            case 17:
                courseAdapter.setCourseList(allCourseList, menu.getMenuCode(), null == obj ? getString(R.string.err_no_course) : (String) obj);
                lv.stopRefresh();
                break;
            // A failed search clears the list and resets bPullRefresh before showing the message.
            case 18:
                allCourseList.clear();
                bPullRefresh = false;
                courseAdapter.setCourseList(allCourseList, menu.getMenuCode(), null == obj ? getString(R.string.err_no_course) : (String) obj);
                lv.stopRefresh();
                break;
        }
    }

    // Appends the items from the first one not yet in allCourseList onward
    private void addNewCourse(List<Course> newList) {
        // With allCourseList [A, B] and a page [B, C, D], B is skipped and C and D are appended.
        // contains relies on Course equality.
        boolean beginAdd = false;
        for (int i = 0; i < newList.size(); i++) {
            Course course = newList.get(i);
            if (!beginAdd && !allCourseList.contains(course)) {
                allCourseList.add(course);
                beginAdd = true;
            } else if (beginAdd) {
                allCourseList.add(course);
            }
        }
    }

    @Override
    protected void getRemoteData() {
        GenseeLog.d("queryListByPaging");
        ReqQueryListByPage request = new ReqQueryListByPage();
        request.setMenuCode(menu.getMenuCode());
        request.setMenuShowType(menu.getMenuShowType());
        request.setPageSize(COURSE_PAGE_COUNT);
        request.setPageNo(currentPage);

        // With no logged-in user, the request goes out with an empty token and user id 0.
        String uToken = "";
        int uId = 0;
        UserInfo info = ConfigAccount.getIns().getUserInfo();
        if (null != info) {
            uToken = info.getUserToken();
            uId = info.getUserId();
        }
        request.setUserToKen(uToken);
        request.setUserId(uId);
        HEPMSProxy.queryListByPaging(request, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
                GenseeLog.d("queryListByPaging OnResp = " + respBase);
                if (respBase.getResCode() == 0) {
                    sendMessage(100, respBase);
                } else {
                    // An empty server message is replaced by the no-course text before it reaches
                    // case 17.
                    String msg = respBase.getMsg();
                    sendMessage(17, HepStringUtil.isEmpty(msg) ? getString(R.string.err_no_course) : msg);
                }
            }
        });
    }

    @Override
    protected void getRemoteData(String key) {
        GenseeLog.d("queryListByPaging");
        ReqSearchListByPage request = new ReqSearchListByPage();
        request.setMenuCode(menu.getMenuCode());
        request.setMenuShowType(menu.getMenuShowType());
        request.setPageSize(COURSE_PAGE_COUNT);
        request.setPageNo(currentPage);
        // The key is passed as given. Paging uses the same currentPage counter as the plain
        // listing.
        request.setSearchName(key);

        String uToken = "";
        int uId = 0;
        UserInfo info = ConfigAccount.getIns().getUserInfo();
        if (null != info) {
            uToken = info.getUserToken();
            uId = info.getUserId();
        }
        request.setUserToKen(uToken);
        request.setUserId(uId);
        HEPMSProxy.searchListByPaging(request, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
                // Search results post 102 and search failures post 18, so onMessage can tell them
                // apart from the plain listing.
                if (respBase.getResCode() == 0) {
                    sendMessage(102, respBase);
                } else {
                    String msg = respBase.getMsg();
                    sendMessage(18, HepStringUtil.isEmpty(msg) ? getString(R.string.err_no_course) : msg);
                }
            }
        });
    }
}
