package cn.zenrevik.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The on/off switch of the settings and menu rows. */
public class KuwoSwitch extends SwitchCompat {

    public KuwoSwitch(Context context) {
        super(context);
    }

    public KuwoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
