/*
 * Lets the user change one cached profile field and send it to the server. onCreate reads the
 * launch extras and sets up the editor, an optional remaining-characters counter and phone input.
 * The right title icon runs doSave, which validates with checkStr, skips unchanged values, sends a
 * ReqUpdateUserInfo and closes the screen on a zero result code.
 */
package com.gensee.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqUpdateUserInfo;
import com.gensee.utils.HepStringUtil;

import java.lang.reflect.Method;

/**
 * Edits one profile field. The caller passes the getter and setter names, the field type (11
 * nickname, 12 real name, 13 phone, 14 school, 15 address, 16 signature) and an optional length
 * limit. The setter is invoked by reflection once the server accepts the change.
 */
public class PersonalInfoItemEditActivity extends NavActivity {
	private TextView mtvTitle;
	
	private EditText mEditValue;
	private TextView mtvTextLength;
	
	private String mstrTitle;
	private String mstrValue;
	private String mstrSetFun;
	private String mstrGetFun;
	private int mnValueType;
	private int mnTextLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_edit_my_info_item);
		
		mEditValue = (EditText)findViewById(R.id.tv_value);
		mtvTextLength = (TextView)findViewById(R.id.tv_length);

		
		Intent intent = getIntent();
		mnValueType = intent.getIntExtra("key_type", 0);
		// Type 13 (phone) switches to a phone keypad and the phone input filters.
		if (13 == mnValueType) {
			mEditValue.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditValue.setFilters(HepStringUtil.getCellPhoneFilters());
		}
		
		mstrTitle = intent.getStringExtra("key_title");
		// mtvTitle is assigned only in onTitleInit; the null check skips the title if that has not
		// run yet.
		if (null != mstrTitle && null != mtvTitle) {
			mtvTitle.setText(mstrTitle);
		}

		mstrValue = intent.getStringExtra("key_value");
		if (null != mstrValue) {
			mEditValue.setText(mstrValue);
			
			mEditValue.setSelection(mstrValue.length());
		}
		
		
		mstrSetFun = intent.getStringExtra("key_set_fun");
		if (null == mstrSetFun) {
			mstrSetFun = "";
		}
		mstrGetFun = intent.getStringExtra("key_get_fun");
		if (null == mstrGetFun) {
			mstrGetFun = "";
		}
		
		mnTextLength = intent.getIntExtra("key_length", -1);
		if (mnTextLength > 0) {
			// setFilters replaces the whole array, so when a limit is given this filter takes the
			// place of the phone filters set above. The counter starts at limit minus initial
			// length: limit 30 and value "Tom" show 27.
			mEditValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mnTextLength)});
			mtvTextLength.setText(mnTextLength - (null == mstrValue ? 0 : mstrValue.length()) + "");
			
			mEditValue.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Recomputed after every edit; for example, limit 11 with 8 digits typed shows
					// 3.
					mtvTextLength.setText(mnTextLength - s.toString().length() + "");
				}
			});
		}
		else {
			mtvTextLength.setVisibility(View.INVISIBLE);
			mEditValue.setPadding(0, 0, 0, 0);
		}
	}
	
	@Override
	protected void onLeftClicked(View v) {
		// Both ways back mark the result as cancelled before closing.
		setResult(Activity.RESULT_CANCELED);
		super.onLeftClicked(v);
	}
	
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onRightClicked(View v) {
		doSave();
	}
	
	/**
	 * Returns true when the value meets the minimum length for its type; otherwise it shows a
	 * centered toast and returns false. Types 15, 16 and any other type have no rule and always
	 * pass. Example: nickname "A" (length 1, below 2) fails, and a 10-digit phone fails the 11
	 * check.
	 */
	private boolean checkStr(String strCheck) {
		String strErrorMsg = null;
		
		switch (mnValueType) {
		case 11:
			if (null == strCheck || strCheck.length() < 2 ) {
				strErrorMsg = getString(R.string.input_len_err_nickname, 2);
			}
			break;
		case 12:
			if (null == strCheck || strCheck.length() < 2 ) {
				strErrorMsg = getString(R.string.input_len_err_realname, 2);
			}
			break;
		case 13:
			if (null == strCheck || strCheck.length() < 11 ) {
				strErrorMsg = getString(R.string.input_err_cellphone);
			}
			break;
		case 14:
			if (null == strCheck || strCheck.length() < 4 ) {
				strErrorMsg = getString(R.string.input_len_err_school, 4);
			}
			break;
                
		}
		
		if (null == strErrorMsg) {
			return true;
		}
		
		GenseeToast.showCenter(this, strErrorMsg, Toast.LENGTH_SHORT);
		return false;
	}
	
	private void doSave() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditValue.getWindowToken(), 0);
		
		final String strValue = mEditValue.getEditableText().toString();
		if (!checkStr(strValue)) {
			return;
		}
		
		// 通过反射读取当前字段值
		final UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		try {
			// Reads the current value through the getter named in the extras. An equal value
			// returns without a request and leaves the screen open, and any reflection failure
			// also returns without saving.
			Method method = userInfo.getClass().getMethod(mstrGetFun);
			if (null != method) {
				String strOldValue = (String)method.invoke(userInfo);
				if (strOldValue.equals(strValue)) { // 值一样，不必再修改。
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		} 
		
		// The request starts from the whole cached user info, and the switch then overrides only
		// the field for this type; an unknown type sends nothing.
		ReqUpdateUserInfo req = new ReqUpdateUserInfo(userInfo);
		
		boolean bFind = true;
		switch (mnValueType) {
		case 11:
			req.setNickName(strValue);
			break;
			
		case 12:
			req.setUserRealName(strValue);
			break;
			
		case 13:
			req.setTelPhone(strValue);
			break;
			
		case 14:
			req.setSchool(strValue);
			break;
			
		case 15:
			req.setAddress(strValue);
			break;
			
		case 16:
			req.setSignature(strValue);
			break;
			
		default:
			bFind = false;
			break;

		}
		
		if (bFind) {
			showProgressDialog(getString(R.string.wait_latter));
			HEPMSProxy.updateUserInfo(req, new IHEPMSProxy.OnResp() {
				
				@Override
				public void onResp(RespBase respBase) {
					dismissProgressDialog();
					
					// When the error handler reports the response as handled, the method stops,
					// leaving the screen open and the cached info unchanged.
					if (MessageHandler.handErrMessage(PersonalInfoItemEditActivity.this, respBase)) {
						return ;
					}
					
					if (respBase.getResCode() == 0) {
						try {
							// Writes the accepted value into the cached user info via the named
							// setter, so screens that reread ConfigAccount show it; a setter
							// failure is only logged and the screen still closes.
							Method method = userInfo.getClass().getDeclaredMethod(mstrSetFun, String.class);
							if (null != method) {
								method.invoke(userInfo, strValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
						
						// finish is posted to the UI thread since the callback's thread is not
						// known here.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								finish();
							}
						});
					}
				}
			});
		}
	}

	@Override
	protected void onTitleInit(Button btnLeft, ImageView ivLeft,
			TextView tvTitle, Button btnRight, ImageView ivRight,
			ImageView ivMenu) {
		// Keeps the title view for onCreate; the right icon's click runs doSave.
		mtvTitle = tvTitle;
		
		ivRight.setImageResource(R.drawable.selector_btn_ok);
		ivLeft.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
	}
}
