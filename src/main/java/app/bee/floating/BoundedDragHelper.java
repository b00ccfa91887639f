/*
 * Drags the logo by adding each delta to a stored offset, then pulls it back inside its parent and
 * applies the final offset to both the logo and the overlay. offsetX and offsetY hold the last
 * clamped translation.
 */
package app.bee.floating;

import android.view.View;
import android.view.ViewGroup;

public class BoundedDragHelper {

    public float offsetX;
    public float offsetY;
    public final BeeLogoView logo;
    public final View overlay;

    public BoundedDragHelper(BeeLogoView logo, View overlay) {
        this.logo = logo;
        this.overlay = overlay;
    }

    public void moveBy(float dx, float dy) {
        float effectDx = offsetX + dx;
        float effectDy = offsetY + dy;
        logo.setTranslationX(effectDx);
        logo.setTranslationY(effectDy);

        // Clamping reads getX, which includes the translation just set. With a parent 1000 wide, a
        // logo 100 wide, left 0, offset 850 and dx 100: x becomes 950 and the right edge 1050, so
        // dx shrinks to 900.
        clampToParent(effectDx, effectDy);
    }

    public final void clampToParent(float dx, float dy) {
        float logoX = logo.getX();
        float logoY = logo.getY();

        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        ViewGroup parent = (ViewGroup) logo.getParent();
        if (logoX < 0) {
            // exceed left boundary
            dx -= logoX;
        } else if (logoX + logoWidth > parent.getWidth()) {
            // exceed right boundary
            dx -= (logoX + logoWidth - parent.getWidth());
        }

        if (logoY < 0) {
            // exceed top boundary
            dy -= logoY;
        } else if (logoY + logoHeight > parent.getHeight()) {
            // exceed bottom boundary
            dy -= (logoY + logoHeight - parent.getHeight());
        }
        setOffset(dx, dy);
    }

    public final void setOffset(float dx, float dy) {
        offsetX = dx;
        offsetY = dy;
        logo.setTranslationX(dx);
        logo.setTranslationY(dy);
        overlay.setTranslationX(dx);
        overlay.setTranslationY(dy);
    }

}
