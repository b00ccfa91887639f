/*
 * Defines the units a value can be displayed in, and keeps the list of supported units plus the
 * one currently selected. The static accessors delegate to the nested UnitRegistry, whose
 * initializer builds the list on first use.
 */
package app.units;

import bee.AppContext;

import android.app.Application;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DisplayUnit {
    /**
     * The pattern keeps at most one fractional digit and drops a trailing zero: 12.34 gives "12.3"
     * and 12.0 gives "12".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.#");

    /**
     * @return 获取支持的所有单位
     */
    public static List<DisplayUnit> getUnits() {
        return UnitRegistry.units;
    }

    /**
     * @return 获取当前的单位
     */
    public static DisplayUnit getCurrentUnit() {
        return UnitRegistry.current;
    }

    /**
     * 设置当前的单位
     *
     * @param unit 新的单位，为null时忽略
     */
    public static void setCurrentUnit(DisplayUnit unit) {
        if (unit == null) {
            return;
        }
        UnitRegistry.current = unit;
    }

    /**
     * @return 获取当前计量单位的字符串描述
     */
    public abstract String getUnitName();

    public static class UnitRegistry {

        public static final List<DisplayUnit> units = new ArrayList<>();

        public static DisplayUnit current;

        static {
            // Insertion order fixes the indices: PX at 0, DP at 1, SP at 2, and current starts as
            // PX.
            units.add(new PxUnit());
            Application application = AppContext.getApplication();
            units.add(new DpUnit(application));
            units.add(new SpUnit(application));
            current = units.get(0);
        }
    }
}
