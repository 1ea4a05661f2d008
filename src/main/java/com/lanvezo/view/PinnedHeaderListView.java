/*
 * ListView that keeps a reference to its adapter when that adapter implements PinnedHeaderAdapter,
 * and asks it for the header state of a position when configureHeaderView is called. An adapter
 * that does not implement the interface is still displayed, but configureHeaderView then returns
 * without doing anything.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的列表；由适配器决定当前标题的状态
 */
public class PinnedHeaderListView extends ListView {
    private PinnedHeaderAdapter mAdapter;
    private int mHeaderState;

    /**
     * 适配器提供分组标题的状态与内容
     */
    public interface PinnedHeaderAdapter {
        /**
         * @return 0 不显示，1 显示，2 被下一个标题上推
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        super.setAdapter(adapter);
        // Recomputed on every setAdapter, so switching to an adapter without the interface clears
        // the old reference.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    /**
     * 滚动时按第一个可见条目刷新标题状态
     */
    public void configureHeaderView(int position) {
        if (mAdapter == null) {
            return;
        }
        mHeaderState = mAdapter.getPinnedHeaderState(position);
    }
}
