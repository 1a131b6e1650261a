// Stand-in for UnionPay's payment plugin launcher (com.unionpay.UPPayAssistEx), which no registry
// serves. It is a billing stand-in: no payment is ever made, and by default the answer is
// "cancel" (unpaid). A test's own call to setPayResult may set another answer. There is no
// plugin activity to start, so the answer is delivered the way the plugin's is: on the main
// thread the calling Activity's onActivityResult(REQUEST_CODE, RESULT_OK, data) is invoked, with
// data extras "pay_result" (and "result_data" when set). A non-Activity context gets nothing.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	private static volatile String payResult = "cancel";
	private static volatile String resultData;
	private static volatile String lastTn;

	/** Test hook: the transaction number of the last payment started. */
	public static String lastTn() {
		return lastTn;
	}

	/** Test hook: the answer the next payments get ("success", "fail" or "cancel"). */
	public static void setPayResult(String result, String data) {
		payResult = result;
		resultData = data;
	}

	/** Returns 0 when the answer was scheduled, -1 when the context is not an Activity. */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		if (!(context instanceof Activity)) {
			return -1;
		}
		final Activity activity = (Activity) context;
		lastTn = tn;
		final Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		if (resultData != null) {
			data.putExtra("result_data", resultData);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (ReflectiveOperationException e) {
					Log.e("UPPayAssistEx", "cannot deliver pay result", e);
				}
			}
		});
		return 0;
	}
}
