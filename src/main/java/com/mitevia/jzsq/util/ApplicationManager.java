/*
 * Static stack of activities; each pushActivity appends to the top and keeps a strong reference to
 * that activity.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈
 */
public class ApplicationManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();

    /** 入栈 */
    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }
}
