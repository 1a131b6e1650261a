/*
 * Base for fragments that show one TaskData. onCreateView asks the subclass for its root view,
 * binds the shared title, release text, content layout and back image, then runs initView,
 * initData and initListener in that order. The back image passes taps, with itself as the
 * argument, to an optional listener. onResume and onPause report the host activity to
 * MobclickAgent.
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
import com.gensee.entity.TaskData;
import com.umeng.analytics.MobclickAgent;

/**
 * 作业布局
 */
public abstract class BaseTaskFragment extends Fragment {

	protected View rootView;
	protected ImageView imageView_back;
	protected TextView textView_title;
	protected TextView textView_release;
	protected LinearLayout ll_layout;
	protected TaskData taskdata;
	protected String courseId;
	protected String menuCode;
	protected OnBackToImageViewListener listener;

	/**
	 * When the framework recreates the fragment through this constructor, taskdata, menuCode and
	 * courseId stay null, because nothing restores them.
	 */
	public BaseTaskFragment() {
	}

	/**
	 * Unlike the interaction base, these values are held only in fields and are not kept in
	 * arguments.
	 */
	public BaseTaskFragment(TaskData taskdata, String menuCode, String courseId) {
		this.taskdata = taskdata;
		this.menuCode = menuCode;
		this.courseId = courseId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set first because initBaseView searches it, and the shared views are bound
		// before the subclass hooks that may use them.
		rootView = inflater(inflater);
		initBaseView();
		initView();
		initData();
		initListener();
		return rootView;
	}

	private void initBaseView() {
		// 顶部标题
		textView_title = (TextView) rootView.findViewById(R.id.textView_title);
		ll_layout = (LinearLayout) rootView.findViewById(R.id.ll_layout);
		// 发布者
		textView_release = (TextView) rootView
				.findViewById(R.id.textView_release);
		// 返回图片
		imageView_back = (ImageView) rootView.findViewById(R.id.imageView_back);
		initBaseData();
	}

	private void initBaseData() {
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored when no listener is set; the back view itself is handed over so
				// the receiver can act on it.
				if (listener != null)
					listener.onBackClick(imageView_back);
			}
		});

	}

	public void setOnBackToImageViewListener(OnBackToImageViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty hook that subclasses may override; the base class does nothing here.
	 */
	protected void updateBaseFragment() {

	}

	/**
	 * The returned view must contain textView_title, ll_layout, textView_release and
	 * imageView_back, which initBaseView looks up.
	 */
	protected abstract View inflater(LayoutInflater inflater);

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	public interface OnBackToImageViewListener {
		public void onBackClick(ImageView imageView_back);
	}
}
