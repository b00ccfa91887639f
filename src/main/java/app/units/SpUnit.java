/*
 * Display unit named "SP" that stores the Context's scaledDensity, read once at construction, so
 * later font scale changes are not reflected.
 */
package app.units;

import android.content.Context;

/**
 * sp单位，显示使用sp数值的语境
 */
public class SpUnit extends DisplayUnit {

    public final float scaledDensity;

    public SpUnit(Context context) {
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public String getUnitName() {
        return "SP";
    }

}
