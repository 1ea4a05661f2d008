/*
 * Behaves the same as NoScrollGridView, whose measuring it inherits unchanged; only the
 * constructors are declared here.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的GridView，同 NoScrollGridView
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
