package kk.design;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The design library's on/off switch.
 */
public class KKSwitch extends SwitchCompat {

    public KKSwitch(Context context) {
        super(context);
    }

    public KKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
