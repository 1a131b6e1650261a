/*
 * Loads the detail of the current interaction and shows one of three fragments chosen by the
 * interaction's type. onCreate reads the request and course state from the intent, takes the
 * interaction from ConfigApp and queries the detail behind a progress dialog; the reply picks the
 * fragment. The questionnaire fragment calls back on query and commit: a commit sends the answers
 * and then queries again, and the isQuestionQuery flag sends that reply to the questionnaire's
 * result view instead of rebuilding the screen. Back, from the button or the key, first returns
 * from results to questions if no commit happened, otherwise closes the activity.
 */
package com.gensee.amc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zaltarex.hep.R;
import com.gensee.amc.fragment.BaseInteractionDetailFragment;
import com.gensee.amc.fragment.impl.NetVoteFragment;
import com.gensee.amc.fragment.impl.QuestionnaireFragment;
import com.gensee.amc.fragment.impl.ThemeDiscussionFragment;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.ActivityDetail;
import com.gensee.entity.Interaction;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqActivityCommentList;
import com.gensee.service.req.ReqCommitSurvey;
import com.gensee.service.req.ReqQueryActivityDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InteractionDeatilActivity extends FragmentActivity implements QuestionnaireFragment.OnClicktoTextViewListener, BaseInteractionDetailFragment.OnBackToImageViewListener {
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private QuestionnaireFragment questionnaireFragment;
    private ThemeDiscussionFragment themeDiscussionFragment;
    private NetVoteFragment netVoteFragment;
    private ActivityDetail activityDetail;
    private Interaction interaction;
    private ReqQueryActivityDetail req;
    private ReqActivityCommentList activityCommentList;
    /**
     * Read from the intent extra "CourseState", 100 when absent, and handed out through
     * getCourseState.
     */
    private int courseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_detail_layout);
        initData();
    }

    private void initListener() {
        questionnaireFragment.setListener(this);
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        interaction = ConfigApp.getIns().getInteraction();
        // The request must be in the intent under "ReqQuery": bindData dereferences it at once,
        // and later survey commits copy course, menu and interaction IDs from it.
        req = (ReqQueryActivityDetail) getIntent().getSerializableExtra("ReqQuery");
        courseState = getIntent().getIntExtra("CourseState", 100);
        bindData();
    }

    private void bindData() {
        // The interaction ID from ConfigApp replaces whatever the request carried, so the detail
        // query and the survey commit, which reads req.getInteractionId(), both use it.
        req.setInteractionId(interaction.getInteractionID());
        showProgressDialog(getString(R.string.wait_latter));
        queryActivityDetail();
    }

    private void queryActivityDetail() {
        HEPMSProxy.queryActivityDetail(req, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase base) {
                dismissProgressDialog();
                // isQuestionQuery decides the branch: false is the first load, which chooses a
                // fragment, and true is a refresh after onQueryClick or a commit.
                activityDetail = (ActivityDetail) base.getData();
                if (activityDetail != null) {
                    System.out.println(activityDetail.toString());
                }
                // A detail is stored on the interaction because selectFragmentByID and
                // setReqCommitSurveyParameters read it from there, not from the field.
                if (activityDetail != null && !isQuestionQuery) {
                    interaction.setActivityDetail(activityDetail);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectFragmentByID();
                        }
                    });
                } else if (activityDetail == null && !isQuestionQuery) {
                    // With no detail a fragment is still chosen, working from whatever detail the
                    // interaction already holds.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectFragmentByID();
                        }
                    });
                } else {
                    // Only reached when isQuestionQuery is true, i.e. after onQueryClick or a
                    // successful survey commit. The refreshed survey list goes to the existing
                    // questionnaire fragment instead of rebuilding the screen; a reply without a
                    // detail leaves the screen as it is.
                    if (isQuestionQuery) {
                        if (questionnaireFragment != null && activityDetail != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    questionnaireFragment.showQuestionResult(activityDetail.getSurveyList());
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    private void selectFragmentByID() {
        // Type codes are compared as strings; a null type or any code other than "2", "7" or "0"
        // leaves the container empty.
        String interactionType = interaction.getInteractionType();
        if (interactionType != null) {
            if ("2".equals(interactionType)) {
                themeDiscussionFragment = new ThemeDiscussionFragment(interaction,
                        req.getMenuCode(), req.getCourseId(), this);
                themeDiscussionFragment.setOnBackToImageViewListener(this);
                setCurFragment(themeDiscussionFragment);
            } else if ("7".equals(interactionType)) {
                // Throws if the net vote of a detail is null. The toast is only a notice; the
                // fragment is still shown, empty when there is no detail.
                if (interaction.getActivityDetail() == null
                        || interaction.getActivityDetail().getNetVote().getViewPointContentA() == null) {
                    GenseeToast.showCenter(this, "暂无投票观点", 400);
                }
                netVoteFragment = new NetVoteFragment(interaction, req.getMenuCode(),
                        req.getCourseId(), this);
                netVoteFragment.setOnBackToImageViewListener(this);
                setCurFragment(netVoteFragment);
            } else if ("0".equals(interactionType)) {
                // Without a detail there are no questions to show, so the container stays empty.
                if (interaction.getActivityDetail() == null) {
                    GenseeToast.showCenter(this, "暂无问卷内容", 400);
                    return;
                }
                // An empty survey list only shows a toast; the questionnaire fragment is still
                // built and shown.
                if (interaction.getActivityDetail().getSurveyList().size() == 0) {
                    GenseeToast.showCenter(this, "暂无问卷内容", 400);
                }
                questionnaireFragment = new QuestionnaireFragment(interaction, req.getMenuCode(), req.getCourseId(), this);
                questionnaireFragment.setOnBackToImageViewListener(this);
                // Must follow the constructor, since initListener dereferences
                // questionnaireFragment to register this activity for query and commit clicks.
                initListener();
                setCurFragment(questionnaireFragment);
            }
        }
    }

    /**
     * replace keeps a single fragment in the container, so a later call swaps out the earlier one;
     * each call opens and commits its own transaction.
     */
    private void setCurFragment(Fragment fragment) {
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.interaction_showview, fragment);
        transaction.commit();
    }

    public int getCourseState() {
        return courseState;
    }

    /**
     * Set by onQueryClick and by a successful commit, cleared only by back handling; it routes
     * query replies and decides what back does.
     */
    private boolean isQuestionQuery = false;
    /**
     * Set after a successful commit and never cleared here, so from then on back closes the
     * activity.
     */
    private boolean isCommitQuestion = false;

    @Override
    public void onQueryClick() {
        // Issues no request itself; it only marks that results are open so back returns to the
        // questions.
        isQuestionQuery = true;
    }

    @Override
    public void onCommitClick(HashMap<Integer, String> hashMap, int testId) {
        ReqCommitSurvey survey = new ReqCommitSurvey(ConfigAccount.getIns().getUserInfo());
        setReqCommitSurveyParameters(hashMap, survey, testId);
        HEPMSProxy.commitSurvey(survey, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase base) {
                // A true result ends handling, so the flags stay unchanged and no refresh is made.
                if (MessageHandler.handErrMessage(getApplicationContext(), base)) {
                    return;
                }
                isQuestionQuery = true;
                isCommitQuestion = true;
                // With both flags now set, the reply goes to
                // questionnaireFragment.showQuestionResult with the new survey list.
                queryActivityDetail();
            }
        });
    }

    private void setReqCommitSurveyParameters(HashMap<Integer, String> hashMap,
                                              ReqCommitSurvey survey, int testId) {
        survey.setCourseId(req.getCourseId());
        survey.setMenuCode(req.getMenuCode());
        survey.setInteractionId(req.getInteractionId());
        // The detail the questionnaire was built from, also when the latest query gave none.
        survey.setQuestionId(interaction.getActivityDetail().getQuestionID());
        survey.setSurveyItems(getSurveyItems(hashMap));
        survey.setTestId(testId);
    }

    /**
     * Joins the answer values with commas in the map's iteration order; keys are not sent. For
     * example two answers "A" and "C" build "A,C," and the trailing comma is cut to "A,C"; an
     * empty map gives "".
     */
    private String getSurveyItems(HashMap<Integer, String> hashMap) {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<Map.Entry<Integer, String>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            stringBuffer.append(entry.getValue() + ",");
        }
        // drop the trailing comma
        if (stringBuffer.length() > 0) {
            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        }
        return stringBuffer.toString();
    }

    /**
     * The dialog is built once, and the message is set only then, so later calls show the first
     * message whatever msg they pass. A showing dialog is dismissed before show, so repeated calls
     * leave one dialog.
     */
    public ProgressDialog showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.loading_progressbar));
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
        return progressDialog;
    }


    /**
     * Safe to call before any dialog exists or when it is already hidden; the query reply calls it
     * on every response.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        // Results opened by a query without a commit go back to the question view and clear the
        // flag; any other state finishes the activity and hides a pending toast.
        if (!isCommitQuestion & isQuestionQuery) {
            questionnaireFragment.showQuestion();
            isQuestionQuery = false;
        } else {
            finish();
            GenseeToast.hideToast();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as onBackClick; returning true consumes the key so the activity stays,
            // otherwise super handles back and the activity closes.
            if (!isCommitQuestion & isQuestionQuery) {
                questionnaireFragment.showQuestion();
                isQuestionQuery = false;
                return true;
            } else {
                GenseeToast.hideToast();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
