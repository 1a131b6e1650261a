/*
 * Runs a portrait camera screen that scans a QR code, turns its text into a QrReturnsModel, and
 * acts on it after the user confirms in a dialog. The camera opens only once both the activity is
 * resumed and the preview surface exists: onResume either opens it at once or waits for
 * surfaceCreated, and initCamera then creates the CaptureActivityHandler. handleDecode is the
 * entry for a decoded result; it beeps, vibrates and calls showResult, which stores the scan in
 * the model field for the dialog's click listeners. Depending on EventID and MenuCode, a scan
 * opens an activity detail screen, sends an enrollment or live-seat request, or queries a course
 * and queues its videos in the bound DownloadService. Network replies arrive in callbacks that
 * post UI work with runOnUiThread, and most failures call restartPreviewAfterDelay so scanning
 * resumes.
 */
package com.gensee.qr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.DownLoadActivity;
import com.gensee.amc.DownloadService;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.download.FileDownManager;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.customers.ViewfinderView;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Compulsory;
import com.gensee.entity.CourseVideo;
import com.gensee.entity.Interaction;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.QrReturnsModel;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy.OnResp;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryActivityDetail;
import com.gensee.service.req.ReqQueryDetails;
import com.gensee.service.req.qr_req.ReqLiveNetPay;
import com.gensee.service.req.qr_req.ReqQRNetPay;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepDateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.android.camera.CameraManager;
import com.zxing.android.decoding.CaptureActivityHandler;
import com.zxing.android.decoding.InactivityTimer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Also serves as the SurfaceHolder callback for its own preview, so that camera startup can be
 * deferred until the surface exists.
 */
@SuppressLint("ShowToast")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Status codes returned by isHepWifi.
	 */
	private static final int WIFI_HEP_SUCCESS = 1;
	private static final int WIFI_NOT_HEP = 2;
	private static final int WIFI_NO_OPEN = 3;
	/**
	 * Exists only while the camera is open: initCamera creates it, and onPause quits and nulls it,
	 * so restartPreviewAfterDelay does nothing in between.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
	 * to open the camera now or wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed unchanged to the decode handler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * True only when the ringer is in normal mode, as checked on each resume.
	 */
	private boolean playBeep;
	private static final long VIBRATE_DURATION = 200L;
	private boolean vibrate;
	private SurfaceView surfaceView;
	/**
	 * Built on the first call to qrJoinActivity, then reused by later calls.
	 */
	private ReqQueryActivityDetail reqQuery;
	private Interaction interaction;
	private BaseCourse course; //下载课程
	private ReqQRNetPay reqQRNetPay;
	private ReqLiveNetPay reqLiveNetPay;
	/**
	 * Stays null until the bind from onCreate connects; while it is null, startDownLoading builds
	 * the file entry but queues nothing.
	 */
	private DownloadService downloadService;
	/**
	 * Latest scan result, shared by showResult's dialog listeners and queryDetails.
	 */
	private QrReturnsModel model;
	private ProgressDialog progressDialog;
	/**
	 * Loaded on resume while still null; a null value means no request object can be built in
	 * qrNetPay or liveNetPay.
	 */
	private UserInfo userInfo;
	private WifiManager wifiMgr;

	/**
	 * Payload text taken from the latest scan, as parsed by showResult.
	 */
	private String json;

	/**
	 * A new instance is created on each resume because onPause closes its driver.
	 */
	CameraManager cameraManager;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.captureactivity);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
		// Keeps the display on while the preview runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The surface does not exist yet; surfaceCreated sets this flag and opens the camera.
		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		// Binding is asynchronous, so downloadService is only set later, in
		// conn.onServiceConnected.
		bindService(new Intent(this, DownloadService.class), conn,
				Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The binder is expected to be DownloadService's own DownLoadBinder; any other binder
			// type would fail this cast.
			downloadService = ((DownloadService.DownLoadBinder) binder)
					.getService();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on each resume while null, so signing in elsewhere and returning here makes the
		// user available.
		if (userInfo == null) {
			userInfo = ConfigAccount.getIns().getUserInfo();
		}

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		cameraManager = new CameraManager(getApplication());

		viewfinderView.setCameraManager(cameraManager);

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause can be reused at once; otherwise the camera waits
		// until surfaceCreated fires.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer type is what camera preview surfaces needed on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration below stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must follow the playBeep decision, since initBeepSound only builds the player when
		// playBeep is true.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped and dropped before the camera driver is closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Unbinds only when the connection was made; if onServiceConnected never ran, no unbind is
		// attempted.
		if (downloadService != null) {
			unbindService(conn);
			downloadService = null;
		}
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Both failure cases return quietly and leave handler null, so no decoding starts and
	 * restartPreviewAfterDelay does nothing until the next resume.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			// e.g. the camera service cannot be connected
			return;
		}
		// onPause nulls the handler, so each resume that opens the camera gets a new one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag guards against opening the camera twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while paused or when the camera failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * 扫描成功，处理反馈信息
	 * 
	 * @param rawResult
	 * @param barcode
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Records user activity on the inactivity timer before giving feedback and showing the
		// result.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		showResult(rawResult, barcode);
	}

	/**
	 * 显示成功信息
	 */
	private void showResult(final Result rawResult, Bitmap barcode) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		BitmapDrawable bd = new BitmapDrawable(barcode);
		builder.setIcon(bd);
		builder.setTitle("\n\n扫描成功\n\n");
		String url = rawResult.getText();
		Log.e("url", url);
		// a URL carries the JSON payload in its last '&' segment
		if (url != null && url.contains("http")) {
			String[] parts = url.split("&");
			json = parts[parts.length - 1];
		}else {
			json = url;
		}

		model = new QrReturnsModel();

		Gson gson = new Gson();

		try {
			Log.e("str", json);

			// Gson returns null for empty input, which is why the null check below exists. A
			// syntax error is only logged, and model then keeps the empty instance created above.
			model = gson.fromJson(json, QrReturnsModel.class);

		} catch (JsonSyntaxException e) {
			Log.e("err", model.toString());
			e.printStackTrace();
		}

		// A null result, or one without MenuCode (also text that is not JSON), closes the scanner
		// with a message.
		if (model != null && model.MenuCode != null) {
			Log.e("noNull", model.toString());
			if (model.MenuCode != null) {

				// The dialog text comes from the same EventID and MenuCode as the button's
				// dispatch below.
				builder.setMessage(getActionMessage(model.MenuCode, model.EventID));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Checks run in order: a non-empty CourseID and MenuCode are
								// required; then any non-zero EventID wins over the menu code.
								// Example: EventID 0, MenuCode "3", CourseID "12" goes to
								// getVideoList.
								if (model.MenuCode != null) {
									if (model.CourseID != null && !model.CourseID.equals("")
											&& !model.MenuCode.equals("")) {
										if (model.EventID != 0) {
											qrJoinActivity(model);
										} else if (model.MenuCode.equals("5")
												|| model.MenuCode.equals("1")) {
											qrEnroll(model);
										} else if (model.MenuCode.equals("6")) {
											liveNetPay(model);
										} else if (model.MenuCode.equals("4")
												|| model.MenuCode.equals("3")
												|| model.MenuCode
														.equals("2")) {
											getVideoList(model);
										} else {
											// Unknown menu codes just resume scanning.
											restartPreviewAfterDelay(0L);
										}

									} else {
										Toast.makeText(CaptureActivity.this,
												"未能成功截取有效数据，请重试...",
												Toast.LENGTH_SHORT).show();
										restartPreviewAfterDelay(0L);
									}
								} else {
									Toast.makeText(CaptureActivity.this,
											"未能成功扫描有效数据，请重试...",
											Toast.LENGTH_SHORT).show();
									restartPreviewAfterDelay(0L);
								}
							}

						});
				// Dismisses the dialog and resumes scanning without acting on the result.
				builder.setNegativeButton("重新扫描",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

								restartPreviewAfterDelay(0);

							}
						});
				// The dialog cannot be cancelled, so one of the two buttons always decides whether
				// scanning resumes.
				builder.setCancelable(false);
				builder.show();
			}
		} else {
			Toast.makeText(CaptureActivity.this, "不是相关二维码，请重试...",
					Toast.LENGTH_SHORT).show();
			finish();

		}

	}

	/**
	 * 根据菜单编码和活动ID生成操作类型提示
	 */
	private String getActionMessage(String code, int eventID) {
		// Uses the same code groups as the dispatch in showResult, but only treats a positive
		// eventID as an activity.
		StringBuffer sb = new StringBuffer("");

		if (eventID > 0) {
			sb.append("操作类型：参与活动");

		} else if (code.equals("5") || code.equals("1")) {
			sb.append("操作类型：报名课程");
		} else if (code.equals("6")) {
			sb.append("操作类型：课程抢座");
		} else if (code.equals("4") || code.equals("3") || code.equals("2")) {
			sb.append("操作类型：视频下载");
		} else {
			sb.append("未扫描到有效信息，请重试");
		}

		return sb.toString();
	}

	/**
	 * Posts RESTART_PREVIEW to the decode handler; with no handler (paused, or camera failed to
	 * open) nothing happens.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, delayMS);
		}
	}

	/**
	 * Builds the player once and keeps it across resumes; if the asset cannot be opened,
	 * mediaPlayer stays null and the beep is skipped.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file;
			try {
				file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// Plays the beep at a tenth of full volume on each channel.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}

	}

	/**
	 * 扫描成功之后的震动与声音提示
	 */
	private void playBeepSoundAndVibrate() {
		// Both checks are needed, because playBeep can be true while the player failed to load.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 播放完提示音之后，回到开头
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * qr参与活动
	 */
	private void qrJoinActivity(QrReturnsModel model) {
		if (reqQuery == null) {
			reqQuery = new ReqQueryActivityDetail(ConfigAccount.getIns()
					.getUserInfo());
			reqQuery.setCourseId(model.CourseID);
			StringBuffer menucode = new StringBuffer("CB000");
			// Example: MenuCode "5" gives the menu code "CB0005".
			reqQuery.setMenuCode(menucode.append(model.MenuCode).toString());
			reqQuery.setTimeOut(10000);
		}
		interaction = new Interaction();
		interaction.setInteractionID("" + model.EventID);
		// The interaction holding the scanned EventID is stored in ConfigApp, and the request
		// travels as an intent extra.
		ConfigApp.getIns().setInteraction(interaction);
		Intent intent = new Intent(this, InteractionDeatilActivity.class);
		intent.putExtra("ReqQuery", reqQuery);
		startActivity(intent);
		// Closes the scanner, so returning from the detail screen does not come back here.
		finish();
	}

	/**
	 * 获取视频列表
	 */
	private void getVideoList(QrReturnsModel model) {
		// The progress dialog opened here is closed by queryDetails' failure path or by
		// downLoadVideo.
		showProgress();
		queryDetails(model);
	}

	/**
	 * 查询课程详情并下载视频
	 */
	private void queryDetails(QrReturnsModel model) {
		ReqQueryDetails details = new ReqQueryDetails(ConfigAccount.getIns()
				.getUserInfo());
		details.setCourseId(model.CourseID);
		StringBuffer menucode = new StringBuffer("CB000");
		// The menu code is read from the field model, not from the parameter. Both refer to the
		// same scan result here.
		details.setMenuCode(menucode.append(this.model.MenuCode).toString());
		details.setTimeOut(10000);
		// The reply arrives in a callback, and UI work inside it goes through runOnUiThread.
		HEPMSProxy.queryDetails(details, new OnResp() {

			@Override
			public void onResp(RespBase resp) {
				// A true result means an error was already reported; a reply without a body fails
				// too. The progress dialog must still be closed on the UI thread.
				if (MessageHandler.handErrMessage(getApplicationContext(), resp)
						|| resp.getData() == null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissProgress();
							Toast.makeText(CaptureActivity.this, "获取视频下载列表失败",
									Toast.LENGTH_SHORT).show();
							restartPreviewAfterDelay(0L);
						}
					});

					return;
				}
				// A successful reply's data is expected to be a BaseCourse; downLoadVideo reads it
				// from the course field.
				course = (BaseCourse) resp.getData();
				downLoadVideo();
			}
		});
	}

	/**
	 * 视频下载
	 */
	protected void downLoadVideo() {
		// Download files are read from the menu entry at index 1 of the course's menu list.
		List<Compulsory> compulsoryList = course.getCourseMenuList().get(1).getDownFileList();
		if (compulsoryList != null && compulsoryList.size() > 0) {
			// Each file becomes its own download entry; startDownLoad only queues files when the
			// course is an OnlineCourse.
			for (Compulsory compulsory : compulsoryList) {
				startDownLoad(compulsory);
			}
			dismissProgress();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(CaptureActivity.this, "添加完成",
							Toast.LENGTH_SHORT).show();
					// Opens the download list and closes the scanner after all entries were handed
					// to startDownLoad.
					startActivity(new Intent(CaptureActivity.this,
							DownLoadActivity.class));
					finish();
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissProgress();
					Toast.makeText(CaptureActivity.this, "获取视频下载列表失败",
							Toast.LENGTH_SHORT).show();
					restartPreviewAfterDelay(0L);
				}
			});
		}

	}

	/**
	 * 视频下载
	 * 
	 * @param compulsory
	 */
	public void startDownLoad(Compulsory compulsory) {

		// Copies only the course ID, title and video URL, plus the one file, into a new
		// OnlineCourse; other course types are ignored without feedback.
		if (course instanceof OnlineCourse) {
			OnlineCourse onlineCourse = (OnlineCourse) course;
			OnlineCourse baseCourse = new OnlineCourse();
			baseCourse.setCourseID(onlineCourse.getCourseID());
			baseCourse.setTitle(onlineCourse.getTitle());
			baseCourse.setCompulsory(compulsory);
			baseCourse.setVideoUrl(onlineCourse.getVideoUrl());
			startDownLoading(baseCourse, false);
		}
	}

	/**
	 * 添加到下载队列
	 * 
	 * @param toast
	 *            是否提示
	 */
	public void startDownLoading(BaseCourse entity, boolean toast) {
		// An empty or missing video URL queues nothing; the message shows only when toast is true,
		// and downLoadVideo passes false.
		if (entity.getVideoUrl() == null || "".equals(entity.getVideoUrl())) {
			if (toast) {
				GenseeToast.showCenter(this, R.string.downlaod_disable,
						3000);
			}
			return;
		}
		LocalDownFile localDownFile = new LocalDownFile();
		localDownFile.setVideoUrl(entity.getVideoUrl());
		localDownFile.setAddTime(HepDateUtil.getStringDate());
		// The combined ID is the key for both addData and getVdData; for example, id "12" and
		// coursewareId "7" give "12-7".
		localDownFile.setCourseId(entity.getId() + "-"
				+ entity.getCoursewareId());
		localDownFile.setDownSize(0);
		localDownFile.setTitle(entity.getTitle());
		localDownFile.setReserved3(entity.getExtraTitle());
		localDownFile.setUserId(ConfigAccount.getIns().getUserId() + "");
		localDownFile.setRootUrl(entity.getRecordXml());

		GenseeLog.i("base activity startDownLoading localDownFile course_Id = "
				+ localDownFile.getCourseId());
		if (downloadService == null) {
			return;
		}
		Log.d("Download", localDownFile.toString());
		// The normal-quality video is preferred, with high quality as the fallback; with neither,
		// the root URL is cleared before the task is added.
		CourseVideo video = entity.getNorVideo();
		if (video == null) {
			video = entity.getHighVideo();
		}

		if (video == null) {
			localDownFile.setRootUrl("");
		}
		// A result of 0 registers the file and may start transfer; 1 looks up the existing entry
		// under the same key; any other value does nothing.
		int ret = downloadService.addData(localDownFile.getCourseId(),
				localDownFile.getRootUrl(), localDownFile.getTitle());
		if (ret == 0) {
			FileDownManager.getIns().addData(localDownFile, this);
			// The transfer thread is only started for entries whose isVideoInfo is false.
			if (!localDownFile.isVideoInfo()) {
				// 启动下载线程
				downloadService.startTransThread();
			}
			if (toast) {
				GenseeToast.showCenter(this, R.string.download_task_add,
						3000);
			}
		} else if (1 == ret) {
			VodDownLoadEntity downLoad = downloadService.getVdData(localDownFile
					.getCourseId());
			if (downLoad != null) {
				if (toast) {
					if (downLoad.getnStatus() == VodDownLoadStatus.FINISH
							.getStatus()) {
						GenseeToast.showCenter(this, R.string.downlaod_finish,
								3000);
					} else {
						GenseeToast.showCenter(this, R.string.download_loading,
								3000);
					}
				}
			}
		}
	}

	/**
	 * 是否是HEP的wifi
	 * 
	 * @return
	 */
	private int isHepWifi() {

		// Starts as WIFI_NO_OPEN and is only changed when Wi-Fi is enabled and connected.
		int status = WIFI_NO_OPEN;
		if (isWifiOpen()) {
			WifiInfo wi = wifiMgr.getConnectionInfo();
			String ssid = wi != null ? wi.getSSID() : null;
			if (ssid.contains("")) {
				status = WIFI_HEP_SUCCESS;
			} else {
				status = WIFI_NOT_HEP;
			}
		}
		return status;
	}

	/**
	 * wifi是否开启
	 * 
	 * @return
	 */
	private boolean isWifiOpen() {
		// The WifiManager is fetched once and cached.
		if (wifiMgr == null) {
			wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		}
		int wifiState = wifiMgr.getWifiState();
		// An enabled radio is not enough; the Wi-Fi network must also report connected.
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return nwInfo.isConnected();
		} else {
			return false;
		}
	}

	private void qrEnroll(QrReturnsModel model) {
		showProgress();
		// Re-checks the code, so only "1" and "5" reach qrNetPay.
		if (model.MenuCode.equals("1")||model.MenuCode.equals("5")) {
			qrNetPay(model);
		}else{
			dismissProgress();
			Toast.makeText(CaptureActivity.this, "未能成功截取有效数据，请重试...",
					Toast.LENGTH_SHORT).show();
			restartPreviewAfterDelay(0L);
		}
	}

	private void showEnrollErr(RespBase resp) {
		// The description is read before posting, so the Runnable only uses the captured string.
		final String msg = resp.getDesc();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				Toast.makeText(CaptureActivity.this, "操作失败: " + msg,
						Toast.LENGTH_SHORT).show();
				restartPreviewAfterDelay(0L);
			}
		});
	}

	private void showEnrollSuccess() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				Toast.makeText(CaptureActivity.this, "报名成功",
						Toast.LENGTH_SHORT).show();
				// A successful enrollment closes the scanner instead of resuming the preview.
				finish();
			}
		});
	}

	private void qrNetPay(QrReturnsModel model) {

		// The request is built once, on the first call with a signed-in user, and then reused with
		// new fields set on each scan.
		if (reqQRNetPay == null && userInfo != null) {
			reqQRNetPay = new ReqQRNetPay(userInfo);
		}
		if (reqQRNetPay == null) {
			// Signed out: no request can be built, so the user is asked to sign in.
			dismissProgress();
			Toast.makeText(CaptureActivity.this, R.string.course_enroll_login,
					Toast.LENGTH_SHORT).show();
			restartPreviewAfterDelay(0L);
			return;
		}
		setReqQrNetType(model);
		HEPMSProxy.QRNetPay(reqQRNetPay, new OnResp() {
			@Override
			public void onResp(RespBase resp) {
				// Only result code 0 counts as success; every other code shows the reply's
				// description.
				if (resp.getResCode() == 0) {
					showEnrollSuccess();
				} else {
					showEnrollErr(resp);
				}
			}
		});
	}

	/**
	 * 设置二维码实体类
	 * 
	 * @param model
	 */
	private void setReqQrNetType(QrReturnsModel model) {

		// MenuCode "1" maps to course type "1" and "5" to "2"; any other code leaves the type from
		// the previous request.
		reqQRNetPay.setCourse_id(model.CourseID);
		if (model.MenuCode.equals("1")) {
			reqQRNetPay.setCourseType("1");
		} else if (model.MenuCode.equals("5")) {
			reqQRNetPay.setCourseType("2");
		}
	}

	private void liveNetPay(QrReturnsModel model) {
		if (reqLiveNetPay == null && userInfo != null) {
			reqLiveNetPay = new ReqLiveNetPay(userInfo);
		}
		if (reqLiveNetPay == null) {
			// Signed out: no request can be built, so the user is asked to sign in.
			dismissProgress();
			Toast.makeText(CaptureActivity.this, R.string.course_enroll_login,
					Toast.LENGTH_SHORT).show();
			restartPreviewAfterDelay(0L);
			return;
		}
		setLiveNetType(model);
		HEPMSProxy.LiveNetPay(reqLiveNetPay, new OnResp() {
			@Override
			public void onResp(RespBase resp) {
				if (resp.getResCode() == 0) {
					showEnrollSuccess();
				} else {
					showEnrollErr(resp);
				}
			}
		});

	}

	/**
	 * 设置直播二维码
	 * 
	 * @param model
	 */
	private void setLiveNetType(QrReturnsModel model) {

		StringBuffer menuCode = new StringBuffer("CB000");
		// Example: MenuCode "6" gives "CB0006", and the scanned CourseID is sent as the live ID.
		reqLiveNetPay.setMenuCode(menuCode.append(model.MenuCode).toString());
		reqLiveNetPay.setLiveID(model.CourseID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the scanner with a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showProgress() {
		// One dialog is created and reused for every progress display.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.show();
	}

	private void dismissProgress() {
		// Calling this with no dialog, or with the dialog hidden, does nothing, so several paths
		// can call it in sequence.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
