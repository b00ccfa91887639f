package cn.zenrevik.base.utils;

/** Which characters a nickname may hold: letters (any script), digits, spaces, '_' and '-'. */
public final class NicknameCharFilter {
    private NicknameCharFilter() {
    }

    public static boolean isValid(String name) {
        for (int i = 0; i < name.length(); ) {
            int c = name.codePointAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }
}
