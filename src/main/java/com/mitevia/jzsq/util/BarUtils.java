/*
 * Looks up the platform dimension status_bar_height by name and returns its pixel size, or 0 when
 * no such resource exists.
 */
package com.mitevia.jzsq.util;

import android.content.Context;

/**
 * 状态栏
 */
public class BarUtils {

    /** 系统状态栏高度（px） */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
