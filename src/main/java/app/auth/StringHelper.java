/*
 * One static helper, first, which returns s exactly as passed in.
 */
package app.auth;

public class StringHelper {

    public static String first(String s, String def) {
        return s;
    }
}
