/*
 * Collects the registration fields, checks them in a fixed order, and shows a toast and stops at
 * the first failure. A valid form becomes a register request. When the server accepts it, a login
 * request is built from the same email and password and passed to userLogin. Typing in the email,
 * password, nickname and real-name fields is limited by input filters from HepStringUtil.
 */
package com.gensee.amc;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqLogin;
import com.gensee.service.req.ReqRegister;
import com.gensee.utils.HepDateUtil;
import com.gensee.utils.HepStringUtil;

import java.util.Date;

public class RegisterActivity extends NavActivity {

	/**
	 * The email field doubles as the login name for both register and login.
	 */
	private EditText mEditNickName, mEditEmail, mEditPwd, mEditConfirmedPwd,
			mEditRealName, mEditTelephone,mEditSchool;
	private CheckBox mcbAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mEditNickName = (EditText) findViewById(R.id.edit_nickname);
		mEditEmail = (EditText) findViewById(R.id.edit_email);
		mEditPwd = (EditText) findViewById(R.id.edit_pwd);
		mEditConfirmedPwd = (EditText) findViewById(R.id.edit_pwd_confirmed);
		mEditRealName = (EditText) findViewById(R.id.edit_realname);
		mEditTelephone = (EditText) findViewById(R.id.edit_telphone);
		mEditSchool=(EditText) findViewById(R.id.edit_school);
		findViewById(R.id.btn_register).setOnClickListener(this);
		mcbAgree = (CheckBox) findViewById(R.id.cb_agree);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
		// Only four fields get filters; confirmation password, telephone and school accept any
		// input and rely on the checks in onClick.
		mEditPwd.setFilters(HepStringUtil.getPwdFilters());
		mEditNickName.setFilters(HepStringUtil.getNickNameFilters());
		mEditEmail.setFilters(HepStringUtil.getLoginNameFilters());
		mEditRealName.setFilters(HepStringUtil.getRealNameFilters());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The agreement text opens WebViewActivity with the page address under "key_value" and its
		// title under "nav.title".
		if (R.id.tv_agreement == v.getId()) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("key_value",
					"https://agreement.example/index.php/Index/gonggao");
			intent.putExtra("nav.title", getString(R.string.agreement_1));
			startActivity(intent);
			
		}else if (R.id.btn_register == v.getId()) {
			Resources resources = getResources();
			String pls_input = resources.getString(R.string.pls_input);
			// The nickname is not validated and is sent exactly as typed, even when empty.
			final String strNickName = mEditNickName.getText().toString();
			final String strEmail = mEditEmail.getText().toString();
			// Checks run in order: email at least 5 characters and a valid address, password at
			// least 6, confirmation non-empty and equal, telephone at least 11 and valid, real
			// name at least 2, school at least 4, then the agreement box.
			if (strEmail == null || strEmail.length() < 5) {
				GenseeToast.showCenter(this,
						getString(R.string.input_len_err_loginname, 5),
						Toast.LENGTH_SHORT);
				return;
			}
			if (!HepStringUtil.isValidEmail(strEmail)) {
				GenseeToast.showCenter(this, R.string.input_email_please,
						Toast.LENGTH_SHORT);
				return;
			}
			final String strPwd = mEditPwd.getText().toString();
			if (strPwd == null || strPwd.length() < 6) {
				GenseeToast.showCenter(this,
						getString(R.string.input_len_err_pwd, 6),
						Toast.LENGTH_SHORT);
				return;
			}
			String confirmPwd = mEditConfirmedPwd.getText().toString();
			if (HepStringUtil.isEmpty(confirmPwd)) {
				// The message is the "please input" text followed by the field's own hint.
				GenseeToast.showCenter(this, pls_input
						+ mEditConfirmedPwd.getHint(), Toast.LENGTH_SHORT);
				return;
			}
			if (!strPwd.equals(confirmPwd)) {
				GenseeToast.showCenter(this, getString(R.string.is_pwd_equal),
						Toast.LENGTH_SHORT);
				return;
			}
			final String strTelephone = mEditTelephone.getText().toString();
			// The length check only rejects short numbers; isValidCellphone decides the format.
			if (strTelephone == null || strTelephone.length() < 11) {
				GenseeToast.showCenter(this,
						getString(R.string.input_len_err_cellphone, 11),
						Toast.LENGTH_SHORT);
				return;
			}
			if (!HepStringUtil.isValidCellphone(strTelephone)) {
				GenseeToast.showCenter(this,
						getString(R.string.input_err_cellphone),
						Toast.LENGTH_SHORT);
				return;
			}
			final String strRealName = mEditRealName.getText().toString();
			if (strRealName == null || strRealName.length() < 2) {
				GenseeToast.showCenter(this,
						getString(R.string.input_len_err_realname, 2),
						Toast.LENGTH_SHORT);
				return;
			}
			final String strSchool=mEditSchool.getText().toString();
			if (strSchool == null || strSchool.length() < 4) {
				GenseeToast.showCenter(this,
						getString(R.string.input_len_err_school, 4),
						Toast.LENGTH_SHORT);
				return;
			}
			if (!mcbAgree.isChecked()) {
				GenseeToast.showCenter(this, getString(R.string.pls_agree),
						Toast.LENGTH_SHORT);
				return;
			}

			final ReqRegister reg = new ReqRegister();
			reg.setLoginName(strEmail);
			reg.setPwd(strPwd);
			reg.setTelPhone(strTelephone);
			reg.setSchool(strSchool);
			reg.setUserRealName(strRealName);
			reg.setNickName(strNickName);
			// The dialog stays up across the asynchronous call; on error the callback dismisses
			// it.
			showProgressDialog(getString(R.string.wait_latter));
			userRegister(reg, strEmail, strPwd);

		}
	}
	
	private void userRegister(final ReqRegister reg, final String loginName, final String pwd){
		HEPMSProxy.userRegister(reg, new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase data) {
				// A true result means an error was already reported to the user, so only the
				// dialog is closed.
				if (MessageHandler.handErrMessage(RegisterActivity.this, data)) {
					dismissProgressDialog();
					return;
				}
				// registered successfully, log in with the new account
				ReqLogin login = new ReqLogin();
				login.setLoginName(loginName);
				login.setLoginPwd(pwd);
				// Stamps the login request with the current time formatted by HepDateUtil.
				login.setTimeStamp(HepDateUtil.dateToStrLong(new Date()));
				userLogin(login,pwd);
			}
		});
		
	}

	@Override
	protected void onTitleInit(Button leftButton, ImageView titleLeftImage,
			TextView titleTextView, Button rightButton,
			ImageView titleRightImage, ImageView navRgt) {
		// The title bar shows a back image and the register title.
		titleLeftImage.setVisibility(View.VISIBLE);
		titleLeftImage.setImageResource(R.drawable.selector_img_back);
		titleTextView.setText(R.string.register);

	}
}
