// Stand-in for Baidu's update service (com.baidu.autoupdatesdk.BDAutoUpdateSDK), which no registry
// serves. By default it knows no newer version: cpUpdateCheck answers (null, null). A test makes
// one known with publish(versionName, apkBytes) (null bytes: 4 KB of zeros); then the check
// answers with its info, or with the installer path once that version was downloaded. cpUpdateDownload writes the published
// bytes to <cache dir>/update-<version>.apk on a worker thread, reporting onStart, onPercent and
// onDownloadComplete (or onFail). cpUpdateInstall installs nothing: it only records the path
// (getInstalledPath). All callbacks arrive on the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BDAutoUpdateSDK {
	private static volatile String publishedVersion;
	private static volatile byte[] publishedApk;
	private static volatile String installedPath;

	/** Test hook: makes a newer version known (null versionName withdraws it). */
	public static void publish(String versionName, byte[] apk) {
		publishedVersion = versionName;
		publishedApk = apk != null ? apk : new byte[4096];
	}

	/** Test hook: the path last handed to cpUpdateInstall, or null. */
	public static String getInstalledPath() {
		return installedPath;
	}

	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		final String version = publishedVersion;
		final File apk = version == null ? null : apkFile(context, version);
		main().post(new Runnable() {
			@Override
			public void run() {
				if (version == null) {
					callback.onCheckUpdateCallback(null, null);
				} else if (apk.isFile()) {
					callback.onCheckUpdateCallback(null, new AppUpdateInfoForInstall(apk.getAbsolutePath()));
				} else {
					callback.onCheckUpdateCallback(new AppUpdateInfo(version), null);
				}
			}
		});
	}

	public static void cpUpdateDownload(final Context context, final AppUpdateInfo info,
			final CPUpdateDownloadCallback callback) {
		final byte[] data = publishedApk;
		final File apk = apkFile(context, info.getAppVersionName());
		new Thread(() -> {
			main().post(callback::onStart);
			File part = new File(apk.getPath() + ".part");
			try {
				apk.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(part)) {
					int step = Math.max(1, data.length / 4);
					for (int off = 0; off < data.length; off += step) {
						int n = Math.min(step, data.length - off);
						out.write(data, off, n);
						final long rcv = off + n;
						main().post(() -> callback.onPercent((int) (rcv * 100 / data.length), rcv, data.length));
					}
				}
				if (!part.renameTo(apk)) {
					throw new IOException("cannot write " + apk);
				}
				main().post(() -> callback.onDownloadComplete(apk.getAbsolutePath()));
			} catch (IOException e) {
				main().post(() -> callback.onFail(e, e.getMessage()));
			}
		}).start();
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
		installedPath = apkPath;
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private static File apkFile(Context context, String version) {
		return new File(context.getCacheDir(), "update-" + version.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk");
	}
}
