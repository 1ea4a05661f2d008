/*
 * Draws an on/off switch as a pill with a white knob and flips its state when a touch is released,
 * reporting the new state together with the name given at registration. onTouchEvent routes the
 * release to performClick, which toggles nowChoose, asks for a redraw and calls the listener.
 * setChecked changes the state and redraws without calling the listener.
 */
package com.lanvezo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，并回调OnChangedListener
 */
public class SlipButton extends View {
    private boolean nowChoose = false;// 当前开关状态
    private String strName;
    private OnChangedListener chgLsn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 28 dp; resolveSize keeps an exact size from the parent and caps
        // the default at an AT_MOST limit.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Half the height is both the corner radius and the knob's center inset, so at 28 px high
        // the knob center sits 14 px from the left when off and 14 px from the right when on; its
        // radius is 3 px smaller to leave a border.
        float r = h / 2f;
        // 底色：开为绿色，关为灰色
        paint.setColor(nowChoose ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // 滑块
        paint.setColor(Color.WHITE);
        float cx = nowChoose ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Consuming ACTION_DOWN is what lets the view receive the ACTION_UP; every release
            // counts as a tap, wherever the finger ends.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击切换开关状态并回调
     */
    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener sees the new value.
        nowChoose = !nowChoose;
        invalidate();
        if (chgLsn != null) {
            chgLsn.OnChanged(strName, nowChoose);
        }
        return super.performClick();
    }

    public void setChecked(boolean isChecked) {
        nowChoose = isChecked;
        invalidate();
    }

    public boolean isChecked() {
        return nowChoose;
    }

    public void SetOnChangedListener(String name, OnChangedListener l) {
        strName = name;
        chgLsn = l;
    }

    public interface OnChangedListener {
        void OnChanged(String strName, boolean CheckState);
    }
}
