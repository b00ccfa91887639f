/*
 * Display unit named "DP" that stores the given Context's display density, read once at
 * construction.
 */
package app.units;

import android.content.Context;

/**
 * dp单位，显示使用dp数值的语境
 */
public class DpUnit extends DisplayUnit {

    public final float density;

    public DpUnit(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getUnitName() {
        return "DP";
    }

}
