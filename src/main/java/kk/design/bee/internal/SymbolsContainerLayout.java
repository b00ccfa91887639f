/*
 * A final frame layout that draws its children in the usual FrameLayout way; drawSymbols accepts a
 * canvas but has an empty body.
 */
package kk.design.bee.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class SymbolsContainerLayout extends FrameLayout {


    public SymbolsContainerLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void drawSymbols(Canvas canvas) {
    }
}
