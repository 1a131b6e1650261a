/*
 * Builds a two-button menu in code and shows it from the constructor, anchored to the bottom of
 * parent's window. The Shoot action reaches the commit fragment only when the context is a
 * TaskCommentActivity that currently returns a fragment. Both buttons always dismiss the menu.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltarex.hep.R;
import com.gensee.amc.TaskCommentActivity;
import com.gensee.amc.fragment.impl.TaskCommitFragment;

/**
 * Bottom menu of the homework picture grid; it shows itself at once. "Shoot" starts the
 * camera through the TaskCommitFragment of the hosting TaskCommentActivity.
 */
public class PopupWindows extends PopupWindow {

    public PopupWindows(final Context context, View parent) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setPadding(pad, pad, pad, pad);
        menu.setBackgroundColor(Color.WHITE);
        Button shoot = new Button(context);
        shoot.setText(R.string.shoot);
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other context, or when no fragment is returned yet, Shoot acts just
                // like Cancel.
                if (context instanceof TaskCommentActivity) {
                    TaskCommitFragment fragment = ((TaskCommentActivity) context).getCommitFragment();
                    if (fragment != null) {
                        fragment.photo();
                    }
                }
                dismiss();
            }
        });
        menu.addView(shoot);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menu.addView(cancel);
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches allowed, so the menu takes input focus and a tap outside
        // it closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The menu is shown right away, so parent must already be attached to a window; the caller
        // gets a visible menu straight from new.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
