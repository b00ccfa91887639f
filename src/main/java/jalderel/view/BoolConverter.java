/*
 * Converts a boolean to an int: 1 for true, 0 for false.
 */
package jalderel.view;

public final class BoolConverter {
    public static final int toInt(boolean value) {
        int result = value ? 1 : 0;
        return result;
    }
}
