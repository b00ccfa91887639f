package bridgelog;

/**
 * Reads numbers out of the string values a page passes to the bridge.
 */
public final class QueryParamParser {
    private QueryParamParser() {
    }

    /** The value as a long, or 0 when it is missing or not a number. */
    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    /** The value as a long, or defaultValue when it is missing or not a number. */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value as an int, or 0 when it is missing or not a number. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
