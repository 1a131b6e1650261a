/*
 * Shows a topic discussion. The header takes its join count and description from the activity
 * detail, and a ThemeCommentHolder built on the root view runs the comment list and input bar.
 * initView gives the holder the course, menu, interaction and course state before initData asks it
 * to refresh.
 */
package com.gensee.amc.fragment.impl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.amc.fragment.BaseInteractionDetailFragment;
import com.gensee.app.ThemeCommentHolder;
import com.gensee.entity.Interaction;

/**
 * 主题讨论功能模块: the topic header and its comment list with the input bar
 * (ThemeCommentHolder).
 */
@SuppressLint("ValidFragment")
public class ThemeDiscussionFragment extends BaseInteractionDetailFragment {
	private ThemeCommentHolder themeCommentHolder;

	public ThemeDiscussionFragment() {
	}

	public ThemeDiscussionFragment(Interaction interaction, String menuCode,
			String courseId, InteractionDeatilActivity activity) {
		super(interaction, menuCode, courseId, activity);
	}

	@Override
	protected View inflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.theme_discussion_layout, null);
	}

	@Override
	protected void initView() {
		themeCommentHolder = new ThemeCommentHolder(rootView, null, activityDetail);
		themeCommentHolder.setCourseId(courseId);
		themeCommentHolder.setMenuCode(menuCode);
		themeCommentHolder.setInteractionID(interaction.getInteractionID());
		themeCommentHolder.setCourseState(activity.getCourseState());
	}

	@Override
	protected void initData() {
		textView_title.setText("主题讨论");
		// The state label is hidden on this page.
		textView_title_state.setVisibility(View.GONE);
		// With no activity detail, the count and description keep their layout state.
		if (activityDetail != null) {
			textView_questionnaire_numbers.setText(activityDetail.getJoinCount() + "");
			textView_description.setVisibility(View.VISIBLE);
			textView_description.setText(activityDetail.getActivityDesc());
		}
		// 加载第一页评论
		themeCommentHolder.onRefresh();
	}

	@Override
	protected void initListener() {
	}
}
