/*
 * Backs the personal-center panel. initComp wires four clickable areas to this holder and fills
 * the avatar, nickname and address from the account's cached user info. onClick maps each area to
 * the screen it opens.
 */
package com.gensee.personalinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.DangjianWebViewActivity;
import com.gensee.amc.DownLoadActivity;
import com.gensee.amc.UpdatePwdActivity;
import com.gensee.app.AbsHolder;
import com.gensee.app.HEPApp;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalCenterHolder extends AbsHolder {
	public PersonalCenterHolder(LayoutInflater inflater, Object deliverData) {
		super(inflater, R.layout.layout_personal_center, deliverData);
	}

	private ImageView mIvHeadShot;
	private TextView tvNickName;
	private TextView tvAddr;

	@Override
	protected void initComp(Object oDeliver) {
		findViewById(R.id.layout_detail).setOnClickListener(this);
		findViewById(R.id.btn_my_download).setOnClickListener(this);
		findViewById(R.id.btnUpdatePwd).setOnClickListener(this);
		findViewById(R.id.btnDangjian).setOnClickListener(this);
		mIvHeadShot = (ImageView) findViewById(R.id.iv_headshot);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		// Filled once here; later changes to the cached user info show only when updateInfo is
		// called again.
		updateInfo();
	}

	/**
	 * Reads the user info from ConfigAccount on each call, so it shows the latest cached values.
	 */
	public void updateInfo() {
		UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		// With no cached user info the views keep their layout defaults.
		if (userInfo != null) {
			tvNickName.setText(userInfo.getNickName());
			tvAddr.setText(userInfo.getAddress());
			ImageLoader.getInstance().displayImage(userInfo.getHeadImg(),
					mIvHeadShot,
					HEPApp.getIns().getCornerOptions(6, R.drawable.img_head_def_rect));
		}
	}

	@Override
	protected void initData(Object oDeliver) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_my_download:
			startActivity(new Intent(getContext(), DownLoadActivity.class));
			break;
		case R.id.layout_detail:
			startActivity(new Intent(getContext(), PersonalMainPageActivity.class));
			break;
		case R.id.btnUpdatePwd:// 开始修改密码
			startActivity(new Intent(getContext(), UpdatePwdActivity.class));
			break;
		// Opens the web view with a fixed page address under the key_value extra and a fixed title
		// under nav.title.
		case R.id.btnDangjian:
			intent =new Intent(getContext(),DangjianWebViewActivity.class);
			intent.putExtra("key_value", "http://study.portal.example");
			intent.putExtra("nav.title", "党建学习");
			startActivity(intent);
		break;
		default:
			break;

		}
	}
}
