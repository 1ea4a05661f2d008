// Stand-in for com.google.android.material.shape.MaterialShapeDrawable (Material Components), which
// is not served from Maven Central as a jar. It draws the rounded rectangle its ShapeAppearanceModel
// describes, filled and optionally stroked, and gives that shape as the view outline, so
// setClipToOutline clips a view to it.
package com.google.android.material.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class MaterialShapeDrawable extends Drawable {
    private final ShapeAppearanceModel model;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList fillColor;
    private ColorStateList strokeColor;
    private float strokeWidth;

    public MaterialShapeDrawable(ShapeAppearanceModel model) {
        this.model = model;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(ColorStateList fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    public void setStroke(float strokeWidth, ColorStateList strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        invalidateSelf();
    }

    private Path getShapePath(float inset) {
        Rect b = getBounds();
        RectF rect = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        float[] radii = {model.topLeft, model.topLeft, model.topRight, model.topRight,
                model.bottomRight, model.bottomRight, model.bottomLeft, model.bottomLeft};
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    /**
     * Draws only the fill and the stroke: unlike Material Components, no shadow or elevation is
     * drawn, and a tint set through setTintList is ignored.
     */
    @Override
    public void draw(Canvas canvas) {
        // isStateful is not overridden, so a view never hands this drawable its state; unlike
        // Material Components, a state-dependent fill or stroke list gives its default color.
        int[] state = getState();
        if (fillColor != null) {
            fillPaint.setColor(fillColor.getColorForState(state, fillColor.getDefaultColor()));
            canvas.drawPath(getShapePath(0), fillPaint);
        }
        if (strokeColor != null && strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor.getColorForState(state, strokeColor.getDefaultColor()));
            canvas.drawPath(getShapePath(strokeWidth / 2), strokePaint);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(getShapePath(0));
        } else {
            outline.setConvexPath(getShapePath(0));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
