/*
 * Shape that ScanBgView cuts out: bounds, rectangle or circle mode, and radius.
 */
package cn.zenrevik.tingshu.ui.active.scan;

import android.graphics.RectF;

public interface IHollowOut {

    int MODE_RECT = 0;
    int MODE_CIRCLE = 1;

    void fillBounds(RectF bounds);

    @HollowMode
    int getMode();

    @interface HollowMode {
    }

    float getRadius();
}
