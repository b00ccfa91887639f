/*
 * Display unit named "PX", with no scaling factor.
 */
package app.units;

public class PxUnit extends DisplayUnit {

    @Override
    public String getUnitName() {
        return "PX";
    }

}
