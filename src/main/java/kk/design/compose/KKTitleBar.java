package kk.design.compose;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The design library's title bar: a toolbar with a title and a back (navigation) button.
 */
public class KKTitleBar extends Toolbar {

    public KKTitleBar(Context context) {
        super(context);
    }

    public KKTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When immersed, the bar reaches under the status bar and pads its content below it; otherwise
     * it starts under the status bar.
     */
    public void setImmerseStatusBar(boolean immerse) {
        setFitsSystemWindows(immerse);
        requestApplyInsets();
    }
}
