package cn.zenrevik.base.uilib.menudrawer;

import android.view.Gravity;

/** The side of the screen the menu comes in from. */
public enum Position {
    START(Gravity.START), END(Gravity.END);

    final int gravity;

    Position(int gravity) {
        this.gravity = gravity;
    }
}
