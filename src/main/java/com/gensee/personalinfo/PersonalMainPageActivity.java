/*
 * Shows the user's profile page. onStart draws the cached user info at once, then asks the server
 * for fresh data, stores it in ConfigAccount and draws again on the UI thread. Because this runs
 * on every onStart, returning from the edit screens also refetches. The right title icon opens
 * PersonalMyInfoActivity for editing.
 */
package com.gensee.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalMainPageActivity extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_homepage);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		refreshUserInfo(userInfo);
		doUpdateUserInfo(userInfo);
	}
	
	/**
	 * Does nothing without cached user info, since the query needs its token and user id.
	 */
	private void doUpdateUserInfo(UserInfo userInfo) {
		if (null == userInfo) {
			return ;
		}
		
		showProgressDialog(R.string.wait_latter);
		HEPMSProxy.queryUserInfo(new ReqQueryUserInfo(userInfo.getUserToken(), userInfo.getUserId()), new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase respBase) {
				dismissProgressDialog();
				
				// If the error handler reports the response as handled, the page keeps showing the
				// cached values.
				if (MessageHandler.handErrMessage(getApplicationContext(), respBase)) {
					return ;
				}
				
				final UserInfo userInfo = (UserInfo)respBase.getData();
				// A response with no data leaves ConfigAccount and the page unchanged.
				if (null != userInfo) {
					ConfigAccount.getIns().setUserInfo(userInfo);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							refreshUserInfo(userInfo);
						}
					});
				}
			}
		});
	}

	/**
	 * Looks the views up on each call and fills them from the given info; a null info leaves them
	 * as they are.
	 */
	private void refreshUserInfo(UserInfo userInfo) {
		if (null == userInfo) {
			return ;
		}
		
		ImageView ivBkGnd = (ImageView)findViewById(R.id.iv_backgnd);
		ImageView ivHeadShot = (ImageView)findViewById(R.id.iv_headshot);
		ImageLoader.getInstance().displayImage(userInfo.getHeadImg(), ivHeadShot,  HEPApp.getIns().getRectOptions(R.drawable.img_head_def_rect));
		((TextView)findViewById(R.id.tv_nickname)).setText(userInfo.getNickName());
		((TextView)findViewById(R.id.tv_signature)).setText(userInfo.getSignature());
		
		((TextView)findViewById(R.id.tv_fullname)).setText(userInfo.getUserName());
		((TextView)findViewById(R.id.tv_cellphone)).setText(userInfo.getMobile());
		((TextView)findViewById(R.id.tv_school)).setText(userInfo.getSchool());
		((TextView)findViewById(R.id.tv_addr)).setText(userInfo.getAddress());
	}

	@Override
	protected void onTitleInit(Button btnLeft, ImageView ivLeft,
			TextView tvTitle, Button btnRight, ImageView ivRight,
			ImageView ivMenu) {
		ivLeft.setVisibility(View.VISIBLE);
		
		tvTitle.setText(getText(R.string.personal_mainpage));
		// The edit icon; its click is handled by onRightClicked.
		ivRight.setImageResource(R.drawable.selector_btn_edit);
		ivRight.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onRightClicked(View v) {
		startActivity(new Intent(this, PersonalMyInfoActivity.class));
	}
}
