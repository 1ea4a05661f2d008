/*
 * Reaches app resources through PolyApplication's context, for code that holds no Context of its
 * own.
 */
package com.mitevia.jzsq.util;

import android.content.res.Resources;

import com.mitevia.jzsq.activity.PolyApplication;

/**
 * 界面工具
 */
public class UIUtils {

    /** 应用的资源 */
    public static Resources getResources() {
        return PolyApplication.getContext().getResources();
    }
}
