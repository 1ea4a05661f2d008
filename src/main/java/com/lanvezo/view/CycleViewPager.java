/*
 * Banner carousel fragment built on a ViewFlipper with a row of indicator dots overlaid at the
 * bottom. setData needs onCreateView to have run, and loads the image views together with their
 * ADInfo entries. Flings and the timed runnable both move pages through showPage, which also
 * updates the dots. A single tap reports the displayed child's ADInfo and index to the listener.
 * Autoplay runs only while isWheel is true and there are at least two images, and onDestroy stops
 * it.
 */
package com.lanvezo.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mitevia.jzsq.bean.ADInfo;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图（Fragment）：左右滑动或定时切换图片，点击图片回调ImageCycleViewListener
 */
public class CycleViewPager extends Fragment {
    private ViewFlipper flipper;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private List<ADInfo> infos;
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle = false; // 是否循环
    private boolean isWheel = false; // 是否轮播
    private int time = 5000; // 默认轮播时间
    /**
     * Bound to the looper of the thread that creates the fragment, which is where the autoplay
     * steps run.
     */
    private final Handler handler = new Handler();
    private GestureDetector gestureDetector;

    /**
     * Reposts itself after each step, so one post keeps autoplay going until isWheel turns false,
     * the images drop below two, or the callback is removed.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && imageViews.size() > 1) {
                showPage(true);
                handler.postDelayed(this, time);
            }
        }
    };

    /**
     * 轮播图点击回调
     */
    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int postion, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        flipper = new ViewFlipper(getActivity());
        root.addView(flipper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dip(8);
        root.addView(indicatorLayout, lp);

        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for GestureDetector to go on reporting the tap
                // or fling for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = flipper.getDisplayedChild();
                // The index check guards against infos being shorter than the image list.
                if (mImageCycleViewListener != null && infos != null && index < infos.size()) {
                    mImageCycleViewListener.onImageClick(infos.get(index), index, flipper.getCurrentView());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings change the page; a negative x velocity (a swipe to
                // the left) moves to the next image.
                if (imageViews.size() > 1 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(velocityX < 0);
                    // Resets the autoplay timer so the page is not switched again right after a
                    // manual swipe.
                    restartWheel();
                    return true;
                }
                return false;
            }
        });
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        return root;
    }

    /**
     * @param views 图片；循环时首尾各多一张（最后一张、第一张的副本），这里不显示这两张副本
     * @param list  广告信息，与显示的图片一一对应
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.mImageCycleViewListener = listener;
        this.infos = list;
        imageViews.clear();
        // In cycle mode the caller's first and last images are copies used for wrap-around, so
        // with five views only the middle three are shown; ViewFlipper wraps on its own.
        if (isCycle && views.size() > 2) {
            imageViews.addAll(views.subList(1, views.size() - 1));
        } else {
            imageViews.addAll(views);
        }
        flipper.removeAllViews();
        for (ImageView iv : imageViews) {
            flipper.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 指示点
        indicatorLayout.removeAllViews();
        indicators.clear();
        // A single image gets no dots.
        if (imageViews.size() > 1) {
            for (int i = 0; i < imageViews.size(); i++) {
                ImageView point = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(8), dip(8));
                lp.leftMargin = dip(3);
                lp.rightMargin = dip(3);
                indicatorLayout.addView(point, lp);
                indicators.add(point);
            }
        }
        setIndicator(0);
    }

    private void showPage(boolean next) {
        // Offsets are fractions of the parent width, so 1 means one full width: for next the new
        // page slides in from the right and the old one leaves to the left.
        int w = 1;
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, next ? w : -w,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, next ? -w : w, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(300);
        out.setDuration(300);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        int count = imageViews.size();
        int current = flipper.getDisplayedChild();
        // 不循环时到头不再切换
        if (!isCycle && ((next && current == count - 1) || (!next && current == 0))) {
            return;
        }
        if (next) {
            flipper.showNext();
        } else {
            flipper.showPrevious();
        }
        // The dot follows the flipper's actual child, which wraps from last to first in cycle
        // mode.
        setIndicator(flipper.getDisplayedChild());
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == selected ? R.drawable.point_finish : R.drawable.point_normal);
        }
    }

    private void restartWheel() {
        // Removing first keeps two copies of the runnable from running at once.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    /**
     * 是否循环
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Takes effect at once: enabling schedules the first step after time ms, and disabling
        // cancels the pending one.
        restartWheel();
    }

    /**
     * 轮播间隔（毫秒）
     */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    @Override
    public void onDestroy() {
        // Without this the pending runnable would keep flipping pages after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private int dip(int dp) {
        // Adds 0.5 to round to the nearest pixel; 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so
        // 5px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
