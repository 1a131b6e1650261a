/*
 * Lets the user activate an online course enrollment by entering a card number and an activation
 * code. The enrollment request arrives as the "enroll" intent extra and supplies the course ID,
 * user ID and token; without it the activity closes at once. commit checks both fields and sends
 * the activation request. On success it sets the shared current course's state to 7, returns
 * RESULT_OK and closes. A text link opens a bundled HTML page about getting the code.
 */
package com.gensee.amc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Course;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqActiveAccount;
import com.gensee.service.req.ReqOnlineCourseEnroll;

import java.io.Serializable;

public class CourseEnrollActivateActivity extends NavActivity {
	private EditText edtXueXiKa;
	private EditText edtJiHuoMa;
	private Button btnCommit;
	/**
	 * Filled from the "enroll" extra in onCreate; initData checks it before any view is wired.
	 */
	private ReqOnlineCourseEnroll reqCourseEnroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_enroll_jihuo);
		Serializable ser = getIntent().getSerializableExtra("enroll");
		reqCourseEnroll = (ReqOnlineCourseEnroll) ser;
		
		initData();
	}

	private void initData() {
		// A missing extra ends the activity before any view is looked up, so commit never runs
		// with a null request.
		if (reqCourseEnroll == null) {
			finish();
			return;
		}

		edtXueXiKa = (EditText) findViewById(R.id.course_enroll_info_xuexika);
		edtJiHuoMa = (EditText) findViewById(R.id.course_enroll_info_jihuoma);
		btnCommit = (Button) findViewById(R.id.course_enroll_commit_btn);

		btnCommit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commit();
			}
		});
		// The help link goes to this activity's own onClick rather than to an anonymous listener.
		findViewById(R.id.course_enroll_jihuoma_tv).setOnClickListener(this);
	}

	private void commit() {
		String strNotAll = "" + getString(R.string.course_enroll_info_not_all) + ", ";
		String strXueXiKa = edtXueXiKa.getText().toString().trim();
		// Inputs are trimmed first, so entries of only whitespace count as empty; each check
		// toasts which field is missing for 3000 and returns before the progress dialog appears.
		if ("".equals(strXueXiKa)) {
			GenseeToast.showCenter(this,strNotAll + getString(R.string.course_enroll_xuexika) + getString(R.string.course_enroll_info_not_null),3000);
			return;
		}

		String strJiHuoMa = edtJiHuoMa.getText().toString().trim();
		if ("".equals(strJiHuoMa)) {
			GenseeToast.showCenter(this,strNotAll + getString(R.string.course_enroll_jihuoma) + getString(R.string.course_enroll_info_not_null),3000);
			return;
		}
		showProgressDialog(R.string.course_enroll_info_jihuoing);

		ReqActiveAccount reqAct = new ReqActiveAccount();
		reqAct.setCardNumber(strXueXiKa);
		reqAct.setActivationCode(strJiHuoMa);
		
		
		
		// Course, user and token come from the enrollment request, not from the input fields.
		reqAct.setCourseId(reqCourseEnroll.getCourseID());
		reqAct.setUserID(reqCourseEnroll.getUserID());
		reqAct.setUserToKen(reqCourseEnroll.getUserToKen());

		HEPMSProxy.activationAccount(reqAct, new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase resp) {
				dismissProgressDialog();
				// The dialog is closed on every response; if handErrMessage reports an error, the
				// course state is left untouched and the activity stays open.
				if (MessageHandler.handErrMessage(CourseEnrollActivateActivity.this, resp)) {
					return;
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 激活成功后更新当前课程状态
						Course course = (Course) ConfigApp.getIns().getCourse();
						if (course != null) {
							// The shared course object is updated in place, so screens holding the
							// same instance see the new state.
							course.setState(7);
						}
						setResult(RESULT_OK);
						finish();
					}
				});
				// The server's description is shown whether or not a current course was found.
				MessageHandler.showMsg(CourseEnrollActivateActivity.this,resp.getDesc());
			}
		});
	}

	@Override
	protected void onTitleInit(Button backTv, ImageView backImage, TextView title, Button rightTv, ImageView shareImage,
			ImageView qrImage) {
		title.setText(R.string.course_active_title);
		backImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_enroll_jihuoma_tv:
			Intent intent = new Intent(this, WebViewActivity.class);
			// Opens a local asset page through WebViewActivity, passing the page path and the
			// title as extras.
			intent.putExtra("key_value", "file:///android_asset/get_active_code.html");
			intent.putExtra("nav.title", getString(R.string.get_active_code));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
