/*
 * A ScrollView that forwards each scroll position change to an optional listener. It stops
 * intercepting a gesture whose movement so far has been more horizontal than vertical, leaving
 * that gesture to a child.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含轮播图的ScrollView：横向滑动留给轮播图，并回调滚动位置
 */
public class ViewPagerScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    private float xDistance, yDistance, xLast, yLast;

    public interface ScrollViewListener {
        void onScrollChanged(ViewPagerScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ViewPagerScrollView(Context context) {
        super(context);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart at each touch-down, so the test covers only the current
                // gesture.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps are summed. After moves of (10, 3) and (8, 2) px, x is 18 and y
                // is 5, so the gesture is left to the child.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // 横向滑动不拦截，交给轮播图
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        // Vertical-dominant moves and all other actions use ScrollView's own interception.
        return super.onInterceptTouchEvent(ev);
    }
}
