/*
 * Builds a task reply (title, description, an optional recording and up to nine pictures held in
 * the static Bimp lists) and submits it to the server. commitReply checks the text, fills a
 * ReqTaskComment and starts background threads that Base64-encode and upload the recording and
 * each cached picture. Their callbacks report through the synchronized sendTaskMsg, which posts a
 * COMMIT_* message to taskhandler only once every needed upload is done; the handler copies the
 * returned URLs into the request and calls taskCommit. The flags, recordRes, picUrls and list are
 * shared between the upload threads, the polling thread and the handler. The host learns of
 * progress and success through OnLoadingListener and OnCommitListener.
 */
package com.gensee.amc.fragment.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.GridAdapter;
import com.gensee.amc.PhotoActivity;
import com.gensee.amc.fragment.BaseTaskFragment;
import com.gensee.app.GenseeToast;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.FileData;
import com.gensee.entity.TaskData;
import com.gensee.service.FileHEPMSProxy;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqTaskComment;
import com.gensee.service.req.ReqUpFile_FileStream;
import com.gensee.service.resp.RespUpFile_FileStream;
import com.gensee.utils.Base64Utils;
import com.gensee.utils.Bimp;
import com.gensee.utils.FileUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;
import com.gensee.view.PopupWindows;
import com.gensee.view.RecordBtn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "ShowToast", "HandlerLeak" })
public class TaskCommitFragment extends BaseTaskFragment implements
		View.OnClickListener, RecordBtn.OnClickToBtnListener,
		View.OnFocusChangeListener, GridAdapter.HavaImgListener {

	// Request code that photo passes to startActivityForResult and onActivityResult matches.
	private final static int TAKE_PICTURE = 0;

	private TextView textView_theme_release;
	private EditText edittext_taskcommit_title;
	private EditText edittext_taskcommit_desc;
	private ImageView imageView_picture;
	private ImageView imageView_record;
	private RecordBtn recordbtn_taskcommit_record;
	private RelativeLayout rl_taskbottom;
	private RelativeLayout rl_record_progress;

	// hasRecord is set by onStopClick when the recording file exists and hasImg by the adapter's
	// onHavaImg; together they pick which uploads commitReply starts.
	private boolean hasRecord = false;
	private boolean hasImg = false;
	// Which bottom panel is shown: the record button starts visible and the picture grid hidden,
	// and showPicture and showRecord swap them.
	private boolean recordIsShow = true;
	private boolean picIsShow = false;
	// isRunImg keeps the polling loop in clearImgFile running; isNewData is set by updateData and
	// read once by onResume.
	private boolean isRunImg = true;
	private boolean isNewData = false;

	private Animation hiddenXAnim;
	private Animation showXAnim;
	private GridView noScrollgridview;
	private GridAdapter adapter;

	private OnCommitListener commitListener;
	private OnLoadingListener loadListener;
	// sendTaskMsg maps its flag to these codes: 1 to COMMIT_RECORD, 2 to COMMIT_PIC, 3 to
	// COMMIT_ALL and 4 to COMMIT_ERROR.
	protected static final int COMMIT_ALL = 303;
	protected static final int COMMIT_RECORD = 301;
	protected static final int COMMIT_PIC = 302;
	protected static final int COMMIT_ERROR = 400;

	// recordRes holds the server URL of the uploaded recording, and list holds the cache paths of
	// the pictures for the current submit.
	private String recordRes;
	private ReqTaskComment reqTaskComment;
	private List<String> list;

	private FileData data;
	private File directory;
	// Volatile because upload callbacks and the polling thread write these flags while other
	// threads read them.
	private volatile boolean isUploadRecord = false;
	private volatile boolean isUploadPic = false;

	private boolean isRun = true;
	// Each case fills the request with the upload URLs it needs and then commits; a message that
	// arrives before any request is built is dropped by the null check.
	Handler taskhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_PIC:
				if (reqTaskComment != null) {
					setReqPic_Url();
					taskCommit(reqTaskComment);
				}
				break;
			case COMMIT_RECORD:
				if (reqTaskComment != null) {
					reqTaskComment.setFileurl(recordRes);
					taskCommit(reqTaskComment);
				}
				break;
			case COMMIT_ALL:
				if (reqTaskComment != null) {
					reqTaskComment.setFileurl(recordRes);
					setReqPic_Url();
					taskCommit(reqTaskComment);
				}
				break;
			// The failure toast and the hiding of the progress both happen only if a loading
			// listener is set.
			case COMMIT_ERROR:
				if (loadListener != null) {
					loadListener.hiddenProgress();
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			}
		}

	};
	// upload callbacks add from several threads at once
	List<String> picUrls = java.util.Collections.synchronizedList(new ArrayList<String>());

	// The no-argument constructor lets the framework recreate the fragment; the other one hands
	// the task and its codes to BaseTaskFragment.
	public TaskCommitFragment() {
	}

	public TaskCommitFragment(TaskData taskdata, String menuCode,
			String courseId) {
		super(taskdata, menuCode, courseId);
	}

	@Override
	protected View inflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.taskedit_layout, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		initAnim();
		edittext_taskcommit_title = (EditText) rootView
				.findViewById(R.id.edittext_taskcommit_title);
		edittext_taskcommit_desc = (EditText) rootView
				.findViewById(R.id.edittext_taskcommit_desc);
		imageView_picture = (ImageView) rootView
				.findViewById(R.id.imageView_picture);
		imageView_record = (ImageView) rootView
				.findViewById(R.id.imageView_record);
		rl_taskbottom = (RelativeLayout) rootView
				.findViewById(R.id.rl_taskbottom);
		rl_record_progress = (RelativeLayout) rootView
				.findViewById(R.id.rl_record_progress);
		recordbtn_taskcommit_record = (RecordBtn) rootView
				.findViewById(R.id.recordbtn_taskcommit_record);
		textView_theme_release = (TextView) rootView
				.findViewById(R.id.textView_theme_release);
		noScrollgridview = (GridView) rootView
				.findViewById(R.id.noScrollgridview);
		// A transparent selector removes the highlight drawn on a tapped grid cell.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(getActivity().getBaseContext());
		adapter.setGridAdapter(adapter);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The fields are prefilled only when the task already has a reply ("1"); onResume uses the
		// same check after updateData.
		ll_layout.setVisibility(View.GONE);
		textView_title.setText("提交作业");
		if ("1".equals(taskdata.getIS_Have())) {
			edittext_taskcommit_title.setText(taskdata.getTitle());
			edittext_taskcommit_desc.setText(taskdata.getDesc());
		}
	}

	@Override
	protected void initListener() {
		adapter.setHavaImgListener(this);
		recordbtn_taskcommit_record.setOnClickToBtnListener(this);
		textView_theme_release.setOnClickListener(this);
		imageView_picture.setOnClickListener(this);
		imageView_record.setOnClickListener(this);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index Bimp.bmp.size() is the add cell and opens the picker popup,
				// and index 9 means nine pictures are already held. Any other index previews that
				// picture: with three pictures, cell 3 opens the popup and cell 1 opens
				// PhotoActivity with ID 1.
				if (position == Bimp.bmp.size() && position != 9) {
					new PopupWindows(getActivity(), noScrollgridview);
				} else if (position == 9) {
					Toast.makeText(getActivity(), "最多选择9张图片", 400).show();
				} else {
					Intent intent = new Intent(getActivity(),
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		edittext_taskcommit_desc.setOnFocusChangeListener(this);
		edittext_taskcommit_title.setOnFocusChangeListener(this);
		edittext_taskcommit_title
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The Next key on the title moves focus to the end of the description;
						// returning true consumes the action, while other actions keep their
						// default handling.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							edittext_taskcommit_title.clearFocus();
							edittext_taskcommit_desc.requestFocus();
							edittext_taskcommit_desc
									.setSelection(edittext_taskcommit_desc
											.getText().toString().length());
							return true;
						}
						return false;
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_theme_release:
			commitReply();
			break;
		case R.id.imageView_picture:
			// The keyboard is hidden before a panel is switched, so it does not cover the panel.
			hiddenSoft(imageView_picture);
			showPicture();
			break;
		case R.id.imageView_record:
			hiddenSoft(imageView_record);
			showRecord();
			break;
		default:
			break;
		}
	}

	// Hides the soft keyboard attached to the window that holds the given view.
	public void hiddenSoft(View v) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void showPicture() {
		// The flags make repeat taps a no-op: the record button is hidden and disabled, and the
		// grid is shown and enabled, only if not already done.
		if (recordIsShow) {
			recordbtn_taskcommit_record.setVisibility(View.GONE);
			recordbtn_taskcommit_record.setEnabled(false);
			recordIsShow = !recordIsShow;
		}
		if (!picIsShow) {
			noScrollgridview.setVisibility(View.VISIBLE);
			noScrollgridview.setEnabled(true);
			picIsShow = !picIsShow;
		}
	}

	private void showRecord() {
		// The mirror of showPicture: the grid is hidden and the record button shown, each only
		// when the flags say it is needed.
		if (picIsShow) {
			noScrollgridview.setVisibility(View.GONE);
			noScrollgridview.setEnabled(false);
			picIsShow = !picIsShow;
		}
		if (!recordIsShow) {
			recordbtn_taskcommit_record.setVisibility(View.VISIBLE);
			recordbtn_taskcommit_record.setEnabled(true);
			recordIsShow = !recordIsShow;
		}

	}

	// Loads the scale animations that hiddenBotView and showBotView play on the bottom bar.
	private void initAnim() {
		hiddenXAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.taskcommit_record_scalex_hidden);
		showXAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.taskcommit_record_scalex_show);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fields are refilled from taskdata when updateData brought a reply ("1"), not on a
		// return from the camera or a picture, so the text being typed stays. adapter.update
		// refreshes any pictures picked in another activity.
		if (isNewData && "1".equals(taskdata.getIS_Have())) {
			edittext_taskcommit_title.setText(taskdata.getTitle());
			edittext_taskcommit_desc.setText(taskdata.getDesc());
		}
		isNewData = false;
		adapter.update();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving during a recording stops it and re-enables the inputs that onRecordingClick
		// disabled.
		if (recordbtn_taskcommit_record.getState() == RecordBtn.State.RECORDING) {
			recordbtn_taskcommit_record.clickToStop();
			rl_record_progress.setVisibility(View.GONE);
			edittext_taskcommit_desc.setEnabled(true);
			edittext_taskcommit_title.setEnabled(true);
			textView_theme_release.setEnabled(true);
		}
	}

	public void setLoadListener(OnLoadingListener loadListener) {
		this.loadListener = loadListener;
	}

	private void commitReply() {
		// The list is reused across submits, so it is emptied before this submit's pictures are
		// added.
		if (list != null) {
			list.clear();
		}
		// A submit after a failed one starts its uploads afresh.
		isRunImg = true;
		isUploadRecord = isUploadPic = false;
		SystemUtil.hideSoftInputmethod(getActivity());
		if (loadListener != null) {
			loadListener.showProgress();
		}
		String userToken = ConfigAccount.getIns().getUserToken();
		int userId = ConfigAccount.getIns().getUserId();
		String titleStr = edittext_taskcommit_title.getText().toString();
		String descStr = edittext_taskcommit_desc.getText().toString();
		// A blank title or description ends the submit; the progress shown just above is hidden
		// again.
		if ("".equals(titleStr) || "".equals(descStr)) {
			GenseeToast.showCenter(getActivity(), R.string.tasktitle_not_null,
					2000);
			if (loadListener != null) {
				loadListener.hiddenProgress();
			}
			return;
		}
		// Unchanged text with no recording or picture is also rejected, so nothing new is sent.
		if (titleStr.equals(taskdata.getTitle())
				&& descStr.equals(taskdata.getDesc())
				&& (!hasRecord && !hasImg)) {
			GenseeToast.showCenter(getActivity(),
					R.string.tasktitle_not_edit, 2000);
			if (loadListener != null) {
				loadListener.hiddenProgress();
			}
			return;
		}
		reqTaskComment = new ReqTaskComment();
		setReqType(userToken, userId, titleStr, descStr, reqTaskComment);
		if (list == null) {
			list = new ArrayList<String>();
		}
		// Each picked path becomes a cache path: the base name between the last "/" and the last
		// "." plus ".JPEG". For example, "/sdcard/myimage/123.jpg" gives FileUtils.SDPATH +
		// "123.JPEG", and the upload reads that file, not the picked one.
		for (int i = 0; i < Bimp.drr.size(); i++) {
			String baseName = Bimp.drr.get(i).substring(
					Bimp.drr.get(i).lastIndexOf("/") + 1,
					Bimp.drr.get(i).lastIndexOf("."));
			list.add(FileUtils.SDPATH + baseName + ".JPEG");
		}
		// Flag 3 needs both uploads, 2 only pictures and 1 only the recording; with neither, the
		// request is committed at once with empty URLs.
		if (hasImg && hasRecord) {
			getRecordFileUrl(3);
			getPicFileUrl(list, 3);
		} else if (hasImg) {
			getPicFileUrl(list, 2);
		} else if (hasRecord) {
			getRecordFileUrl(1);
		} else {
			taskCommit(reqTaskComment);
		}

	}

	// 清空缓存文件夹图片
	private void clearImgFile(final List<String> list, final int flag) {
		// A background thread polls until every picture has a returned URL, then sets isRunImg
		// false so the loop ends and posts the commit message for the given flag. The cache folder
		// is cleared once the commit succeeds, so a submit after a failed one finds the pictures.
		new Thread() {
			@Override
			public void run() {
				while (isRunImg) {
					// sendTaskMsg is synchronized, so this call cannot interleave its flag checks
					// with the recording callback's call when both use flag 3.
					if (picUrls.size() == list.size()) {
						isUploadPic = true;
						isRunImg = false;
						sendTaskMsg(flag);
					}
				}
			}
		}.start();
	}

	// 1 只上传录音 2 只上传图片 3 全部上传 4 上传失败
	private synchronized void sendTaskMsg(int flag) {
		// For flags 1, 2 and 3 a message is sent only once the matching upload flags are true;
		// otherwise the call does nothing and the other upload's call sends it. Example with flag
		// 3: the recording finishes first, so isUploadRecord is true but isUploadPic false and
		// nothing is sent; when the polling thread sets isUploadPic and calls again, COMMIT_ALL
		// goes out. Flag 4 always sends the error.
		Message msg = taskhandler.obtainMessage();
		switch (flag) {
		case 2:
			if (isUploadPic) {
				msg.what = COMMIT_PIC;
				isRun = false;
				taskhandler.sendMessage(msg);
			}
			break;
		case 4:
			msg.what = COMMIT_ERROR;
			taskhandler.sendMessage(msg);
			break;
		case 3:
			if (isUploadRecord && isUploadPic) {
				msg.what = COMMIT_ALL;
				isRun = false;
				isUploadRecord = isUploadPic = false; // both uploads end here: commit once
				taskhandler.sendMessage(msg);
			}
			break;
		case 1:
			if (isUploadRecord) {
				msg.what = COMMIT_RECORD;
				isRun = false;
				taskhandler.sendMessage(msg);
			}
			break;

		default:
			break;
		}

	}

	protected void setReqPic_Url() {
		// Runs on the handler's thread after all picture URLs have arrived; it joins them with
		// commas.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < picUrls.size(); i++) {
			sb.append(picUrls.get(i) + ",");
		}
		// The trailing comma is cut off the joined list, so two URLs give "a,b". With an empty
		// picUrls, substring(0, -1) throws.
		if (reqTaskComment != null) {
			reqTaskComment.setPic_Url(sb
					.toString().substring(0, sb.length() - 1));
		}
	}

	private void taskCommit(ReqTaskComment comment) {
		HEPMSProxy.taskComment(comment, new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase resp) {
				// On success all state flags are reset to their initial values, the shared Bimp
				// picture lists, their cached copies and the uploaded recording are cleared, so the
				// next reply starts empty.
				GenseeLog.d("commentReplay OnResp = " + resp);
				// A result code of 0 counts as success; any other code keeps all state, so the
				// user can submit again.
				if (resp.getResCode() == 0) {
					isUploadPic = false;
					isUploadRecord = false;
					hasImg = false;
					hasRecord = false;
					recordIsShow = true;
					picIsShow = false;
					isRunImg = true;
					isRun = true;
					clearAllImg();
					FileUtils.deleteDir();
					if (directory != null) {
						directory.delete();
					}
					// The host is told of the successful commit only after the local pictures and
					// recording are gone.
					if (commitListener != null) {
						commitListener.onCommitClick();
					}
				} else {
					// The failure path posts to the UI thread because it touches the toast and the
					// host's progress view.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (loadListener != null) {
								loadListener.hiddenProgress();
								Toast.makeText(getActivity(), "提交作业失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});
	}

	// Both URL fields start as "", so a reply without attachments sends empty values; the handler
	// later overwrites them with the upload results.
	private void setReqType(String userToken, int userId, String titleStr,
			String descStr, ReqTaskComment comment) {
		comment.setUserToKen(userToken);
		comment.setUserID(userId + "");
		comment.setMenuCode(super.menuCode);
		comment.setCourseID(super.courseId);
		comment.setTaskID(taskdata.getID() + "");
		comment.setTaskReplyTitle(titleStr);
		comment.setTaskReplyDesc(descStr);
		comment.setFileurl("");
		comment.setPic_Url("");
	}

	// Starts one thread per picture and returns "" at once; the results arrive only through
	// picUrls and the handler message.
	private String getPicFileUrl(final List<String> list, final int flag) {
		// picUrls collects the returned URLs in completion order, not list order, and is reset
		// here so that its size can be compared with list.size() to detect completion.
		picUrls.clear();
		for (int i = 0; i < list.size(); i++) {
			final int index = i;
			final File file = new File(list.get(index));
			System.out.println(list.get(index));
			new Thread() {
				private FileInputStream fin;

				@Override
				public void run() {
					try {
						fin = new FileInputStream(file);
						// The buffer is sized by available() and filled by a single read before
						// Base64 encoding.
						byte[] bytes = new byte[fin.available()];
						fin.read(bytes);
						String picString = Base64Utils.encode(bytes);
						ReqUpFile_FileStream reqUpFile_FileStream = new ReqUpFile_FileStream();
						setImgFileReqType(index, picString,
								reqUpFile_FileStream);
						FileHEPMSProxy.upFile_FileStream(
								reqUpFile_FileStream, new IHEPMSProxy.OnResp() {
									private FileData fileData;

									@Override
									public void onResp(RespBase resp) {
										RespUpFile_FileStream respUpFile_FileStream = (RespUpFile_FileStream) resp;
										fileData = (FileData) respUpFile_FileStream
												.getData();
										// A missing or non-"0" state code reports the upload as
										// failed through flag 4.
										if (fileData.getStateCode() != null) {
											if (fileData.getStateCode().equals(
													"0")) {
												picUrls.add(fileData
														.getResFileUrl());
												// The callback whose URL brings picUrls up to
												// list.size() starts clearImgFile; the field list is
												// the same list commitReply passed in.
												if (TaskCommitFragment.this.list != null
														&& picUrls.size() == TaskCommitFragment.this.list
																.size()) {
													clearImgFile(
															TaskCommitFragment.this.list,
															flag);
												}
											} else {
												sendTaskMsg(4);
												return;
											}
										} else {
											sendTaskMsg(4);
											return;
										}
									}
								});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendTaskMsg(4);
					} catch (IOException e) {
						e.printStackTrace();
						sendTaskMsg(4);
					} finally {
						if (fin != null) {
							try {
								fin.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

				// The index matches Bimp.drr because commitReply built list from Bimp.drr in the
				// same order.
				private void setImgFileReqType(final int index,
						String picString,
						ReqUpFile_FileStream reqUpFile_FileStream) {
					reqUpFile_FileStream.setBuffer(picString);
					// The server file name mirrors the cache name built in commitReply: the base
					// name plus ".JPEG".
					reqUpFile_FileStream.setFileName(Bimp.drr.get(index)
							.substring(
									Bimp.drr.get(index).lastIndexOf("/") + 1,
									Bimp.drr.get(index).lastIndexOf("."))
							+ ".JPEG");
					// Pictures use app ID 2 and a 60000 timeout, while the recording uses 11 and
					// 10 * 1000.
					reqUpFile_FileStream.setAppID(2);
					reqUpFile_FileStream.setAppKey("YOUR_APP_KEY");
					reqUpFile_FileStream.setFileNameType("0");
					reqUpFile_FileStream.setTimeOut(60000);
				}
			}.start();
		}
		return "";
	}

	// Holds the stream opened by the recording thread so its finally block can close it.
	private FileInputStream fin;

	// The recording is read from the fixed path that RecordBtn writes. If it does not exist,
	// nothing is uploaded, the upload is reported failed and the method returns "".
	private String getRecordFileUrl(final int flag) {
		// Onstopclick checks this same path, and it is the file RecordBtn records to.
		final String fileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AudioRecorder/recording.mp3";
		// Kept in a field so taskCommit can delete the recording once the commit succeeds.
		directory = new File(fileName);
		if (!directory.exists()) {
			sendTaskMsg(4);
			return "";
		}
		new Thread() {
			public void run() {
				try {
					fin = new FileInputStream(fileName);
					byte[] bytes = new byte[fin.available()];
					fin.read(bytes);
					String recordString = Base64Utils.encode(bytes);
					ReqUpFile_FileStream reqUpFile_FileStream = new ReqUpFile_FileStream();
					reqUpFile_FileStream.setBuffer(recordString);
					reqUpFile_FileStream.setTimeOut(10 * 1000);
					reqUpFile_FileStream.setFileName("recording.mp3");
					reqUpFile_FileStream.setAppID(11);
					reqUpFile_FileStream.setAppKey("YOUR_APP_KEY");
					reqUpFile_FileStream.setFileNameType("0");
					FileHEPMSProxy.upFile_FileStream(reqUpFile_FileStream,
							new IHEPMSProxy.OnResp() {

								@Override
								public void onResp(RespBase resp) {
									RespUpFile_FileStream respUpFile_FileStream = (RespUpFile_FileStream) resp;
									data = (FileData) respUpFile_FileStream
											.getData();
									// On success the URL is kept for the commit and the flag is
									// forwarded; the local recording is deleted once the commit
									// succeeds. With flag 3, the commit still waits for the
									// pictures.
									if (data.getStateCode().equals("0")) {
										recordRes = data.getResFileUrl();
										isUploadRecord = true;
										sendTaskMsg(flag);
									} else {
										sendTaskMsg(4);
										return;
									}
								}
							});

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sendTaskMsg(4);
				} catch (IOException e) {
					e.printStackTrace();
					sendTaskMsg(4);
				} finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
		// Returns recordRes as it is when the thread starts: null on the first submit or an
		// earlier URL; commitReply ignores it.
		return recordRes;
	}

	// Called after a successful commit, once the local attachments are cleared.
	public interface OnCommitListener {
		public void onCommitClick();
	}

	// showProgress is called when commitReply starts; hiddenProgress is called on a rejected
	// input, a failed upload or a failed commit.
	public interface OnLoadingListener {
		public void hiddenProgress();

		public void showProgress();
	}

	public void setOnCommitListener(OnCommitListener commitListener) {
		this.commitListener = commitListener;
	}

	// Replaces the task; the next onResume refills the fields if this task already has a reply.
	public void updateData(TaskData taskdata) {
		this.taskdata = taskdata;
		isNewData = true;
	}

	@Override
	public void onRecordingClick() {
		// While recording, the text fields and the send button are disabled; onStopClick and
		// onPause enable them again.
		rl_record_progress.setVisibility(View.VISIBLE);
		edittext_taskcommit_desc.setEnabled(false);
		edittext_taskcommit_title.setEnabled(false);
		textView_theme_release.setEnabled(false);
	}

	@Override
	public void onPlayClick() {

	}

	@Override
	public void onStopClick() {
		rl_record_progress.setVisibility(View.GONE);
		String fileString = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AudioRecorder/recording.mp3";
		File file = new File(fileString);

		// hasRecord is set only when the recorder really wrote the file; otherwise a toast asks
		// the user to retry.
		if (file.exists()) {
			hasRecord = true;
		} else {
			Toast.makeText(getActivity(), "录音失败，请重试或检查权限",
					Toast.LENGTH_SHORT).show();
		}
		edittext_taskcommit_desc.setEnabled(true);
		edittext_taskcommit_title.setEnabled(true);
		textView_theme_release.setEnabled(true);
	}

	@Override
	public void onResetClick() {
		// A reset recording is no longer uploaded, although its file may remain on disk.
		hasRecord = false;
	}

	public RecordBtn getRecordbtn_taskcommit_record() {
		return recordbtn_taskcommit_record;
	}

	private String name;
	private String path = "";

	// Sends the camera output to a file named by the current millis under /myimage; name is kept
	// so onActivityResult can rebuild the same path.
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		name = System.currentTimeMillis() +  ".jpg";
		File imgPath = new File(
				Environment.getExternalStorageDirectory() + "/myimage");
		if (!imgPath.exists()) {
			imgPath.mkdirs();
		}
		openCameraIntent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/myimage/", name)));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only the camera request is handled here; other request codes are ignored.
			super.onActivityResult(requestCode, resultCode, data);
			// The photo is added only when fewer than 9 are held.
			if (Bimp.drr.size() < 9 && resultCode == Activity.RESULT_OK) {
				path = Environment.getExternalStorageDirectory()
						+ "/myimage/" + name;
				Bimp.drr.add(path);
			}
		}
	}

	// These setters change only the flags, not the visibility, so the host must keep them matched
	// with the panels.
	public void setRecordIsShow(boolean recordIsShow) {
		this.recordIsShow = recordIsShow;
	}

	public void setPicIsShow(boolean picIsShow) {
		this.picIsShow = picIsShow;
	}


	// Plays the hide animation and disables the controls; onFocusChange sets the bar to GONE
	// itself just before this.
	public void hiddenBotView() {
		rl_taskbottom.startAnimation(hiddenXAnim);
		recordbtn_taskcommit_record.setEnabled(false);
		noScrollgridview.setEnabled(false);
	}

	public void showBotView() {
		// The bar is made visible before the show animation starts, so the animation can be seen.
		rl_taskbottom.setVisibility(View.VISIBLE);
		rl_taskbottom.startAnimation(showXAnim);
		recordbtn_taskcommit_record.setEnabled(true);
		noScrollgridview.setEnabled(true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edittext_taskcommit_title:
		case R.id.edittext_taskcommit_desc:
			// Focus on either text field hides the bottom bar; losing focus does nothing here, and
			// the bar returns through showBotView.
			if (hasFocus) {
				rl_taskbottom.setVisibility(View.GONE);
				hiddenBotView();
			}

			break;

		default:
			break;
		}
	}

	// Lets the host take focus away from both text fields.
	public void clearEditFocus() {
		edittext_taskcommit_desc.clearFocus();
		edittext_taskcommit_title.clearFocus();
	}

	public void clearAllImg() {
		// Bimp's lists are static and outlive this fragment, so they are emptied and the grid
		// refreshed to show no pictures.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		adapter.update();
	}

	@Override
	public void onHavaImg() {
		// The adapter calls this when a picture is present; the flag is cleared only after a
		// successful commit.
		hasImg = true;
	}

	@Override
	public void onDestroy() {
		// Clears the static picture lists so a new instance starts empty; the adapter is not
		// refreshed because the view is going away.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

}
