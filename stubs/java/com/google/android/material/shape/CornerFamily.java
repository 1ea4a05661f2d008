// Stand-in for com.google.android.material.shape.CornerFamily (Material Components), which is not
// served from Maven Central as a jar. Only the constant the app uses.
package com.google.android.material.shape;

public final class CornerFamily {
    /** 圆角 */
    public static final int ROUNDED = 0;

    private CornerFamily() {
    }
}
