/*
 * isEnabled returns the constant true, so callers always take the enabled branch.
 */
package ui.design;

public class DesignFlags {

    public static boolean isEnabled() {
        return true;
    }


}
