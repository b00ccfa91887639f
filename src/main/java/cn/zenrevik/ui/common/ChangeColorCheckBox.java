/*
 * CheckBox that tints its background's current state image with the ButtonStateManager color
 * filter each time its drawable state changes, such as on check or press.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import skin.loader.base.manager.ButtonStateManager;

public class ChangeColorCheckBox extends CheckBox {
    public ChangeColorCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeColorCheckBox(Context context) {
        super(context);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // isInEditMode is true in the layout editor preview, where the tint is skipped.
        if (!isInEditMode()) {
            Drawable drawable = getBackground();
            // Backgrounds of other types, or none, are left untinted.
            if (drawable != null && (drawable instanceof StateListDrawable)) {
                drawable.getCurrent().setColorFilter(ButtonStateManager.getInstance().getColorFilter());
            }
        }
    }
}
