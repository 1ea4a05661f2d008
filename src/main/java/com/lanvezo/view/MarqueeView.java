/*
 * A ViewFlipper that starts flipping its children on its own every 3000 ms, using the
 * anim_marquee_in and anim_marquee_out animations. interval is read only in the constructor, so
 * changing it later has no effect without calling setFlipInterval.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.lanvezo.activity.R;

/**
 * 上下滚动的公告栏：子View（每行一条）按间隔依次从下往上滚动
 */
public class MarqueeView extends ViewFlipper {
    private int interval = 3000;// 滚动间隔

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(interval);
        setInAnimation(context, R.anim.anim_marquee_in);
        setOutAnimation(context, R.anim.anim_marquee_out);
        setAutoStart(true);
    }
}
