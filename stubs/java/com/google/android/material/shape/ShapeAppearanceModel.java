// Stand-in for com.google.android.material.shape.ShapeAppearanceModel (Material Components), which
// is not served from Maven Central as a jar. It holds the four corner radii the app sets; every
// corner family is drawn rounded (the app only uses CornerFamily.ROUNDED).
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    final float topLeft;
    final float topRight;
    final float bottomRight;
    final float bottomLeft;

    private ShapeAppearanceModel(Builder builder) {
        topLeft = builder.topLeft;
        topRight = builder.topRight;
        bottomRight = builder.bottomRight;
        bottomLeft = builder.bottomLeft;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private float topLeft;
        private float topRight;
        private float bottomRight;
        private float bottomLeft;

        public Builder setAllCorners(int cornerFamily, float cornerSize) {
            topLeft = topRight = bottomRight = bottomLeft = cornerSize;
            return this;
        }

        public Builder setTopLeftCorner(int cornerFamily, float cornerSize) {
            topLeft = cornerSize;
            return this;
        }

        public Builder setTopRightCorner(int cornerFamily, float cornerSize) {
            topRight = cornerSize;
            return this;
        }

        public Builder setBottomRightCorner(int cornerFamily, float cornerSize) {
            bottomRight = cornerSize;
            return this;
        }

        public Builder setBottomLeftCorner(int cornerFamily, float cornerSize) {
            bottomLeft = cornerSize;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }
    }
}
