/*
 * Builds a white, round-cornered message dialog entirely in code. The Builder stores resolved
 * strings and click listeners, and create() lays out an optional title, the message and a
 * right-aligned row of at most two buttons. Texts given by resource id are resolved immediately
 * through the builder's context, so that context must be usable when the setters run. Each button
 * calls its listener, if there is one, and then dismisses the dialog.
 */
package com.gensee.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;

/**
 * App-styled message dialog (title, message, up to two buttons), built by {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * A null field means "not set": a null title leaves out the title view, and a null button text
     * leaves out that button.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // This has to come before setContentView, because a window feature cannot be requested
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This is 16dp; at density 3 that means 48px padding, 24px bottom padding and a 24px
            // corner radius.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(pad / 2);
            root.setBackgroundDrawable(bg);
            if (title != null) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextSize(18);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setTextColor(context.getResources().getColor(R.color.hep_blue));
                tvTitle.setPadding(0, 0, 0, pad / 2);
                root.addView(tvTitle);
            }
            TextView tvMessage = new TextView(context);
            // If no message was set, the TextView is still added but shows no text.
            tvMessage.setText(message);
            tvMessage.setTextSize(16);
            tvMessage.setTextColor(Color.DKGRAY);
            tvMessage.setPadding(0, 0, 0, pad);
            root.addView(tvMessage);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // The negative button is added first, so with END gravity the row shows negative then
            // positive at the right edge.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            // The content is 80% of the screen width; on a 1080px-wide screen that is 864px.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The window's own background is made transparent so that only the rounded
            // GradientDrawable shows.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // No text means no button, so a dialog with neither button gets an empty row.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(context.getResources().getColor(R.color.hep_blue));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed. A listener receives this dialog, with
                    // BUTTON_NEGATIVE or BUTTON_POSITIVE as which.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // like AlertDialog, a button closes the dialog
                    dialog.dismiss();
                }
            });
            buttons.addView(button);
        }
    }
}
