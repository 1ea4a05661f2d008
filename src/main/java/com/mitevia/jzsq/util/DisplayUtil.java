/*
 * Shared static screen metrics, which stay zero until assigned elsewhere, plus a status-bar height
 * lookup that is handed to BarUtils.
 */
package com.mitevia.jzsq.util;

import android.content.Context;

/**
 * 屏幕尺寸（主页启动时填入）
 */
public class DisplayUtil {

    public static int DisplayWidth;
    public static int DisplayHeight;
    public static float DisplayDensity;

    /** 系统状态栏高度（px） */
    public static int getStatusBarHeight(Context context) {
        return BarUtils.getStatusBarHeight(context);
    }
}
