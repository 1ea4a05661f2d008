/*
 * A ListView that swallows every ACTION_MOVE before dispatch, so finger drags never scroll it
 * while down and up events still reach items as taps; scrolling happens only from code.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 手指不能拖动的ListView（消息看板），只由代码滚动，点击条目照常响应
 */
public class CannotScrollListView extends ListView {

    public CannotScrollListView(Context context) {
        super(context);
    }

    public CannotScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 拖动事件直接吃掉，不滚动
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
