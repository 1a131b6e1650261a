/*
 * Shows a course's comment list with a count, loads more from the server 15 at a time and posts
 * new comments. The constructor seeds the adapter from comments already cached on the course.
 * getRemoteData queries the current page and posts message 301 on success; onMessage then clears
 * the list on a pull refresh, merges the page through addNewComment, stores the list back on the
 * course and updates count and adapter, advancing currentPage after a full page. sendComment posts
 * a reply whose success arrives as message 300, which puts the returned comment at the top and
 * raises the count. updateInputBtm shows the input bar from login and course state, and runs again
 * on onResume.
 */
package com.gensee.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.CommentAdapter;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Comment;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqCommentReply;
import com.gensee.service.req.ReqQueryComment;
import com.gensee.service.resp.RespQueryComment;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentHolder extends AbstractLvHolder {

    private TextView tvCount;

    private EditText edtContent;

    private Button btnSend;

    private CommentAdapter commentAdapter;

    /**
     * Collects the comments of every page loaded so far; onMessage hands it to the course and the
     * adapter.
     */
    private List<Comment> commentList = new ArrayList<Comment>();

    private String courseId;

    private BaseCourse course;

    /**
     * Server-reported total, raised by one for each comment posted here.
     */
    private int totalCount ;

    public CommentHolder(View rootView, Object extraObj, BaseCourse course) {
        super(rootView, extraObj);
        this.course = course;
        if (course != null) {
            List<Comment> list = course.getComments();
            if (list != null) {
                // Until a server response arrives, the count is just the size of the cached list;
                // commentList itself is not filled from it.
                totalCount = list.size();
                updateData(list, totalCount);
                onRefreshTime();
            }
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void onMessage(int what, Object obj) {
        super.onMessage(what, obj);
        switch (what) {
            case 301:
                GenseeLog.i("onRefresh end");
                // A pull refresh replaces the list, so the accumulated comments are cleared before
                // merging; otherwise this ends a load-more.
                if (bPullRefresh) {
                    bPullRefresh = false;
                    commentList.clear();
                    onLvReLoad();
                } else {
                    lv.stopLoadMore();
                }
                RespBase base = (RespBase) obj;
                totalCount = ((RespQueryComment) base).getCommentTotalCount();
                List<Comment> list = (List<Comment>) base.getData();
                // A full page of 15 suggests more remain, so the next request asks for the
                // following page; a shorter page, for example 7, turns load-more off.
                if (list.size() >= 15) {
                    ++currentPage;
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

            case 300:
                RespBase res = (RespBase) obj;
                SystemUtil.hideSoftInputmethod(getContext());
                List<Comment> comments = (List<Comment>) res.getData();
                if (comments != null && comments.size() > 0) {
                    // Only the first returned comment is used, inserted at index 0 so the newest
                    // shows first.
                    commentList.add(0, comments.get(0));
                    commentAdapter.notifyData(commentList);
                    totalCount ++ ;
                    tvCount.setText(getString(R.string.comment) + "(" + totalCount + ")");
                }
                GenseeToast.showCenter(getContext(), R.string.comment_ok, Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

    private void updateData(List<Comment> list, int total) {
        {
            tvCount.setText(getString(R.string.comment) + "(" + total + ")");
            commentAdapter.notifyData(list);
        }

    }

    private void setComments(List<Comment> list) {
        if (course != null) {
            course.setComments(list);
        }
    }

    /**
     * Skips leading items already held (by equals), then appends everything from the first new one
     * on. Example: held [A, B], page [B, C, D] gives [A, B, C, D].
     */
    private void addNewComment(List<Comment> newList) {
        boolean beginAdd = false;
        for (int i = 0; i < newList.size(); ++i) {
            Comment c = newList.get(i);

            if (!beginAdd) {
                if (!commentList.contains(c)) {
                    beginAdd = true;
                    commentList.add(c);
                }
            } else {
                commentList.add(c);
            }
        }
    }

    @Override
    protected void initComp(Object extraObj) {
        super.initComp(extraObj);
        tvCount = (TextView) findViewById(R.id.comment_count_tv);
        edtContent = (EditText) findViewById(R.id.editComment);
        btnSend = (Button) findViewById(R.id.btnComment);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        updateInputBtm();
        commentAdapter = new CommentAdapter(getContext());
        lv.setAdapter(commentAdapter);
    }

    private void updateInputBtm() {
        BaseCourse con = ConfigApp.getIns().getCourse();
        UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        // Login is required; an OnlineCourse must also have state 7 and a CentralizedCourse state
        // 3 or more, while other course types need only login.
        boolean show = userInfo != null;
        if (con instanceof OnlineCourse) {
            boolean isEnd = show && ((OnlineCourse) con).getState() == 7;
            show = isEnd ? true : false;
        } else if (con instanceof CentralizedCourse) {
            boolean isEnd = show && ((CentralizedCourse) con).getState() >= 3;
            show = isEnd ? true : false;
        }
        findViewById(R.id.linCommentBottom).setVisibility(show ? View.VISIBLE : View.GONE);
        // 该菜单下隐藏评论输入栏
        if ("MC0007".equals(con.getMenuCode())) {
            findViewById(R.id.linCommentBottom).setVisibility(View.GONE);
        }
    }

    @Override
    protected void getRemoteData() {
        ReqQueryComment req = new ReqQueryComment();
        req.setCourseId(courseId);
        req.setPageSize(15);
        req.setPageNo(currentPage);
        // Without a menu the request uses "MC0001".
        req.setMenuCode(menu == null ? "MC0001" : menu.getMenuCode());
        HEPMSProxy.queryComment(req, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase resp) {
                GenseeLog.d("queryComment OnResp = " + resp);

                int errCode = resp.getResCode();
                // Success goes to onMessage as 301; any other code is forwarded as message 17 with
                // the code.
                if (errCode == 0) {
                    sendMessage(301, resp);
                } else {
                    sendMessage(17, errCode);
                }
            }
        });
    }

    private void sendComment() {
        String userToken = ConfigAccount.getIns().getUserToken();
        int userId = ConfigAccount.getIns().getUserId();
        String content = edtContent.getText().toString();
        // Only an empty string is rejected; text of only spaces is still sent.
        if ("".equals(content)) {
            GenseeToast.showCenter(getContext(), R.string.comment_not_null, 2000);
            return;
        }
        ReqCommentReply commentReply = new ReqCommentReply();
        commentReply.setUserToKen(userToken);
        commentReply.setContent(content);
        commentReply.setUserID(userId + "");
        commentReply.setMenuCode(menu.getMenuCode());
        commentReply.setCourseID(courseId);

        HEPMSProxy.commentReply(commentReply, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase resp) {
                GenseeLog.d("commentReplay OnResp = " + resp);
                // When the shared error handler reports it handled the response, nothing else is
                // done.
                if (MessageHandler.handErrMessage(getContext(), resp)) {
                    return;
                }
                int errCode = resp.getResCode();
                if (errCode == 0) {
                    sendMessage(300, resp);
                }
            }
        });

        // The input is cleared as soon as the request is sent, before any response.
        edtContent.setText("");
    }

    @Override
    protected void initData(Object extraObj) {

    }

    @Override
    protected void getRemoteData(String additions) {

    }

    public void onResume() {
        // Runs the visibility check again, so login or course changes made elsewhere show when the
        // page returns.
        updateInputBtm();
    };
}
