/*
 * Extends ListView with a header whose height follows a downward drag, and a footer that treats an
 * upward drag or a tap as a request for more items. onTouchEvent turns each drag into a header
 * height or a footer pull distance. On release, it calls startRefresh or startLoadMore once the
 * threshold is passed. Each of these sets a busy flag that blocks repeats until the owner calls
 * stopRefresh or stopLoadMore. The footer is part of the list only after addFootView, and visible
 * only after setPullLoadEnable(true).
 */
package com.gensee.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (header) and pull-up / tap load-more (footer).
 * The owner answers through {@link IXListViewListener} and ends each with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView {
    /**
     * Drags are damped: 90px of finger travel changes the header height or the footer pull by
     * 50px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    private IXListViewListener listener;
    /**
     * -1 means there is no reference point yet; onTouchEvent then takes the current position, so
     * the first move after a reset gives a delta of 0.
     */
    private float lastY = -1;

    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * This is the release threshold for both header and footer: 60dp, for example 120px at density
     * 2. The header also stays open at this height while a refresh runs.
     */
    private int headerReadyHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing = false;

    private TextView footerView;
    private boolean footerAdded = false;
    private boolean enablePullLoad = false;
    private boolean loading = false;
    /**
     * The footer pull is tracked in pixels only; the footer view never changes size, only its
     * text.
     */
    private int footerPull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        headerReadyHeight = (int) (60 * density);
        int pad = (int) (10 * density);

        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // Only headerContent's height ever changes; it starts at 0, so the header begins
        // collapsed.
        header.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable, so taps on it are not reported as list item clicks.
        addHeaderView(header, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setText("查看更多");
        footerView.setVisibility(GONE);
        // A tap also loads more, and it goes through the same enabled and not-already-loading
        // checks as a pull.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Toggling the footer either way clears any pending load and restores the idle text.
        loading = false;
        footerView.setText("查看更多");
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void addFootView() {
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
    }

    public void removeFootView() {
        if (footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最后更新:" + time);
        headerTime.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText("查看更多");
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at 0, so an upward drag can collapse the header but never give it a negative
        // height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText("正在刷新...");
        // The header stays open at the threshold height until stopRefresh collapses it to 0.
        setHeaderHeight(headerReadyHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || loading) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch runs only when the first row is visible, and only if the
                // header is already open or the move is downward; that way an upward move shrinks
                // an open header instead of scrolling.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 下拉: the header follows the finger
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
                    headerHint.setText(getHeaderHeight() > headerReadyHeight ? "松开刷新数据" : "下拉刷新");
                    // Consuming the event stops the list from scrolling while the header is being
                    // dragged.
                    return true;
                } else if (enablePullLoad && footerAdded && !loading
                        && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // 上拉: the footer grows
                    footerPull = Math.max(0, (int) (footerPull - deltaY / OFFSET_RATIO));
                    // Example: at density 2 the pull passes the 120px threshold after about 217px
                    // of upward drag (120 × 1.8). Unlike the header branch, this one lets the
                    // event still reach the list.
                    footerView.setText(footerPull > headerReadyHeight ? "松开载入更多" : "查看更多");
                }
                break;
            // Up, cancel and any other action end the gesture. An open header either starts a
            // refresh (past the threshold) or collapses, and a footer pull past the threshold
            // starts a load.
            default:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (enablePullRefresh && getHeaderHeight() > headerReadyHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > 0) {
                    boolean load = footerPull > headerReadyHeight;
                    footerPull = 0;
                    if (load) {
                        startLoadMore();
                    } else {
                        footerView.setText("查看更多");
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 下拉刷新 / 上拉加载 的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
