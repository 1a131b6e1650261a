/*
 * Base for fragments that show one interaction's detail. onCreateView first restores interaction,
 * menuCode and courseId from the arguments when the fields are empty. It then asks the subclass to
 * inflate the layout, binds the shared header views, fills them from activityDetail, and calls the
 * subclass hooks initView, initData and initListener in that order. Subclasses can therefore rely
 * on every shared view field being set before their hooks run. The back image passes taps to an
 * optional listener, and onResume and onPause report the host activity to MobclickAgent.
 */
package com.gensee.amc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.app.HEPApp;
import com.gensee.entity.ActivityDetail;
import com.gensee.entity.Interaction;
import com.gensee.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseInteractionDetailFragment extends Fragment {

	protected View rootView;
	protected RoundedImageView imageView_user_avatar;
	protected TextView textView_username;
	protected TextView textView_date;
	protected TextView textView_title;
	protected TextView textView_title_details;
	protected TextView textView_title_state;
	protected TextView textView_description;
	protected TextView textView_questionnaire_numbers;
	protected LinearLayout ll_layout;
	protected ImageView imageView_back;
	
	/**
	 * Optional; while it is null, taps on the back image do nothing.
	 */
	protected OnBackToImageViewListener listener;
	
	protected Interaction interaction;
	protected String menuCode;
	protected String courseId;
	protected ActivityDetail activityDetail;
	/**
	 * After the framework rebuilds the fragment this comes from getActivity() through a cast in
	 * onCreateView, so the host must be an InteractionDeatilActivity.
	 */
	protected InteractionDeatilActivity activity;
	
	/**
	 * The framework uses this constructor when it recreates the fragment; every field stays null
	 * until onCreateView reads the arguments.
	 */
	public BaseInteractionDetailFragment(){}
	
	/**
	 * activityDetail is read from interaction here, so interaction must not be null. The
	 * interaction and codes are also kept in arguments, from which onCreateView takes them when
	 * the framework rebuilds the fragment through the no-arg constructor.
	 */
	public BaseInteractionDetailFragment(Interaction interaction,String menuCode,String courseId,InteractionDeatilActivity activity) {
		this.interaction = interaction;
		this.menuCode = menuCode;
		this.courseId = courseId;
		this.activityDetail = interaction.getActivityDetail();
		this.activity = activity;
		Bundle args = new Bundle();
		args.putSerializable("interaction", interaction);
		// The key is spelled "meunCode" both here and in onCreateView, and the two must match or
		// menuCode is lost on rebuild.
		args.putString("meunCode", menuCode);
		args.putString("courseId", courseId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fields are null only after construction through the no-arg constructor, so the
		// arguments are read just in that case and activityDetail is derived again from the
		// restored interaction.
		if (interaction == null && getArguments() != null) {
			interaction = (Interaction) getArguments().getSerializable("interaction");
			menuCode = getArguments().getString("meunCode");
			courseId = getArguments().getString("courseId");
			activityDetail = interaction.getActivityDetail();
			activity = (InteractionDeatilActivity) getActivity();
		}
		// The order matters: rootView must exist before initBaseView searches it, and the shared
		// views must be bound before the subclass hooks, which read them.
		rootView = inflater(inflater);
		initBaseView();
		initView();
		initData();
		initListener();
		return rootView;
	}
	
	private void initBaseView(){
		//顶部标题
		textView_title = (TextView) rootView.findViewById(R.id.textView_title);
		//投票数
		textView_questionnaire_numbers = (TextView) rootView.findViewById(R.id.textView_questionnaire_numbers);
		ll_layout = (LinearLayout) rootView.findViewById(R.id.ll_layout);
		//问卷?网络抢答?投票?...名称
		textView_title_details = (TextView) rootView.findViewById(R.id.textView_title_details);
		//问卷?网络抢答?投票?...状态
		textView_title_state = (TextView) rootView.findViewById(R.id.textView_title_state);
		//发布者
		textView_username = (TextView) rootView.findViewById(R.id.textView_username);
		//日期
		textView_date = (TextView) rootView.findViewById(R.id.textView_date);
		//题目描述
		textView_description = (TextView) rootView.findViewById(R.id.textView_description);
		//用户头像
		imageView_user_avatar = (RoundedImageView) rootView.findViewById(R.id.imageView_user_avatar);
		//返回图片
		imageView_back = (ImageView) rootView.findViewById(R.id.imageView_back);
		// Runs only after every shared view has been found, since it writes into them.
		initBaseData();
	}
	
	private void initBaseData(){
		// With no detail the header texts and avatar keep their layout defaults, but the back
		// listener is still attached below.
		if (activityDetail!=null) {
			textView_title_details.setText(activityDetail.getActivityTitle());
			textView_username.setText(activityDetail.getActivityUserName());
			textView_date.setText(activityDetail.getActivityDate());
			// The display options come from the application object, so the application context
			// must be an HEPApp; the default circle head drawable is passed to getRectOptions.
			ImageLoader.getInstance().displayImage(activityDetail.getActivityUserImaUrl(), imageView_user_avatar,((HEPApp)imageView_user_avatar.getContext().getApplicationContext()).getRectOptions(R.drawable.img_head_def_circle));
		}
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onBackClick();
			}
		});
	}
	
	public void setOnBackToImageViewListener(OnBackToImageViewListener listener){
		this.listener = listener;
	}

	/**
	 * Returns the root view; it must contain every id that initBaseView looks up, or those fields
	 * are left null.
	 */
	protected abstract View inflater(LayoutInflater inflater);

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	@Override
	public void onResume() {
		super.onResume();
		// Reports the host activity to MobclickAgent and is kept paired with the call in onPause.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
	
	public interface OnBackToImageViewListener{
		public void onBackClick();
	}
}
