/*
 * Turns a badge count into its label: 0 gives null, any negative an empty string, 1 to 99 their
 * digits, and larger counts such as 150 give "99+".
 */
package app.badge;

public final class BadgeText {

    static {
        // 确保默认格式化器已初始化
        BadgeTextFormatter formatter = BadgeTextFormatter.DEFAULT;
    }

    public static String formatCount(int count) {
        if (count == 0) {
            return null;
        } else if (count <= -1) {
            return "";
        } else if (count <= 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

}
