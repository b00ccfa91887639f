package kk.design.internal.image;

import android.graphics.Outline;

/**
 * Draws the outline of a design image (its shape, such as rounded corners) into a view's
 * Outline; a Host hands out its current drawer to the outline provider.
 */
public abstract class ImageOutline {

    public interface Host {
        ImageOutline getDrawer();
    }

    public abstract void applyOutline(Outline outline);
}
