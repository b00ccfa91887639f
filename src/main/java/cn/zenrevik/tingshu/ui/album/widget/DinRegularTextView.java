/*
 * Text view that applies the typeface held by FontManager in each constructor, replacing any
 * typeface set through XML attributes.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.zenrevik.tingshu.util.FontManager;

/**
 * 使用DIN字体的TextView
 */

public class DinRegularTextView extends TextView {

    public DinRegularTextView(Context context) {
        super(context);

        applyDinTypeface();
    }

    public DinRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyDinTypeface();
    }

    public DinRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyDinTypeface();
    }

    /**
     * Reads the shared FontManager instance each time a view is constructed.
     */
    private void applyDinTypeface() {
        Typeface type = FontManager.getInstance().getTypeface();
        setTypeface(type);
    }
}
