/*
 * Shows a survey as a checkable list and collects the chosen item ids for a listener to submit.
 * initData fills the join count and the single/multiple label, takes the survey list from the
 * detail, keeps the first item's testId and binds QuestionnaireAdapter. Each row tap toggles that
 * row's checkbox and copies its state into the adapter's selection map and into checkSurveyIds.
 * The commit button checks the selection against the activity type before handing checkSurveyIds
 * and testId to the listener. The query button and showQuestionResult swap in
 * QuestionnaireResultAdapter and hide both buttons, and showQuestion puts the selection adapter
 * back.
 */
package com.gensee.amc.fragment.impl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.QuestionnaireAdapter;
import com.gensee.adapter.QuestionnaireResultAdapter;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.amc.fragment.BaseInteractionDetailFragment;
import com.gensee.app.GenseeToast;
import com.gensee.app.QuestionnaireViewHolder;
import com.gensee.entity.Interaction;
import com.gensee.entity.Survey;

import java.util.HashMap;
import java.util.List;

/**
 * 问卷调查功能模块
 */
@SuppressLint({ "ValidFragment", "UseSparseArrays" })
public class QuestionnaireFragment extends BaseInteractionDetailFragment
		implements View.OnClickListener {

	private ListView listView_question_select;
	private TextView textView_questionnaire_commit;
	private TextView textView_questionnaire_query;
	private QuestionnaireAdapter questionnaireAdapter;
	private QuestionnaireResultAdapter questionnaireResultAdapter;
	private List<Survey> list;
	// Maps a list position to that survey item's id as text and holds only checked rows, so its
	// size equals the number of selected items.
	private HashMap<Integer, String> checkSurveyIds;
	// This field hides the base class listener of the same name; it receives the commit and query
	// taps.
	private OnClicktoTextViewListener listener;
	// Taken from the first survey item; it stays 0 when the list is null or empty.
	private int testId;

	public QuestionnaireFragment() {
	}

	public QuestionnaireFragment(Interaction interaction, String menuCode,
			String courseId,InteractionDeatilActivity activity) {
		super(interaction, menuCode, courseId, activity);
	}

	private void initListView() {
		questionnaireAdapter = new QuestionnaireAdapter(
				list, getActivity());
		listView_question_select.setAdapter(questionnaireAdapter);
		listView_question_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				QuestionnaireViewHolder holder = (QuestionnaireViewHolder) view.getTag();
				holder.checkbox_questionnaire_state.toggle();
				// The adapter's selection map and checkSurveyIds are both set from the same
				// checkbox state, so the two stay in step.
				questionnaireAdapter.getIsSelected().put(position,holder.checkbox_questionnaire_state.isChecked());
				updateCheckSurveys(position, holder.checkbox_questionnaire_state.isChecked());
			}
		});
	}

	protected void updateCheckSurveys(int position, boolean isChecked) {
		if (isChecked) {
			// Example: checking row 2 whose item id is 57 stores 2 -> "57", and unchecking row 2
			// removes that key.
			checkSurveyIds.put(position, list.get(position).getSurveyItemID()+"");
		}else {
			checkSurveyIds.remove(position);
		}
	}

	private void dataChanged() {
		questionnaireAdapter.notifyDataSetChanged();
	}

	public void setListener(OnClicktoTextViewListener listener) {
		this.listener = listener;
	}

	public interface OnClicktoTextViewListener {
		public void onCommitClick(HashMap<Integer, String> checkSurveyIds,int testId);

		public void onQueryClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_questionnaire_commit:
			if (activity.getCourseState() == 8) {
				GenseeToast.showCenter(activity,
						"未报名课程，不能进行操作！！", 0);
				return;
			}
			// Checks run in order: an empty selection gives a toast, activity type "0" allows
			// exactly one item, and any other type passes every non-empty selection on.
			if (checkSurveyIds.size() == 0) {
				GenseeToast.showCenter(rootView.getContext(),
						"至少选择一项！！", 0);
			}else if ("0".equals(activityDetail.getActivityType())) {
				if (checkSurveyIds.size() > 1) {
					GenseeToast.showCenter(rootView.getContext(),
							"单选项，请勿多选！！", 0);
				}else {
					if (listener != null) {
						listener.onCommitClick(checkSurveyIds,testId);
					}
				}
			}else {
				if (listener != null) {
					listener.onCommitClick(checkSurveyIds,testId);
				}
			}
			break;
		case R.id.textView_questionnaire_query:
			if (listener != null) {
				listener.onQueryClick();
			}
			// The result adapter is created once and then reused by this branch and by
			// showQuestionResult.
			if (questionnaireResultAdapter == null) {
				questionnaireResultAdapter = new QuestionnaireResultAdapter(
						getActivity());
			}
			questionnaireResultAdapter.notifyData(list);
			listView_question_select.setAdapter(questionnaireResultAdapter);
			textView_questionnaire_commit.setVisibility(View.GONE);
			textView_questionnaire_query.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected View inflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.questionnaire_layout, null);
	}

	@Override
	protected void initView() {
		listView_question_select = (ListView) rootView
				.findViewById(R.id.listView_question_select);
		textView_questionnaire_commit = (TextView) rootView
				.findViewById(R.id.textView_questionnaire_commit);
		textView_questionnaire_query = (TextView) rootView
				.findViewById(R.id.textView_questionnaire_query);
	}

	@Override
	protected void initData() {
		// activityDetail is used here without a null check, so this fragment needs an interaction
		// that carries a detail.
		textView_questionnaire_numbers.setText(activityDetail
				.getJoinCount() + "");
		textView_title_state
				.setText("0".equals(activityDetail
						.getActivityType()) ? "(单选)" : "(多选)");
		list = activityDetail.getSurveyList();
		if (list != null && list.size() != 0) {
			testId = list.get(0).getTestId();
		}
		// Created before the list is bound, so row taps can record selections.
		checkSurveyIds = new HashMap<Integer, String>();
		initListView();
	}

	@Override
	protected void initListener() {
		textView_questionnaire_commit.setOnClickListener(this);
		textView_questionnaire_query.setOnClickListener(this);
	}

	public void showQuestionResult(List<Survey> list) {
		// The entries are replaced in place, which keeps the same list object that initData passed
		// to the selection adapter.
		this.list.clear();
		this.list.addAll(list);
		if (questionnaireResultAdapter == null) {
			questionnaireResultAdapter = new QuestionnaireResultAdapter(
					getActivity());
		}
		// Like the query button, this hides both buttons; of the shown methods, only showQuestion
		// makes them visible again.
		listView_question_select.setAdapter(questionnaireResultAdapter);
		questionnaireResultAdapter.notifyData(this.list);
		textView_questionnaire_commit.setVisibility(View.GONE);
		textView_questionnaire_query.setVisibility(View.GONE);
	}

	public void showQuestion() {
		// Restores the selection adapter built in initListView; checkSurveyIds is not cleared, so
		// earlier choices are still sent on the next commit.
		listView_question_select.setAdapter(questionnaireAdapter);
		dataChanged();
		textView_questionnaire_commit.setVisibility(View.VISIBLE);
		textView_questionnaire_query.setVisibility(View.VISIBLE);
	}
}
