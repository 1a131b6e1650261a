/*
 * Lists theme comments with the commenter's avatar, name, time and text. notifyData copies a new
 * list into the adapter's own list and refreshes. Each row's holder is made through
 * createViewHolder from the inflated comment layout. It reads the comment at its position, fills
 * the four views, and loads the avatar with a default head image until the real one arrives.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.gensee.entity.ThemeComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 主题评论列表适配器
 */
public class ThemeCommentAdapter extends AbstractAdapter {
	/**
	 * Owned by the adapter and only refilled, never replaced, so a caller can later reuse or clear
	 * the list it passed without changing which rows are shown.
	 */
	private List<ThemeComment> commentList = new ArrayList<ThemeComment>();

	public ThemeCommentAdapter(Context context) {
		super(context);
	}

	public void notifyData(List<ThemeComment> comments) {
		// Clearing first makes each call a replacement rather than an append; a null argument
		// makes addAll throw after the old rows are already gone.
		commentList.clear();
		commentList.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.comment_item_layout,
				null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CommentViewHolder(convertView);
	}

	protected class CommentViewHolder extends AbstractViewHolder {
		private ImageView ivAvatar;
		private TextView tvUserName;
		private TextView tvCommentTime;
		private TextView tvCommentContent;

		public CommentViewHolder(View convertView) {
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
			tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_name);
			tvCommentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
			tvCommentContent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
		}

		@Override
		public void init(int position) {
			ThemeComment data = commentList.get(position);
			tvUserName.setText(data.getCommentUserName());
			tvCommentTime.setText(data.getCommentAddTime());
			tvCommentContent.setText(data.getCommentContent());
			ImageLoader.getInstance().displayImage(data.getCommentUserImgUrl(), ivAvatar,
					((HEPApp) ivAvatar.getContext().getApplicationContext())
							.getRectOptions(R.drawable.img_head_def_circle));
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// All rows are disabled, so the list does not treat them as clickable or selectable.
		return false;
	}
}
