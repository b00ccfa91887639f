/*
 * Returns true for the same reference and false if either string is null; otherwise returns
 * whether str1 begins with str2, ignoring case.
 */
package push2;

public class StringUtils {
    public static boolean isSameIgnoreCase(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        } else {
            return str1.regionMatches(true, 0, str2, 0, str2.length());
        }
    }
}
