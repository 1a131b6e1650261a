/*
 * Shows a paged list of comments with a total counter and an input box for posting new ones. The
 * constructor can seed the list from an ActivityDetail. getRemoteData requests pages of 15 and
 * posts message 302 on success. onMessage then merges each page into commentList, and updateData
 * refreshes the counter and the adapter. A successful post through sendComment sets isSend and
 * posts 300, which calls onRefresh. menuCode, interactionId and courseId come from the setters and
 * should be set before loading or posting.
 */
package com.gensee.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.ThemeCommentAdapter;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.ActivityDetail;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.ThemeComment;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqActivityCommentList;
import com.gensee.service.req.ReqReleaseComment;
import com.gensee.service.resp.RespActivityCommentList;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeCommentHolder extends AbstractLvHolder {
    private TextView tvCount;
    private Button btnSend;
    private EditText edtContent;

    /**
     * Holds the comments from every page loaded so far, in load order. It is cleared on a pull
     * refresh and is always handed to the adapter in full.
     */
    private List<ThemeComment> commentList = new ArrayList<>();
    private ThemeCommentAdapter commentAdapter;

    /**
     * Set when a post succeeds. While it is set, getRemoteData asks for page 1 and updateData
     * scrolls to the top; updateData then clears it.
     */
    private boolean isSend = false;
    private ActivityDetail activityDetail;

    private String courseId;
    /**
     * Holds the seeded list size at construction, then the server's DataRecordsCount.
     */
    private int totalCount;
    /**
     * Only the value 8 is checked; in that case the send button shows a toast and posts nothing.
     */
    private int courseState;
    private String menuCode;
    private String interactionId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public ThemeCommentHolder(View rootView, Object arg, ActivityDetail activityDetail) {
        super(rootView, arg);
        this.activityDetail = activityDetail;
        if (activityDetail != null) {
            List<ThemeComment> list = activityDetail.getCommentList();
            // A missing or empty seed leaves the counter and adapter untouched. updateData calls
            // tvCount and commentAdapter, so initComp must have bound them by this point.
            if (list != null && list.size() > 0) {
                totalCount = list.size();
                updateData(list, totalCount);
                onRefreshTime();
            }
        }
    }

    public void onResume() {
    }

    @Override
    public void onMessage(int what, Object obj) {
        super.onMessage(what, obj);
        switch (what) {
            case 301:
            case 302:
                // A pull refresh replaces the list, so old items are dropped before merging.
                // Otherwise this response ends a load-more and only its spinner stops.
                if (bPullRefresh) {
                    bPullRefresh = false;
                    commentList.clear();
                    onLvReLoad();
                } else {
                    lv.stopLoadMore();
                }
                RespActivityCommentList resp = (RespActivityCommentList) obj;

                // The header shows the server's total rather than commentList.size(), so it can
                // exceed what has been loaded.
                totalCount = resp.DataRecordsCount;
                ActivityDetail detail = (ActivityDetail) resp.getData();
                List<ThemeComment> list = detail.getCommentList();
                // A full page of 15 means more may exist. For example, 15 items on page 1 move
                // currentPage to 2, while 9 items disable load-more and remove the footer.
                if (list.size() >= 15) {
                    currentPage++;
                    lv.setPullLoadEnable(true);
                    lv.addFootView();
                } else {
                    lv.setPullLoadEnable(false);
                    lv.removeFootView();
                }
                addNewComment(list);
                setComments(commentList);
                updateData(commentList, totalCount);
                break;
            // Posted by sendComment after a successful post. isSend is still true here, so any
            // getRemoteData that runs before the next updateData asks for page 1.
            case 300:
                SystemUtil.hideSoftInputmethod(getContext());
                GenseeToast.showCenter(getContext(), R.string.comment_ok, Toast.LENGTH_SHORT);
                onRefresh();
                break;
        }
    }

    private void updateData(List<ThemeComment> commentList, int totalComment) {
        // For a total of 12 the label reads the comment string followed by "(12)".
        tvCount.setText(getString(R.string.comment) + "(" + totalComment + ")");
        commentAdapter.notifyData(commentList);
        // Only the first update after a post jumps to the top. The flag is then cleared so later
        // load-more updates keep the scroll position.
        if (isSend) {
            lv.setSelection(0);
            isSend = false;
        }
    }

    private void setComments(List<ThemeComment> commentList) {
        if (activityDetail != null) {
            activityDetail.getCommentList();
        }
    }

    // Appends the items from the first one not yet in commentList onward
    private void addNewComment(List<ThemeComment> newList) {
        // Leading items already present are skipped, using ThemeComment equality. With commentList
        // [A, B] and a page [A, B, C, D], C and D are appended. Once one new item is found, every
        // later item is appended without a check.
        boolean beginAdd = false;
        for (int i = 0; i < newList.size(); i++) {
            ThemeComment comment = newList.get(i);
            if (!beginAdd && !commentList.contains(comment)) {
                commentList.add(comment);
                beginAdd = true;
            } else if (beginAdd) {
                commentList.add(comment);
            }
        }
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        tvCount = (TextView) findViewById(R.id.comment_count_tv);
        edtContent = (EditText) findViewById(R.id.editComment);
        btnSend = (Button) findViewById(R.id.btnComment);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseState == 8) {
                    GenseeToast.showCenter(getContext(), "未报名课程，不能进行操作！！", Toast.LENGTH_SHORT);
                } else {
                    sendComment();
                }
            }
        });

        commentAdapter = new ThemeCommentAdapter(getContext());
        lv.setAdapter(commentAdapter);
    }

    @Override
    protected void initData(Object extra) {
    }


    /**
     * Shows the input bar only for a logged-in user, and also requires an OnlineCourse in state 7
     * or a CentralizedCourse in state 3 or above. Any other course, null included, depends on
     * login alone; a CentralizedCourse in state 2, for example, hides the bar.
     */
    private void updateInputBtm() {
        BaseCourse course = ConfigApp.getIns().getCourse();
        UserInfo info = ConfigAccount.getIns().getUserInfo();

        boolean show = false;
        if (info != null) {
            show = true;
        }

        if (course instanceof OnlineCourse) {
            OnlineCourse onlineCourse = (OnlineCourse) course;
            if (show && onlineCourse.getState() == 7) {
                show = true;
            } else {
                show = false;
            }
        } else if (course instanceof CentralizedCourse) {
            CentralizedCourse centralizedCourse = (CentralizedCourse) course;
            if (show && centralizedCourse.getState() >= 3) {
                show = true;
            } else {
                show = false;
            }
        }

        View bottomView = findViewById(R.id.linCommentBottom);
        bottomView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getRemoteData() {
        ReqActivityCommentList req = new ReqActivityCommentList(ConfigAccount.getIns().getUserInfo());
        req.setMenuCode(menuCode);
        req.setInteractionID(interactionId);
        // This page size matches the full-page test of 15 in onMessage.
        req.setPageSize(15);
        // After a post, paging restarts at page 1. Otherwise currentPage, which onMessage
        // advances, selects the page.
        if (isSend) {
            currentPage = 1;
            req.setPageNo(currentPage);
        } else {
            req.setPageNo(currentPage);
        }
        HEPMSProxy.activityCommentList(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
                GenseeLog.d("queryComment OnResp = " + respBase);
                int resCode = respBase.getResCode();
                // Any non-zero code posts 17 with the code, and 17 is not among the cases this
                // class's switch handles.
                if (resCode == 0) {
                    sendMessage(302, respBase);
                } else {
                    sendMessage(17, resCode);
                }
            }
        });
    }

    @Override
    protected void getRemoteData(String keyword) {

    }

    private void sendComment() {
        String userToken = ConfigAccount.getIns().getUserToken();
        int userId = ConfigAccount.getIns().getUserId();
        String content = edtContent.getText().toString();

        // Only an exactly empty string is rejected; text made only of whitespace is still sent.
        if ("".equals(content)) {
            GenseeToast.showCenter(getContext(), R.string.comment_not_null, 2000);
            return;
        }

        ReqReleaseComment reqComm = new ReqReleaseComment();
        fillRequest(userToken, userId, content, reqComm);

        HEPMSProxy.releaseComment(reqComm, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
                GenseeLog.d("commentReplay OnResp = " + respBase);
                // When handErrMessage returns true, the keyboard is hidden and the callback stops.
                // Otherwise only result code 0 sets isSend and posts 300.
                if (MessageHandler.handErrMessage(getContext(), respBase)) {
                    SystemUtil.hideSoftInputmethod(getContext());
                    return;
                }

                int resCode = respBase.getResCode();
                if (resCode == 0) {
                    isSend = true;
                    sendMessage(300, respBase);
                }
            }
        });
        // The input is cleared as soon as the request is issued, before any response arrives.
        edtContent.setText("");
    }

    private void fillRequest(String userToken, int userId, String content, ReqReleaseComment reqComment) {
        reqComment.setUserToKen(userToken);
        reqComment.setContent(content);
        // The id is sent as its decimal string, so 42 becomes "42".
        reqComment.setUserID(userId + "");
        reqComment.setMenuCode(menuCode);
        reqComment.setCourseID(courseId);
        reqComment.setInteractionId(interactionId);

        reqComment.setCommentID(0);
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setInteractionID(String interactionID) {
        this.interactionId = interactionID;
    }

    public void setCourseState(int courseState) {
        this.courseState = courseState;
    }
}
