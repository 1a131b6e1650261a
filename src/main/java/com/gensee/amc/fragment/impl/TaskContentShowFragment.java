/*
 * Fills a read-only homework view from the TaskData it holds: title, description, a publisher and
 * time line, a picture grid built from comma-joined URLs, and a record button shown only when a
 * recording path exists. initData and setNewData both go through showData; while no view exists
 * yet, setNewData only stores the data. The record button toggles playback through RecordMP3Utils.
 * The edit button stops any playback before calling the listener, and onPause also stops playback.
 */
package com.gensee.amc.fragment.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.TaskContentGridAdapter;
import com.gensee.amc.fragment.BaseTaskFragment;
import com.gensee.entity.TaskData;
import com.gensee.view.RecordMP3Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业内容: the submitted homework, read-only (title, text, pictures, recording), with an
 * edit button that hands over to TaskCommitFragment.
 */
@SuppressLint("ValidFragment")
public class TaskContentShowFragment extends BaseTaskFragment implements
		View.OnClickListener {
	public boolean IsUpdate = false;

	private TextView textView_taskcontent_title;
	private TextView textView_taskcontent_desc;
	private TextView textView_taskcontent_record;
	private TextView textView_taskcontent_edit;
	private GridView gridView_taskcontent_pic;
	private TaskContentGridAdapter gridAdapter;
	private OnClickToEidtListener editListener;

	public TaskContentShowFragment() {
	}

	public TaskContentShowFragment(TaskData taskdata, String menuCode,
			String courseId) {
		super(taskdata, menuCode, courseId);
	}

	@Override
	protected View inflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.taskcontent_show_layout, null);
	}

	@Override
	protected void initView() {
		textView_taskcontent_title = (TextView) rootView
				.findViewById(R.id.textView_taskcontent_title);
		textView_taskcontent_desc = (TextView) rootView
				.findViewById(R.id.textView_taskcontent_desc);
		textView_taskcontent_record = (TextView) rootView
				.findViewById(R.id.textView_taskcontent_record);
		textView_taskcontent_edit = (TextView) rootView
				.findViewById(R.id.textView_taskcontent_edit);
		gridView_taskcontent_pic = (GridView) rootView
				.findViewById(R.id.gridView_taskcontent_pic);
		gridAdapter = new TaskContentGridAdapter(getActivity());
		// Starts empty so the grid has an adapter before any data arrives.
		gridAdapter.notifyData(new String[0]);
		gridView_taskcontent_pic.setAdapter(gridAdapter);
	}

	@Override
	protected void initData() {
		textView_title.setText("我的作业");
		showData();
	}

	@Override
	protected void initListener() {
		textView_taskcontent_edit.setOnClickListener(this);
		textView_taskcontent_record.setOnClickListener(this);
	}

	private void showData() {
		// Without data the fields keep their layout defaults.
		if (taskdata == null) {
			return;
		}
		textView_taskcontent_title.setText(taskdata.getTitle());
		textView_taskcontent_desc.setText(taskdata.getDesc());
		// 发布者 and the submission time
		String release = taskdata.getUserName() == null ? "" : taskdata.getUserName();
		if (!TextUtils.isEmpty(taskdata.getAddTime())) {
			release += "  " + taskdata.getAddTime();
		}
		textView_release.setText(release);
		// Pic_Path holds the picture URLs joined by ","
		List<String> paths = new ArrayList<String>();
		if (!TextUtils.isEmpty(taskdata.getPic_Path())) {
			// E.g. 'a.jpg, ,b.jpg,' gives a.jpg and b.jpg: blank pieces are skipped and the rest
			// trimmed.
			for (String path : taskdata.getPic_Path().split(",")) {
				if (path.trim().length() > 0) {
					paths.add(path.trim());
				}
			}
		}
		gridAdapter.notifyData(paths.toArray(new String[paths.size()]));
		// The grid is hidden when no path remains after filtering.
		gridView_taskcontent_pic.setVisibility(paths.isEmpty() ? View.GONE : View.VISIBLE);
		textView_taskcontent_record.setVisibility(TextUtils.isEmpty(taskdata
				.getFile_Path()) ? View.GONE : View.VISIBLE);
	}

	public void setNewData(TaskData taskdata) {
		this.taskdata = taskdata;
		// Before the view exists only the data is kept; initData calls showData later.
		if (rootView != null) {
			showData();
		}
	}

	public void setOnClickToEditListener(OnClickToEidtListener editListener) {
		this.editListener = editListener;
	}

	@Override
	public void onClick(View v) {
		RecordMP3Utils player = RecordMP3Utils.createMp3Utils();
		switch (v.getId()) {
		case R.id.textView_taskcontent_record:
			// 播放/停止作业录音
			if (player.isLocalityPlaying()) {
				player.stopLocalityMp3();
			} else {
				// Plays the file at File_Path; the button is only visible when that path is
				// non-empty.
				player.playerLocalityMp3(taskdata.getFile_Path());
			}
			break;
		case R.id.textView_taskcontent_edit:
			// Playback is stopped before handing over to editing.
			if (player.isLocalityPlaying()) {
				player.stopLocalityMp3();
			}
			if (editListener != null) {
				editListener.onClickToEdit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a recording still playing when the fragment leaves the foreground.
		if (RecordMP3Utils.createMp3Utils().isLocalityPlaying()) {
			RecordMP3Utils.createMp3Utils().stopLocalityMp3();
		}
	}

	public interface OnClickToEidtListener {
		void onClickToEdit();
	}
}
