package com.gensee.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.service.RespBase;
import com.gensee.utils.HepStringUtil;

/**
 * Reports response errors as toasts and runs delayed tasks on the main thread. Every method may
 * be called from a worker thread.
 */
public class MessageHandler {
	private static Handler handler;

	/**
	 * Called from HEPApp.onCreate before the application instance is published, so it needs no
	 * Context.
	 */
	public static void initErrMsgHandler() {
		handler = new Handler(Looper.getMainLooper());
	}

	private static Handler getHandler() {
		// Lazy creation covers calls made before initErrMsgHandler; either way the handler is on
		// the main looper.
		if (null == handler) {
			initErrMsgHandler();
		}
		return handler;
	}

	/**
	 * Returns true, after showing the message, when resp is null or its code is not 0.
	 */
	public static boolean handErrMessage(Context ctx, RespBase resp) {
		if (null == resp) {
			// ctx must not be null, since the message text comes from it.
			showMsg(ctx, ctx.getString(R.string.failure));
			return true;
		}
		return handErrMsg(ctx, resp.getResCode(), resp.getDesc());
	}

	/**
	 * The server text wins; without one, the local codes of HEPMSProxy (-99995..-99998) and of the
	 * enroll flow (-30000 no rooms, -30001 no centres) get a fixed text.
	 */
	public static boolean handErrMsg(Context ctx, int code, String desc) {
		// 0 means success: no toast, and false is returned.
		if (0 == code) {
			return false;
		}
		String msg = desc;
		if (HepStringUtil.isEmpty(msg)) {
			// The range is inclusive: -99995, -99996, -99997 and -99998.
			if (code <= -99995 && code >= -99998) {
				msg = ctx.getString(R.string.err_net_disable);
			} else if (-30000 == code || -30001 == code) {
				msg = ctx.getString(R.string.err_no_data);
			} else {
				msg = ctx.getString(R.string.failure);
			}
		}
		showMsg(ctx, msg);
		return true;
	}

	public static void showMsg(Context ctx, String msg) {
		GenseeToast.showCenter(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void postTaskDelayed(Runnable task, long delayMillis) {
		// The task runs on the main thread after delayMillis.
		getHandler().postDelayed(task, delayMillis);
	}

	public static void removeTask(Runnable task) {
		// Removes only pending posts of this same Runnable object.
		getHandler().removeCallbacks(task);
	}
}
