/*
 * ListView with a refresh row as header 0, whose height follows a downward drag measured in
 * dispatchTouchEvent, and a "load more" footer. When the footer scrolls into view, onScroll calls
 * the load listener. The flags refreshing, loading and loadOver stop repeat requests, so the owner
 * must end each round. It calls onRefreshComplete after a refresh, and onLoadComplete or
 * onLoadOver after a load. setFooterView re-arms loading.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity1506.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView；头布局0是它自己的刷新行
 */
public class PullToRefreshRightListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    // 刷新行的文字，隐藏时所在的行高度为0
    private TextView refreshTv;
    private TextView footerView;
    /**
     * From the refresh_row_h dimension. It is both the pull distance needed to refresh and the
     * footer height.
     */
    private int rowHeight;
    private float startY;
    /**
     * All four flags start false, so pulling does nothing until setRefreshable(true).
     */
    private boolean refreshable, refreshing, loading, loadOver;

    public PullToRefreshRightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = getResources().getDimensionPixelSize(R.dimen.refresh_row_h);
        refreshTv = new TextView(context);
        refreshTv.setGravity(Gravity.CENTER);
        LinearLayout refreshRow = new LinearLayout(context);
        // Height 0 gives the text LinearLayout params, which setRowHeight later resizes in place.
        refreshRow.addView(refreshTv, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Added as an unselectable header, so adapter positions are shifted by one.
        addHeaderView(refreshRow, null, false);
        setRowHeight(0);
        // Built here but not added. setFooterView attaches it.
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setHeight(rowHeight);
        footerView.setText(R.string.load_more);
        // The list listens to its own scrolling to know when the footer shows.
        setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    private void setRowHeight(int height) {
        refreshTv.getLayoutParams().height = height;
        // GONE at 0 so the collapsed row takes no space.
        refreshTv.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        // Changing the params object alone does not trigger a relayout.
        refreshTv.requestLayout();
    }

    /**
     * 在列表顶部下拉超过刷新行的高度后松开，开始刷新
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshable && !refreshing) {
            int action = ev.getActionMasked();
            // && binds tighter than ||. DOWN always records the start, and a MOVE while the header
            // row is scrolled off keeps moving the start. The pull is therefore measured from the
            // moment the list reaches its top. Example: DOWN at y=100, then MOVE to 300 while at
            // the top, gives a pull of 200.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() > 0) {
                startY = ev.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Upward drags clamp to 0, which collapses the row.
                int pull = Math.max((int) (ev.getY() - startY), 0);
                setRowHeight(pull);
                refreshTv.setText(pull < rowHeight ? R.string.pull_to_refresh : R.string.release_to_refresh);
            } else if (action == MotionEvent.ACTION_UP && refreshTv.getLayoutParams().height >= rowHeight) {
                refreshing = true;
                setRowHeight(rowHeight);
                refreshTv.setText(R.string.refreshing);
                // A refresh listener must have been set before a refresh can fire.
                refreshListener.onRefresh();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A shorter pull or a cancelled gesture collapses the row.
                setRowHeight(0);
            }
        }
        // The event is always passed on, so the list still scrolls during a pull.
        return super.dispatchTouchEvent(ev);
    }

    public void onRefreshComplete() {
        resetHeaderViewState();
    }

    public void resetHeaderViewState() {
        refreshing = false;
        setRowHeight(0);
    }

    /**
     * 加上“加载更多”的底部View，可以再加载
     */
    public void setFooterView() {
        // Guards against adding the same footer twice.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        // Clears both flags, so the next time the footer shows another load starts.
        loading = false;
        loadOver = false;
    }

    public void removeFooterView() {
        // With no footer, onScroll's footer count check stops any further load.
        removeFooterView(footerView);
    }

    public void onLoadComplete() {
        loading = false;
    }

    public void onLoadOver() {
        // Stays set until setFooterView clears it.
        loadOver = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 底部View露出时加载下一页
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last item, so it is visible once first + visible reaches the total.
        // Example: total 12 with the header, 10 rows and the footer, first 5 and 7 visible gives
        // 12 ≥ 12, so a load starts. loading is set before the call, so further scroll callbacks
        // do not start a second load.
        if (!loading && !loadOver && getFooterViewsCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadListener.onLoad();
        }
    }
}
