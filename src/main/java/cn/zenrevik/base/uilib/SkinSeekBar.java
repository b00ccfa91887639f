/*
 * A SeekBar that keeps the drawable last passed to setThumb so callers can read it back through
 * getSeekBarThumb.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SkinSeekBar extends SeekBar {
    /**
     * Has no initializer, so a value stored by setThumb while the superclass constructor runs is
     * kept; it is null until setThumb is called.
     */
    Drawable thumb;

    public Drawable getSeekBarThumb() {
        return thumb;
    }

    public SkinSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SkinSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSeekBar(Context context) {
        super(context);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }
}
