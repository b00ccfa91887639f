/*
 * Immutable pair of float width and height, set once in the constructor. Its toString renders, for
 * example, new Size2D(2f, 3.5f) as width:2.0, height:3.5.
 */
package jalderel.view;

import org.jetbrains.annotations.NotNull;

public final class Size2D {
    public final float width;
    public final float height;

    public Size2D(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    @Override
    @NotNull
    public String toString() {
        return "width:" + width + ", height:" + height;
    }
}
