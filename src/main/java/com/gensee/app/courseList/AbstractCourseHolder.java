/*
 * Loads a paged list of CourseKeDan items for one menu tab and hands it to a course adapter that
 * each subclass creates in initComp. getRemoteData requests the inherited currentPage with a page
 * size of 15. It turns the reply into action 100, which carries the RespBase, or action 17, which
 * carries an error string; these are the two codes onMessage handles. On success the page is
 * merged into allCourseList and load-more stays on only after a full page. Subclasses must assign
 * courseAdapter before any reply arrives, because onMessage and notifyData use it without a null
 * check.
 */
package com.gensee.app.courseList;

import android.util.Log;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.adapter.courselist.AbstractCourseAdapter;
import com.gensee.app.AbstractLvHolder;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CourseKeDan;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqPreparationList;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表父类抽象holder
 */
public abstract class AbstractCourseHolder extends AbstractLvHolder {

    /**
     * Rows gathered across pages. This list is only assigned in initComp, so the adapter is always
     * given the same list.
     */
    protected List<CourseKeDan> allCourseList;
    protected AbstractCourseAdapter courseAdapter;
    private OnDataResponser mResponser;

    private static final String TAG = "AbstractCourseHolder";

    public AbstractCourseHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        allCourseList = new ArrayList<>();
    }

    public void setmResponser(OnDataResponser mResponser) {
        this.mResponser = mResponser;
    }

    public void notifyData() {
        courseAdapter.notifyData();
    }

    @Override
    protected void initData(Object obj) {

    }

    @Override
    protected void getRemoteData(String msg) {
    }

    @Override
    public void onMessage(int action, Object obj) {
        super.onMessage(action, obj);
        switch (action) {
            case 100:
                GenseeLog.i("onRefresh end");
                // A refresh reply starts the list again from empty, and any other reply ends a
                // load-more. If the reply's data is null, the adapter is not updated.
                if (bPullRefresh) {
                    bPullRefresh = false;
                    allCourseList.clear();
                    onLvReLoad();
                } else {
                    lv.stopLoadMore();
                }
                RespBase respBase = (RespBase) obj;
                List<CourseKeDan> courses = (List<CourseKeDan>) respBase
                        .getData();
                if (courses != null) {
                    if(mResponser != null){
                        mResponser.onDataResp(courses.size(),menu.getMenuCode());
                    }
                    // A full page of 15 means more may follow. For example, 15 rows on page 1 move
                    // currentPage to 2 and show the footer, while 9 rows remove the footer and
                    // turn load-more off.
                    if (courses.size() >= 15) {
                        ++currentPage;
                        lv.addFootView();
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.removeFootView();
                        lv.setPullLoadEnable(false);
                    }
                    addNewCourse(courses);
                    Log.e("courseList",menu.getMenuCode());
                    courseAdapter.setCourseList(allCourseList,menu.getMenuCode(),getString(R.string.err_no_course));
                }
                break;
            case 17:
                String err = (String) obj;
                if (err == null) {
                    err = getString(R.string.err_no_course);
                }
                courseAdapter.setCourseList(allCourseList,menu.getMenuCode(),err);
                lv.stopRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Skips leading items that allCourseList already contains until the first new one, then
     * appends that item and every later item without checking. Example: the list [A,B] and the
     * page [B,C,D] give [A,B,C,D], and a page of [A,B] adds nothing.
     */
    private void addNewCourse(List<CourseKeDan> courses) {
        boolean bAdd = false;
        for (int i = 0; i < courses.size(); i++) {
            CourseKeDan course = courses.get(i);
            if (!bAdd) {
                if (!allCourseList.contains(course)) {
                    allCourseList.add(course);
                    bAdd = true;
                }
            } else {
                allCourseList.add(course);
            }
        }
    }

    @Override
    protected void getRemoteData() {
        GenseeLog.d("queryListByPaging");
        ReqPreparationList req = new ReqPreparationList(ConfigAccount.getIns()
                .getUserInfo());
        req.setPageNo(currentPage);
        req.setPageSize(15);
        HEPMSProxy.PreparationList(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase resp) {
                // A result code of 0 means success. Any other code sends the server message, or
                // the default no-course text when that message is empty.
                if (resp.getResCode() == 0) {
                    sendMessage(100, resp);
                } else {
                    String msg = resp.getMsg();
                    sendMessage(17,
                            HepStringUtil.isEmpty(msg) ? getString(R.string.err_no_course) : msg);
                }
            }
        });
    }


    /**
     * Receives the row count of each successful page together with the tab's menu code.
     */
    public interface OnDataResponser{
        void onDataResp(int count,String tag);
    }
}
