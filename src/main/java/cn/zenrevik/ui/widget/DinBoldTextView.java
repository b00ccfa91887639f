/*
 * TextView that, in each constructor, applies the typeface returned by FontManager's shared
 * instance after the superclass has finished its own setup.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.util.FontManager;

public class DinBoldTextView extends TextView {
    public DinBoldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    private void applyTypeface() {
        // Runs after super, so it replaces any typeface set through XML attributes or the style.
        setTypeface(FontManager.getInstance().getTypeface());
    }

    public DinBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public DinBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }
}
