/*
 * Shows one task of a course in a single container, swapping between TaskContentShowFragment and
 * TaskCommitFragment. onCreate reads the course and task data from the intent, builds both
 * fragments, registers this activity as their listener and then places the first one; that order
 * matters because the listener and swap steps use the fragments and fragment manager that initData
 * creates. A commit from the edit fragment starts a details query whose result replaces the task
 * data in the course and in ConfigApp, then switches to the content fragment. A layout listener on
 * the root view reads large height changes as the keyboard opening or closing.
 */
package com.gensee.amc;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.zaltarex.hep.R;
import com.gensee.amc.fragment.BaseTaskFragment;
import com.gensee.amc.fragment.impl.TaskCommitFragment;
import com.gensee.amc.fragment.impl.TaskContentShowFragment;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.TaskData;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryDetails;
import com.gensee.view.RecordBtn;

/**
 * Task screen that swaps one container between a read-only content fragment and an edit/commit
 * fragment. isShowFragment is true while the content fragment is shown; isShowContent tells
 * whether there is content to go back to.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TaskCommentActivity extends FragmentActivity implements
        BaseTaskFragment.OnBackToImageViewListener, TaskContentShowFragment.OnClickToEidtListener,
        TaskCommitFragment.OnCommitListener,
        View.OnLayoutChangeListener, TaskCommitFragment.OnLoadingListener {
    /**
     * Reassigned for every swap; each transaction is begun and committed on the spot.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private TaskContentShowFragment taskContentShowFragment;
    private TaskCommitFragment taskCommitFragment;
    private TaskData data;
    private BaseCourse course;
    private ProgressDialog progressDialog;
    /**
     * Recording state read from the commit fragment's record button during a back click.
     */
    private RecordBtn.State state;
    /**
     * Set when fresh data arrives, so the next onClickToEdit pushes it into the commit fragment
     * once and then clears it.
     */
    private boolean isUpdate = false;
    private boolean isShowContent = false;
    private boolean isShowFragment = false;
    private View activityRootView;
    /**
     * keyHeight is one third of the display height at creation; a bottom edge that moves by more
     * than it is read as the keyboard. Example: a 1920 px display gives 640.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_layout);
        // Must be looked up before initListener, which attaches the layout listener to it.
        activityRootView = findViewById(R.id.task_root_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        initData();
        initListener();
        initCurFrag();
    }

    private void initCurFrag() {
        // The IsShowContent extra decides the first fragment, and isShowFragment is kept in step
        // with whichever one is placed.
        if (isShowContent) {
            isShowFragment = true;
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.task_showview,
                    taskContentShowFragment);
            transaction.commit();
        } else {
            isShowFragment = false;
            transaction = fragmentManager.beginTransaction();
            transaction
                    .replace(R.id.task_showview, taskCommitFragment);
            transaction.commit();
        }

    }

    private void initListener() {
        taskContentShowFragment.setOnBackToImageViewListener(TaskCommentActivity.this);
        taskContentShowFragment.setOnClickToEditListener(TaskCommentActivity.this);
        taskCommitFragment.setOnBackToImageViewListener(TaskCommentActivity.this);
        taskCommitFragment.setOnCommitListener(TaskCommentActivity.this);
        taskCommitFragment.setLoadListener(TaskCommentActivity.this);
        activityRootView.addOnLayoutChangeListener(this);

    }

    /**
     * Precondition: the intent must carry a "Course" extra whose menu list has an entry at index
     * 5, since both are dereferenced without a check. Both fragments receive the same data object,
     * menu code and course id.
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        course = (BaseCourse) getIntent().getSerializableExtra("Course");
        // Defaults to false, in which case the commit fragment is shown first and back closes the
        // screen.
        isShowContent = getIntent().getBooleanExtra("IsShowContent", false);
        data = course.getCourseMenuList().get(5).getTaskData();
        System.out.println(data.toString());
        taskContentShowFragment = new TaskContentShowFragment(data,
                course.getMenuCode(), course.getId());
        taskCommitFragment = new TaskCommitFragment(
                data, course.getMenuCode(), course.getId());
    }

    @Override
    public void onBackClick(final ImageView imageView) {
        // Closes the screen when the content fragment is up or there is no content to return to;
        // otherwise it leaves the edit fragment for the content one.
        if (isShowFragment || !isShowContent) {
            // An IS_Have value of "0" clears the update flag in ConfigApp before leaving.
            if ("0".equals(data.getIS_Have())) {
                ConfigApp.getIns().setUpdate(false);
            }
            finish();
            GenseeToast.hideToast();
        } else {
            // Resets the commit fragment's record and picture areas, hides the keyboard and stops
            // a recording in progress before the delayed swap.
            taskCommitFragment.setRecordIsShow(true);
            taskCommitFragment.setPicIsShow(false);
            hiddenSoft(imageView);
            state = taskCommitFragment.getRecordbtn_taskcommit_record()
                    .getState();
            if (state == RecordBtn.State.RECORDING) {
                taskCommitFragment.getRecordbtn_taskcommit_record()
                        .stopRecord();
            }
            // The swap to the content fragment waits 100 ms, after the keyboard is hidden. It is
            // posted to the UI thread.
            activityRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowFragment = true;
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.task_showview,
                            taskContentShowFragment);
                    transaction.commit();
                    GenseeToast.hideToast();
                }
            },100);

        }
    }

    @Override
    public void onClickToEdit() {
        // Cleared before the swap so onLayoutChange treats the commit fragment as showing.
        isShowFragment = false;
        if (isUpdate) {
            taskCommitFragment.updateData(data);
            isUpdate = false;
        }
        transaction = fragmentManager.beginTransaction();
        transaction
                .replace(R.id.task_showview, taskCommitFragment);
        transaction.commit();
    }

    /**
     * A commit only refreshes data from the server; the switch to the content fragment happens in
     * the response callback.
     */
    @Override
    public void onCommitClick() {
        getNewData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back from the edit fragment returns to the content fragment and consumes the key, but
        // only when content exists and IS_Have is not "0". Otherwise the key goes to the default
        // handling, after the update flag is cleared when IS_Have is "0".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowFragment && !"0".equals(data.getIS_Have())
                    && isShowContent) {
                isShowFragment = true;
                taskCommitFragment.setRecordIsShow(true);
                taskCommitFragment.setPicIsShow(false);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.task_showview,
                        taskContentShowFragment);
                transaction.commit();
                return true;
            } else if ("0".equals(data.getIS_Have())) {
                ConfigApp.getIns().setUpdate(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getNewData() {
        // Without a course no request is sent.
        if (null == course) {
            return;
        }

        // Details query built from the stored user info, course id and menu code, with a timeout
        // of 10000.
        ReqQueryDetails req = new ReqQueryDetails(
                ConfigAccount.getIns().getUserInfo());
        req.setCourseId(course.getId());
        req.setMenuCode(course.getMenuCode());
        req.setTimeOut(10000);
        HEPMSProxy.queryDetails(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase res) {
                // The dialog is dismissed before the error check, so it also closes on failure.
                dismissProgressDialog();
                // A handled error ends here with the screen unchanged, and a null data payload
                // below does the same.
                if (MessageHandler.handErrMessage(getApplicationContext(), res)) {
                    return;
                }
                BaseCourse detailCourse = (BaseCourse) res.getData();
                if (null != detailCourse) {
                    // The fresh task data at index 5 of the reply replaces the local copy and is
                    // written back into the course, which is then stored in ConfigApp with the
                    // update flag set.
                    data = detailCourse.getCourseMenuList().get(5)
                            .getTaskData();
                    course.getCourseMenuList().get(5).setTaskData(data);
                    ConfigApp.getIns().setTaskCourse(course);
                    ConfigApp.getIns().setUpdate(true);
                    // The fragment swap and flag changes run on the UI thread. isShowContent
                    // becomes true so that back from a later edit returns here instead of closing,
                    // and isUpdate makes the next edit load the new data.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            taskContentShowFragment.setNewData(data);
                            taskContentShowFragment.IsUpdate = true;
                            isShowFragment = true;
                            isUpdate = true;
                            isShowContent = true;
                            transaction = fragmentManager
                                            .beginTransaction();
                            transaction.replace(R.id.task_showview,
                                    taskContentShowFragment);
                            transaction.commit();
                        }
                    });
                }

            }
        });

    }

    /**
     * Builds the dialog once and reuses it: not cancelable, with the loading drawable. The message
     * is applied only when the dialog is first built, so later calls keep the first message.
     */
    public ProgressDialog showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.loading_progressbar));
        }

        // A dialog that is already showing is dismissed and then shown again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
        return progressDialog;
    }


    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Hides the soft keyboard for the window that the given view belongs to.
     */
    public void hiddenSoft(View view) {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * Keyboard detection from root-view layout changes: both bottoms must be nonzero, which skips
     * the first layout pass, and the change must exceed keyHeight. Example with keyHeight 640: a
     * bottom going from 1920 to 1100 drops by 820 and counts as the keyboard opening, which is
     * ignored; going from 1100 back to 1920 counts as closing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))) {
            // 软键盘弹起，不做处理

        } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))) {
            // 软键盘收起

            if (!isShowFragment) {
                
                // Only while the commit fragment is shown: once the keyboard closes, its bottom
                // view is restored and the edit field loses focus.
                taskCommitFragment.showBotView();
                taskCommitFragment.clearEditFocus();
            }
        }

    }

    /**
     * Called by the commit fragment through OnLoadingListener; shows the shared dialog with a
     * fixed message.
     */
    @Override
    public void showProgress() {
        showProgressDialog("提交中..");
        
    }

    /**
     * Hides the same dialog; the response in getNewData also dismisses it.
     */
    @Override
    public void hiddenProgress() {
        dismissProgressDialog();
        
    }
    /**
     * Returns the commit fragment built in initData, the same instance used for every swap.
     */
    public TaskCommitFragment getCommitFragment(){
        return taskCommitFragment;
    }
}
