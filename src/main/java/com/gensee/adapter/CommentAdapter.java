/*
 * Displays comments with the user name, time, text and an avatar loaded through Universal Image
 * Loader. notifyData copies incoming comments into the adapter's own list, and each bind reads the
 * comment at its position.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.gensee.entity.Comment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends AbstractAdapter {

    private List<Comment> commentList = new ArrayList<Comment>();

    public CommentAdapter(Context context) {
        super(context);
    }

    public void notifyData(List<Comment> list) {
        // Clearing and then adding copies the items, so later edits to the caller's list don't
        // reach the adapter until notifyData is called again; a null list throws at addAll.
        commentList.clear();
        commentList.addAll(list);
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
    public boolean isEnabled(int position) {
        // Comments are display only, so rows give no item clicks.
        return false;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.comment_item_layout,null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    protected class CommentViewHolder extends AbstractViewHolder{
        private TextView tvUserName;
        private TextView tvCommentTime;
        private TextView tvCommentContent;
        private ImageView ivAvatar;

        public CommentViewHolder(View view){
            tvUserName = (TextView)view.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView)view.findViewById(R.id.tv_comment_time);
            tvCommentContent = (TextView)view.findViewById(R.id.tv_comment_content);
            ivAvatar = (ImageView)view.findViewById(R.id.iv_user_avatar);
        }

        @Override
        public void init(int position) {
            Comment comment = commentList.get(position);
            tvUserName.setText(comment.getCommentUserName());
            tvCommentTime.setText(comment.getCommentAddTime());
            tvCommentContent.setText(comment.getCommentContent());
            // The image loads asynchronously, with display options taken from the application
            // object for the img_head_def_circle drawable; the application context must be an
            // HEPApp for the cast to succeed.
            ImageLoader.getInstance().displayImage(comment.getCommentUserImgUrl(),ivAvatar,((HEPApp)ivAvatar.getContext().getApplicationContext()).getRectOptions(R.drawable.img_head_def_circle));
        }
    }
}
