/*
 * Clips an ImageView to rounded corners, with sizes given in dp and turned into pixels by the
 * display density. Three of the four public methods set a transparent MaterialShapeDrawable as the
 * background and clip the view to that drawable's shape. setCustomCornersAlternative instead
 * installs a ViewOutlineProvider that builds the outline from the view's current size. Every
 * public method turns on setClipToOutline, so the visible image follows whatever outline the
 * background or provider reports.
 */
package com.mitevia.jzsq.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ImageViewUtils {
    // 设置指定圆角效果
    public static void setRoundedCorners(ImageView imageView, float radiusInDp) {
        // Converted once up front, so for example 8 dp on a density 2.0 screen gives a 16 px
        // radius.
        float radiusInPx = dpToPx(imageView.getContext(), radiusInDp);

        // 创建圆角Shape
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(
                ShapeAppearanceModel.builder()
                        .setAllCorners(0, radiusInPx)
                        .build()
        );

        // 设置填充颜色（透明）
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT));

        // 应用到ImageView
        imageView.setBackground(shapeDrawable);
        // A view's default outline comes from its background, so clipping here uses the drawable's
        // rounded shape, while the transparent fill keeps the drawable itself from painting
        // anything.
        imageView.setClipToOutline(true);
    }

/**
 * 使用ViewOutlineProvider为每个角设置不同的圆角
 */
    public static void setCustomCornersAlternative(ImageView imageView,
                                                   float topLeft, float topRight,
                                                   float bottomRight, float bottomLeft) {
        Context context = imageView.getContext();

        // 使用ViewOutlineProvider裁剪轮廓

        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Path.addRoundRect takes eight values, an x and a y radius for each corner,
                // clockwise from top-left; repeating each value makes every corner a circular arc.
                float[] radii = {
                        dpToPx(context, topLeft), dpToPx(context, topLeft),    // 左上
                        dpToPx(context, topRight), dpToPx(context, topRight),  // 右上
                        dpToPx(context, bottomRight), dpToPx(context, bottomRight),  // 右下
                        dpToPx(context, bottomLeft), dpToPx(context, bottomLeft)    // 左下
                };

                Path path = new Path();
                // Built from the view's size at the moment the outline is asked for, so a later
                // resize only takes effect once the outline is requested again.
                RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
                path.addRoundRect(rect, radii, Path.Direction.CW);

                // Before TIRAMISU, an outline built from a path cannot clip the view, so those
                // levels fall back to a round rect, which can.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    outline.setPath(path);
                } else {
                    // For older API levels, use a rect rounded with the largest corner radius
                    // This is not a perfect solution for the obsolete version, but it is better than nothing
                    float maxRadius = Math.max(Math.max(dpToPx(context, topLeft),dpToPx(context, topRight)), Math.max(dpToPx(context, bottomLeft),dpToPx(context, bottomRight)));
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), maxRadius);
                }

            }
        });
        imageView.setClipToOutline(true);
        // Makes the view ask the new provider for its outline now rather than waiting for the next
        // layout change.
        imageView.invalidateOutline();
    }

    /**
     * Corner arguments run clockwise from top-left, the same order as setCustomCornersAlternative,
     * and each corner is converted from dp on its own, so corners may differ.
     */
    public static void setCustomCorners(ImageView imageView,
                                        float topLeft, float topRight,
                                        float bottomRight, float bottomLeft) {
        Context context = imageView.getContext();

        // 直接使用ShapeAppearanceModel

        ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, dpToPx(context, topLeft))
                .setTopRightCorner(CornerFamily.ROUNDED, dpToPx(context, topRight))
                .setBottomRightCorner(CornerFamily.ROUNDED, dpToPx(context, bottomRight))
                .setBottomLeftCorner(CornerFamily.ROUNDED, dpToPx(context, bottomLeft))
                .build();


        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeModel);
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT));

        imageView.setBackground(shapeDrawable);
        // Clipping uses the outline of the background set just above, as in setRoundedCorners.
        imageView.setClipToOutline(true);
    }

    /**
     * 设置带边框的圆角（添加边框功能）
     */
    public static void setRoundedWithBorder(ImageView imageView,
                                            float radiusInDp,
                                            int borderColor,
                                            float borderWidthInDp) {
        Context context = imageView.getContext();
        float radiusInPx = dpToPx(context, radiusInDp);
        float borderWidthInPx = dpToPx(context, borderWidthInDp);

        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(
                ShapeAppearanceModel.builder()
                        .setAllCorners(0, radiusInPx)
                        .build()
        );

        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // The stroke width goes through the same dp conversion, for example 1 dp at density 3.0
        // gives a 3 px border on the background drawable.
        shapeDrawable.setStroke(borderWidthInPx, ColorStateList.valueOf(borderColor));

        imageView.setBackground(shapeDrawable);
        imageView.setClipToOutline(true);
    }


    /**
     * Multiplies by the density without rounding, so the result can be fractional, for example 1
     * dp at density 1.5 gives 1.5 px.
     */
    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
