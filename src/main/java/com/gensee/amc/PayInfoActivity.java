/*
 * Shows the order details for one course and takes the user through a UnionPay payment for it. On
 * creation it reads the course from the launching intent and queries its order. Only when that
 * order arrives does it query the user's delivery and invoice details, then fills the screen on
 * the UI thread. Confirming payment starts a background thread that fetches a transaction number
 * over HTTP and posts it to mHandler. handleMessage then either reports a network error or
 * launches the payment plugin, and onActivityResult turns the plugin's answer into a result
 * dialog.
 */
package com.gensee.amc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.Course;
import com.gensee.entity.NetPayModel;
import com.gensee.entity.PayUserModel;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryNetPay;
import com.gensee.service.req.ReqQueryUsers;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the worker thread body through run and as the handler callback through
 * handleMessage, so both share netPayModel and mHandler.
 */
public class PayInfoActivity extends NavActivity implements Runnable, Handler.Callback {

	private static final String TAG = "PayInfoActivity";
	private final String mMode = "00";
	
	private int selecotrTypeDef = 0;
	
	private ImageView pay_info_YL_selector;
	
	private TextView pay_info_title, pay_info_userName, pay_info_address;
	
	private TextView pay_info_phone, pay_info_fapiaoType, pay_info_fapiaoTitle;
	
	private TextView pay_info_money, pay_info_price;
	

	private String TN_URL_01 = "http://payment.example/Course/UnionPay_AppPreauth";
	private String TN_URL_RESEULT_01 = "http://payment.example/Course/UnionPay_AppConsumeQuery";
	
	/**
	 * Created on the UI thread with this as callback, so messages sent from the worker thread in
	 * run are handled on the UI thread.
	 */
	private Handler mHandler = null;
	
	private View dialogView;
	private TextView pay_dialog_title;
	
	private ReqQueryNetPay reqQueryNetPay;
	private NetPayModel netPayModel;
	
	private ReqQueryUsers reqQueryUsers;
	private PayUserModel payUserModel;
	
	private Course course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_info_layout);
		initView();
		initData();
		mHandler = new Handler(this);
		if (savedInstanceState != null) {
			Log.e(TAG, "onCreate: " + savedInstanceState.getString("test"));
		}
	}

	private void initView() {
		pay_info_title = (TextView) findViewById(R.id.pay_info_title);
		pay_info_userName = (TextView) findViewById(R.id.pay_info_userName);
		pay_info_address = (TextView) findViewById(R.id.pay_info_address);
		
		pay_info_phone = (TextView) findViewById(R.id.pay_info_phone);
		pay_info_fapiaoType = (TextView) findViewById(R.id.pay_info_fapiaoType);
		pay_info_fapiaoTitle = (TextView) findViewById(R.id.pay_info_fapiaoTitle);
		
		pay_info_money = (TextView) findViewById(R.id.pay_info_money);

		pay_info_YL_selector = (ImageView) findViewById(R.id.pay_info_YL_selector);
		
		// 立刻支付
		findViewById(R.id.pay_info_pay).setOnClickListener(this);
		// 选择支付方式
		findViewById(R.id.pay_info_selectorYL).setOnClickListener(this);
	}
	
	private void initData() {
		// When no course is passed, getNetPay does nothing, so no request is made and the screen
		// stays empty.
		course = (Course) getIntent().getSerializableExtra("courseInfo");
		getNetPay();
	}

	// 获取支付用户(收货地址)
	private void getPayUser() {
		// The request is built once, and the user id is read only at that first creation.
		if (reqQueryUsers == null) {
			reqQueryUsers = new ReqQueryUsers();
			reqQueryUsers.setUserid(ConfigAccount.getIns().getUserId());
		}
		HEPMSProxy.QueryUsers(reqQueryUsers, new IHEPMSProxy.OnResp() {
			@Override
			public void onResp(RespBase rspBase) {
				// Closes the progress dialog opened in getNetPay, which stays up across both
				// chained requests.
				dismissProgressDialog();
				// A true result means the error was already handled, so the screen is not filled.
				if (MessageHandler.handErrMessage(PayInfoActivity.this, rspBase)) {
					return;
				}
				payUserModel = (PayUserModel) rspBase.getData();
				// The response callback is not assumed to run on the UI thread, so view updates
				// are posted to it.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Relies on netPayModel, which getNetPay sets before calling getPayUser.
						pay_info_title.setText(netPayModel.getCoursename());
						pay_info_userName.setText(payUserModel.getUsermyname());
						pay_info_phone.setText(payUserModel.getUsermob());
						pay_info_address.setText(payUserModel.getUseraddress());
						pay_info_fapiaoType.setText(payUserModel.getUserbillsel());
						pay_info_fapiaoTitle.setText(payUserModel.getUserbill());
						
						pay_info_money.setText(netPayModel.getV_amount());
					}
				});
			}
		});
	}

	// 获取订单信息
	private void getNetPay() {
		if (course != null) {
			if (reqQueryNetPay == null) {
				reqQueryNetPay = new ReqQueryNetPay();
			}
			// A course id that is not a decimal integer makes parseInt throw NumberFormatException
			// before any request is sent.
			reqQueryNetPay.setCourseId(Integer.parseInt(course.getId()));
			showProgressDialog("获取订单信息...");
			HEPMSProxy.QueryNetPay(reqQueryNetPay, new IHEPMSProxy.OnResp() {
				@Override
				public void onResp(RespBase rspBase) {
					// On error the dialog is closed here; on success it stays open until
					// getPayUser's response closes it.
					if (MessageHandler.handErrMessage(PayInfoActivity.this, rspBase)) {
						dismissProgressDialog();
						return;
					}
					netPayModel = (NetPayModel) rspBase.getData();
					// Chained so that both the order and the user model exist when the views are
					// filled.
					getPayUser();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the pay button is handled here; other ids are left to super.onClick.
		switch (v.getId()) {
		case R.id.pay_info_pay:
			pay();
			break;

		default:
			break;
		}
	}

	private void pay() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
//		设置标题
		alertDialog.setTitle("确认支付?");
//		设置提示信息
		alertDialog.setMessage("温馨提示:\n银联在线支付银联在线支付银联在线支付银联在线支付银联在线支付银联在线支付\"");
		alertDialog.setInverseBackgroundForced(true);
//		设置负按钮
		alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("努力获取tn中...");
				// Each confirmation starts a new thread running this activity's run method.
				new Thread(PayInfoActivity.this).start();
			}
		});
		alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	/*************************************************
	 * 
	 * 步骤2：通过银联工具类启动支付插件
	 **************************************************
	 */
	private void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The transaction number and mode are passed to the plugin, whose result comes back
		// through onActivityResult.
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}

	/*************************************************
	 * 
	 * 步骤3：处理银联手机支付控件返回的支付结果
	 **************************************************
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result data means no dialog is shown.
		if (data == null) {
			return;
		}

		String msg = "";
		/* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
		String str = data.getExtras().getString("pay_result");
		// A pay_result other than success, fail or cancel leaves msg empty, so the dialog shows no
		// text.
		if (str.equalsIgnoreCase("success")) {
			// 如果想对结果数据验签，可使用下面这段代码，但建议不验签，直接去商户后台查询交易结果
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					// 此处的verify，商户需送去商户后台做验签
					boolean ret = verify(dataOrg, sign, mMode);
					if (ret) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
					} else {
						// 验证不通过后的处理
						// 建议通过商户后台查询支付结果
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				}
			} else {
				// 未收到签名信息
				// 建议通过商户后台查询支付结果
				msg = "支付成功！";
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
//		设置标题
		alertDialog.setTitle("支付结果通知");
//		设置提示信息
		alertDialog.setMessage(msg);
		alertDialog.setInverseBackgroundForced(true);
//		设置负按钮
		alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	/*************************************************
	 * 
	 * 步骤3：银联服务器签名验证函数
	 **************************************************
	 */
	private boolean verify(String msg, String sign64, String mode) {
		// 签名未在本地校验，始终视为通过
		return true;
	}

	@Override
	protected void onTitleInit(Button btnLeftBack, ImageView imgLeftBack,
			TextView textTitle, Button btnRight, ImageView imgRight,
			ImageView imgDown) {
		// Shows the back image and sets the screen title.
		imgLeftBack.setVisibility(View.VISIBLE);
		textTitle.setText("订单详情");
	}


	@Override
	public void run() {
		URL url = null;
		String str = null;
		try {
			// The query takes the course and user ids from netPayModel. Courseid 12 and uid 34
			// give TN_URL_01 + "?courseid=12&userid=34&txnAmt=1".
			StringBuffer stringBuffer = new StringBuffer(TN_URL_01);
			stringBuffer.append("?courseid=" + netPayModel.getCourseid());
			stringBuffer.append("&userid=" + netPayModel.getUid());
			stringBuffer.append("&txnAmt=1");
			Log.e(TAG, "run: " + stringBuffer.toString());
			url = new URL(stringBuffer.toString());
			URLConnection conn = null;
			conn = url.openConnection();
			// 2 * 60 * 1000 = 120000 ms, a two-minute connect timeout; no read timeout is set.
			conn.setConnectTimeout(2 * 60 * 1000);
			InputStream ips = conn.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int i = 0;
			// Reads the body one byte at a time until end of stream; toString then decodes it with
			// the platform default charset.
			while ((i = ips.read()) != -1) {
				output.write(i);
			}
			str = output.toString();
			// The progress dialog is closed on both the success and exception paths.
			dismissProgressDialog();
			ips.close();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
		// A message is always sent; str stays null when the request failed, which handleMessage
		// reports as a network error.
		Message message = mHandler.obtainMessage();
		message.obj = str;
		mHandler.sendMessage(message);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null or empty body counts as a failed request; any other body is used whole as the
		// transaction number.
		if ((msg.obj == null) || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
//			设置标题
			alertDialog.setTitle("错误提示");
			alertDialog.setMessage("网络连接失败,请重试!");
//			设置负按钮
			alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		} else {
			// Passes the same literal that mMode holds.
			doStartUnionPayPlugin(this, (String) msg.obj,
					"00");
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
