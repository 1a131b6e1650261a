package com.gensee.xgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid with head / footer refresh; only its listener contract is used (MicroListHolder).
 */
public class TotiPotentGridView extends GridView {

    public TotiPotentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Owners implement both callbacks; this class never calls them.
     */
    public interface ICommViewListener {
        void onHeadRefresh();

        void onFooterRefresh();
    }
}
