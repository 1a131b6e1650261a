/*
 * Base for controllers that wrap one view and double as a Handler, so messages from sendMessage
 * come back as onMessage calls on the thread whose Looper was current at construction. The
 * constructor stores the root view, then runs initData and then initComp. The context, string,
 * intent, broadcast and preferences helpers all go through rootView, so it must be non-null when
 * they are called.
 */
package com.gensee.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AbsHolder extends Handler implements View.OnClickListener {
	protected View rootView;

	public AbsHolder(View rootView, Object obj) {
		this.rootView = rootView;
		// Both hooks run inside this constructor, before a subclass's field initializers, so a
		// value a hook stores in an initialized subclass field is overwritten afterwards.
		initData(obj);
		initComp(obj);
	}

	/**
	 * 
	 * 用于初始化部分数据 <br/>
	 * 在initComp之前被调用
	 * 
	 * @param obj
	 */
	protected abstract void initData(Object obj);

	/**
	 * 控制初始化当前view中的控件 <br/>
	 * 被调用时，需要保证已存在context和rootView
	 * 
	 * @param obj
	 */
	protected abstract void initComp(Object obj);

	/**
	 * 处理调用sendMessage发送的消息, <br/>
	 * 可以在子类中复写处理
	 * 
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息数据
	 */
	public void onMessage(int what, Object obj) {

	}

	/**
	 * 不允许子类复写该方法<br/>
	 * 如果有需要可复写onMessage(int, Object)方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		onMessage(msg.what, msg.obj);
	}

	/**
	 * 发送消息，由{@link #onMessage(int, Object)}处理
	 * 
	 * @param what
	 * @param obj
	 */
	public void sendMessage(int what, Object obj) {
		// obtainMessage takes a pooled Message; delivery is queued, so onMessage runs later, not
		// inside this call.
		this.sendMessage(this.obtainMessage(what, obj));
	}

	@Override
	public void onClick(View v) {

	}

	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	protected Context getContext() {
		return rootView.getContext();
	}

	/**
	 * id不大于0时返回空字符串
	 * 
	 * @param id
	 * @return
	 */
	protected String getString(int id) {
		return id > 0 ? getContext().getString(id) : "";
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public View getView() {
		return rootView;
	}

	protected Intent newIntent(Class<?> cls) {
		return new Intent(this.getContext(), cls);
	}

	protected void startActivity(Intent intent) {
		this.getContext().startActivity(intent);
	}

	protected void sendBroadCast(String action) {
		Intent intent = new Intent(action);
		this.getContext().sendBroadcast(intent);

	}

	protected SharedPreferences getPreferences(int mode) {
		// Every holder reads and writes this one named file; only the mode varies.
		return this.getContext().getSharedPreferences(
				"hep.android", mode);
	}

	/**
	 * 控制view show or hide
	 */
	public void show(boolean bShow) {
		rootView.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	public AbsHolder(LayoutInflater inflater, int resId, Object obj) {
		// Inflated with no parent, so the resource root's layout params are not applied until the
		// view is added to a container.
		this(inflater.inflate(resId, null), obj);
	}

}
