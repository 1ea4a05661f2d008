/*
 * Wraps a scrolling content view in a vertical LinearLayout with a header bar above it and a
 * footer bar below it, and turns drags past the content's top or bottom edge into refresh
 * requests. The header's top margin is the only position value that changes. It rests at minus the
 * header height, which hides the header. Raising it toward zero reveals the header, while driving
 * it further negative shifts the whole column up until the footer shows. onInterceptTouchEvent
 * claims a drag through isRefreshViewScroll, and onTouchEvent moves the margin and updates the
 * labels. On release the bar either snaps back or enters the refreshing state and calls a
 * listener, and pulls stay blocked until the caller invokes onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 下拉刷新、上拉加载更多的容器：内容（列表、网页等）放在其中，
 * 内容在顶部时下拉回调OnHeaderRefreshListener，在底部时上拉回调OnFooterRefreshListener
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * mHeaderState and mFooterState take the values 2 to 4; mPullState takes 0 or 1, recording
     * which direction isRefreshViewScroll last claimed.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**
     * Raw screen Y of the last handled event. onTouchEvent resets it on every move, so each deltaY
     * there is the step since the previous event, while onInterceptTouchEvent sets it only on
     * ACTION_DOWN and so measures from the touch-down point.
     */
    private int mLastMotionY;
    private View mHeaderView, mFooterView;
    private View mContentView;
    private int mHeaderViewHeight, mFooterViewHeight;
    private TextView mHeaderTextView, mFooterTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;
    private int mHeaderState, mFooterState;
    private int mPullState;
    /**
     * Set only by the lock methods and never cleared here; each one blocks its direction in
     * isRefreshViewScroll, and with both set onTouchEvent falls back to default handling.
     */
    private boolean mLockPullUp = false, mLockPullDown = false;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 60 dp in pixels, truncated; at density 2 both bars are 120 px tall, and every threshold
        // below is built from these two values.
        mHeaderViewHeight = (int) (60 * density);
        mFooterViewHeight = (int) (60 * density);
        mHeaderView = createBar(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A negative margin equal to the height places the header just above the visible area;
        // this margin is what all dragging changes.
        params.topMargin = -mHeaderViewHeight;
        // The constructor runs before any XML children are added, so index 0 keeps the header
        // first and the inflated content lands after it.
        addView(mHeaderView, 0, params);
    }

    private View createBar(boolean header) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        // The spinner is a 24 dp square and the label is padded by half of that; the spinner stays
        // GONE until the matching refreshing method shows it.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        bar.addView(progressBar, new LayoutParams(size, size));
        TextView textView = new TextView(getContext());
        textView.setPadding(size / 2, 0, 0, 0);
        bar.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            mHeaderProgressBar = progressBar;
            mHeaderTextView = textView;
            textView.setText(R.string.pull_to_refresh_pull_label);
        } else {
            mFooterProgressBar = progressBar;
            mFooterTextView = textView;
            textView.setText(R.string.pull_to_refresh_footer_pull_label);
        }
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 内容是头部之后的第一个子View，尾部加在最后
        if (getChildCount() > 1) {
            mContentView = getChildAt(1);
        }
        mFooterView = createBar(false);
        // Appended after the content, so it comes into view only when the header margin goes below
        // minus the header height.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // Returning true takes the rest of the gesture from the content and sends later
                // events to onTouchEvent.
                if (isRefreshViewScroll(deltaY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLockPullUp && mLockPullDown) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // mPullState holds the direction chosen when this drag was claimed.
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides by margin. With 120 px bars, a down pull that ended at margin 30
                // (at or above 0) starts a header refresh. An up pull must reach -240 or lower, a
                // full footer height beyond the resting -120, to start a footer refresh. Anything
                // short snaps back to -120.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 是否应该由本控件处理这次拖动
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull is claimed while either bar is refreshing, which keeps the margin fixed
        // until the matching complete method runs.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
            return false;
        }
        // canScrollVertically(-1) is false only when the content is already at its top, so a
        // downward finger there belongs to the header; the mirror test with 1 handles the bottom
        // and the footer.
        if (deltaY > 0 && !mLockPullDown && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN_STATE;
            return true;
        }
        if (deltaY < 0 && !mLockPullUp && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The label flips to release once the margin reaches 0, meaning the header is fully shown;
        // the state check avoids resetting the text on every move. Between -H and 0 it reads pull
        // again, so pulling back cancels the release state.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
            mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Same rule for the footer: a margin of H+F or more in size means the column has moved up
        // a full footer height from the resting -H.
        if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
            mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
            mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    /**
     * 按拖动距离的一半移动头部（下拉不超过一个头部高度的余量，上拉不超过一个尾部高度）
     */
    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // The header moves half the finger distance, so a 40 px step changes the margin by 20.
        float newTopMargin = params.topMargin + deltaY * 0.5f;
        // Reversing direction cannot pass the resting position. During an up pull, a downward move
        // stops once the margin is back within [-H, H]. During a down pull, an upward move stops
        // at -H. So one drag never reveals the opposite bar.
        if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
            return params.topMargin;
        }
        if (deltaY < 0 && mPullState == PULL_DOWN_STATE && params.topMargin <= -mHeaderViewHeight) {
            return params.topMargin;
        }
        // The margin is held between +H, a down pull showing the header plus as much empty space,
        // and -(H+2F), an up pull of twice the footer height; with 120 px bars that is 120 to
        // -360.
        if (newTopMargin > mHeaderViewHeight) {
            newTopMargin = mHeaderViewHeight;
        }
        if (newTopMargin < -(mHeaderViewHeight + mFooterViewHeight * 2)) {
            newTopMargin = -(mHeaderViewHeight + mFooterViewHeight * 2);
        }
        params.topMargin = (int) newTopMargin;
        mHeaderView.setLayoutParams(params);
        return params.topMargin;
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // Margin 0 keeps the header fully in view during the refresh; the listener is called after
        // the UI is updated and is skipped if none is set.
        setHeaderTopMargin(0);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // -(H+F) shifts the column up by exactly one footer height past rest, so the footer stays
        // shown while loading.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * 下拉刷新完成，收起头部
     */
    public void onHeaderRefreshComplete() {
        // Returns the margin to rest and resets the state, which lets isRefreshViewScroll claim
        // drags again; onFooterRefreshComplete does the same for the footer.
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
        mHeaderState = PULL_TO_REFRESH;
    }

    /**
     * 加载更多完成，收起尾部
     */
    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
        mFooterState = PULL_TO_REFRESH;
    }

    /**
     * 禁止上拉加载
     */
    public void lockPullUpRefresh() {
        mLockPullUp = true;
    }

    /**
     * 禁止下拉刷新
     */
    public void lockPullDownRefresh() {
        mLockPullDown = true;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
