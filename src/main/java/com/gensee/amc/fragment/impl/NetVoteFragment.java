/*
 * Shows a two-sided net vote. initData copies the side A and side B counts from the detail's
 * NetVote, sizes both vertical bars against their sum, and fills the fixed labels, description and
 * viewpoints. Tapping a support label sends a ReqSupportNetVote through HEPMSProxy, with 0 for
 * side A or 1 for side B. After a response that MessageHandler does not flag, the matching local
 * count rises by one on the UI thread. jia_count, yi_count and totalCount are shared by initData,
 * updateView and the bars, so totalCount is recomputed after every change.
 */
package com.gensee.amc.fragment.impl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.amc.fragment.BaseInteractionDetailFragment;
import com.gensee.amc.view.VerticalProgressBar;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.Interaction;
import com.gensee.entity.NetVote;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqSupportNetVote;

/**
 * 投票功能模块fragment
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class NetVoteFragment extends BaseInteractionDetailFragment implements
		android.view.View.OnClickListener {
	private TextView textView_netvote_countA;
	private TextView textView_netvote_countB;
	private TextView textView_netvote_supportA;
	private TextView textView_netvote_supportB;
	private TextView textView_jia;
	private TextView textView_yi;
	private TextView textView_netvote_viewpointA;
	private TextView textView_netvote_viewpointB;
	private VerticalProgressBar progressBar_netvote_percentageA;
	private VerticalProgressBar progressBar_netvote_percentageB;
	private NetVote netVote;
	// Local tallies for side A and side B; totalCount is always set to their sum and used as the
	// maximum of both bars.
	private int jia_count = 0;
	private int yi_count = 0;
	private int totalCount = 0;

	public NetVoteFragment() {
	}

	public NetVoteFragment(Interaction interaction, String menuCode,
			String courseId,InteractionDeatilActivity activity) {
		super(interaction, menuCode, courseId, activity);
	}

	@Override
	protected void initView() {
		// 投票A
		progressBar_netvote_percentageA = (VerticalProgressBar) rootView
				.findViewById(R.id.progressBar_netvote_percentage1);
		// 投票B
		progressBar_netvote_percentageB = (VerticalProgressBar) rootView
				.findViewById(R.id.progressBar_netvote_percentage2);
		// 支持A的人数
		textView_netvote_countA = (TextView) rootView
				.findViewById(R.id.textView_netvote_count1);
		// 支持B的人数
		textView_netvote_countB = (TextView) rootView
				.findViewById(R.id.textView_netvote_count2);
		// 支持甲方
		textView_netvote_supportA = (TextView) rootView
				.findViewById(R.id.textView_netvote_support1);
		// 支持乙方
		textView_netvote_supportB = (TextView) rootView
				.findViewById(R.id.textView_netvote_support2);
		// 甲方观点
		textView_jia = (TextView) rootView.findViewById(R.id.textView_jia);
		// 乙方观点
		textView_yi = (TextView) rootView.findViewById(R.id.textView_yi);
		// 甲方观点内容
		textView_netvote_viewpointA = (TextView) rootView
				.findViewById(R.id.textView_netvote_viewpoint1);
		// 乙方观点内容
		textView_netvote_viewpointB = (TextView) rootView
				.findViewById(R.id.textView_netvote_viewpoint2);

	}

	@Override
	protected void initData() {
		if (activityDetail != null) {
			netVote = activityDetail.getNetVote();
			jia_count = netVote.getNetVoteCountA();
			yi_count = netVote.getNetVoteCountB();
			// Example: 3 votes for A and 1 for B give totalCount 4, so bar A shows 3 of 4 and bar
			// B shows 1 of 4.
			totalCount = jia_count + yi_count;
			setProgressBarAndTextView();
		}
		// Runs even without a detail, so the fixed labels and view visibility are still set.
		setTextViewData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setProgressBarAndTextView() {
		// Concatenating with an empty string turns the int into text; setText given a bare int
		// would treat it as a resource id.
		textView_netvote_countA.setText(jia_count + "");
		textView_netvote_countB.setText(yi_count + "");

		// Both bars share the same maximum, so their fill levels compare the two sides directly.
		progressBar_netvote_percentageA.setMax(totalCount);
		progressBar_netvote_percentageA.setProgress(jia_count);

		progressBar_netvote_percentageB.setMax(totalCount);
		progressBar_netvote_percentageB.setProgress(yi_count);
	}

	private void setTextViewData() {
		textView_title.setText("网络投票");
		textView_jia.setText("甲方观点");
		textView_jia.getPaint().setFakeBoldText(true);
		textView_yi.setText("乙方观点");
		textView_yi.getPaint().setFakeBoldText(true);
		textView_netvote_supportA.setText("支持甲方");
		textView_netvote_supportB.setText("支持乙方");
		// Unlike the questionnaire, this fragment shows the description and hides the state text.
		textView_description.setVisibility(View.VISIBLE);
		textView_title_state.setVisibility(View.GONE);
		if (activityDetail != null) {
			textView_questionnaire_numbers.setText(activityDetail.getJoinCount()
					+ "");
			textView_description.setText(activityDetail.getActivityDesc());
			textView_netvote_viewpointA.setText(netVote.getViewPointContentA());
			textView_netvote_viewpointB.setText(netVote.getViewPointContentB());
		}

	}

	@Override
	protected View inflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.netvote_layout, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_netvote_support1:
			// When the host reports course state 8, a centered toast is shown and no request is
			// sent.
			if (activity.getCourseState() == 8) {
				GenseeToast.showCenter(activity, "未报名课程，不能进行操作！！",
						0);
				return;
			}
			// 0 selects side A; the callback uses the same value to pick which count grows.
			supportNetVote(0);
			break;
		case R.id.textView_netvote_support2:
			if (activity.getCourseState() == 8) {
				GenseeToast.showCenter(activity, "未报名课程，不能进行操作！！",
						0);
				return;
			}
			supportNetVote(1);
			break;
		default:
			break;
		}
	}

	// Takes a support label id rather than a side index, and any other id changes nothing.
	// Example: with counts 3 and 1, the side B id makes them 3 and 2 and the total 5.
	private void updateView(int id) {
		switch (id) {
		case R.id.textView_netvote_support1:
			jia_count++;
			totalCount = jia_count + yi_count;
			setProgressBarAndTextView();
			break;
		case R.id.textView_netvote_support2:
			yi_count++;
			totalCount = jia_count + yi_count;
			setProgressBarAndTextView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		textView_netvote_supportA.setOnClickListener(this);
		textView_netvote_supportB.setOnClickListener(this);
	}

	public void supportNetVote(final int netVoteId) {
		// Nothing is sent without a detail; when the detail exists, initData has already set
		// netVote, so its id is available here.
		if (activityDetail != null) {
			ReqSupportNetVote req = new ReqSupportNetVote(ConfigAccount.getIns()
					.getUserInfo());
			req.setDataId(netVote.getNetVoteID());
			req.setCourseId(courseId);
			req.setMenuCode(menuCode);
			req.setInteractionId(interaction.getInteractionID());
			req.setNetVoteId(netVoteId);
			HEPMSProxy.supportNetVote(req, new IHEPMSProxy.OnResp() {

				@Override
				public void onResp(RespBase respBase) {
					// When handErrMessage returns true, the counts are left unchanged.
					if (MessageHandler.handErrMessage(rootView.getContext()
							.getApplicationContext(), respBase)) {
						return;
					}
					// The response callback is not assumed to run on the UI thread, so the view
					// update is posted through the activity.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (netVoteId == 0) {
								updateView(R.id.textView_netvote_support1);
							}else {
								updateView(R.id.textView_netvote_support2);
							}
						}
					});
				}
			});
		}
	}
}
