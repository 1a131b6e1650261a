// Stand-in for the video SDK's entry point (com.gensee.vod.VodSite), which no registry serves.
// init needs no licence or server here: it answers success on the main thread, as the SDK
// answers asynchronously; VodDownLoad.initVodDownLoad works only between init and release.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;

public class VodSite {
	private static volatile boolean inited;

	public static void init(Context context, final OnTaskRet ret) {
		inited = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ret.onTaskRet(true, 0, "");
			}
		});
	}

	public static boolean isInited() {
		return inited;
	}

	public static void release() {
		inited = false;
	}
}
