/*
 * Binds a course's task tab view. The task data is read from the course's sixth menu entry. The
 * title text and reply section are filled, and the commit label depends on whether a reply exists.
 * The click listener is attached only by initListener. It blocks centralized and online courses
 * whose state is 1 with a toast; otherwise it starts TaskCommentActivity with the course and an
 * IsShowContent flag. updateViewAndData switches to the task course held by ConfigApp and binds it
 * again.
 */
package com.gensee.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.TaskCommentActivity;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Micro;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.TaskData;
import com.gensee.view.AlignTextView;

/**
 * 
 * 描述：作业标签页holder
 * 
 */
public class TaskHolder {

    /** 内容 */
    private AlignTextView textView_tasktitle_details;
    /** 作业回复标题 */
    private TextView tv_gototask_replytitle;
    /** 作业回复日期 */
    private TextView tv_gototask_replydate;
    /** 查询作业按钮 */
    private TextView textview_gototask_query;
    /** 提交作业按钮 */
    private TextView textview_gototask_commit;
    /** 布局 */
    private RelativeLayout ll_gototask_contentlayout;
    private View taskView;
    private Context context;

    private TaskData taskData;

    private CentralizedCourse centralizedCourse;
    private OnlineCourse onlineCourse;
    private Micro micro;

    private BaseCourse course;

    /**
     * The query button and the reply section open the task with IsShowContent true; the commit
     * button passes false.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        private Intent taskIntent;
        @Override
        public void onClick(View v) {

            taskIntent = new Intent(context, TaskCommentActivity.class);
            taskIntent.putExtra("Course",course);
            // The typed course fields are cleared first, so only the current course decides the
            // check below after updateViewAndData switches courses.
            centralizedCourse = null;
            onlineCourse = null;
            micro = null;
            if (course instanceof CentralizedCourse) {
                centralizedCourse = (CentralizedCourse) course;
            } else if (course instanceof OnlineCourse) {
                onlineCourse = (OnlineCourse) course;
            } else if (course instanceof Micro) {
                micro = (Micro) course;
            }

            //判断是否报名
            if (centralizedCourse != null) {
                // State 1 stops the click with a toast for centralized and online courses; other
                // state values, and Micro or other course types, always go on to the switch.
                if (centralizedCourse.getState() == 1) {
                    GenseeToast.showCenter(context, "请报名后进行操作", Toast.LENGTH_SHORT);
                    return;
                }
            } else if (onlineCourse != null) {
                if (onlineCourse.getState() == 1) {
                    GenseeToast.showCenter(context, "请报名后进行操作", Toast.LENGTH_SHORT);
                    return;
                }
            }
            switch (v.getId()) {
                case R.id.textview_gototask_query:
                    taskIntent.putExtra("IsShowContent", true);
                    context.startActivity(taskIntent);
                    break;

                case R.id.textview_gototask_commit:
                    taskIntent.putExtra("IsShowContent", false);
                    context.startActivity(taskIntent);
                    break;

                case R.id.ll_gototask_contentlayout:

                    taskIntent.putExtra("IsShowContent", true);
                    context.startActivity(taskIntent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The course must have at least six menu entries, or get(5) in initData throws. Listeners are
     * not attached here.
     */
    public TaskHolder(View view, Context context,BaseCourse course) {
        this.taskView = view;
        this.context = context;
        this.course = course;
        initView();
        initData();
    }

    private void initData() {

        // 获取作业数据
        taskData = course.getCourseMenuList().get(5).getTaskData();

        // A null task or null title gives the bare placeholder, an empty title gives it with four
        // leading spaces, and any other title is used as is.
        String data = taskData == null || taskData.getPaperTitle() == null ? "暂无" : taskData
                .getPaperTitle().equals("") ? "    暂无" : taskData
                .getPaperTitle();

        StringBuffer buffer = new StringBuffer(data);
        // The regex matches a literal backslash, r, backslash, n sequence in the text and turns it
        // into a real line break. Example: "a\r\nb" stored as six characters becomes "a", a CRLF,
        // then "b". Copying through the StringBuffer leaves the text unchanged.
        data = buffer.toString().replaceAll("\\\\r\\\\n", "\r\n");

        textView_tasktitle_details.setText(data);

        // 显示或隐藏作业回复
        if (taskData == null || taskData.getIS_Have().equals("0")) {
            ll_gototask_contentlayout.setVisibility(View.GONE);
            textview_gototask_commit.setText("提交作业");
        } else {
            ll_gototask_contentlayout.setVisibility(View.VISIBLE);
            textview_gototask_commit.setText("编   辑");
            tv_gototask_replydate.setText("提交时间:" + taskData.getAddTime());
            tv_gototask_replytitle.setText(taskData.getTitle());
        }
    }

    private void initView() {
        textView_tasktitle_details = (AlignTextView) taskView
                .findViewById(R.id.textView_tasktitle_details);
        tv_gototask_replytitle = (TextView) taskView
                .findViewById(R.id.tv_gototask_replytitle);
        tv_gototask_replydate = (TextView) taskView
                .findViewById(R.id.tv_gototask_replydate);
        textview_gototask_query = (TextView) taskView
                .findViewById(R.id.textview_gototask_query);
        textview_gototask_commit = (TextView) taskView
                .findViewById(R.id.textview_gototask_commit);
        ll_gototask_contentlayout = (RelativeLayout) taskView
                .findViewById(R.id.ll_gototask_contentlayout);
    }


    /**
     * Must be called after construction for the buttons to respond.
     */
    public  void initListener(){
        textview_gototask_query.setOnClickListener(listener);
        textview_gototask_commit.setOnClickListener(listener);
        ll_gototask_contentlayout.setOnClickListener(listener);
    }

    public View getView(){
        return taskView;
    }

    /**
     * The listener reads course at click time, so clicks also follow the new course after this
     * call.
     */
    public void updateViewAndData(){
        this.course = ConfigApp.getIns().getTaskCourse();
        initData();
    }

}
