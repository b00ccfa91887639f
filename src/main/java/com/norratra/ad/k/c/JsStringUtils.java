package com.norratra.ad.k.c;

/** Reads the content of a JSON/JS string literal (without its quotes) back to its text. */
public final class JsStringUtils {
    private JsStringUtils() {
    }

    /** Resolves the escapes \" \\ \/ \b \f \n \r \t and backslash-u followed by four hex digits; any other escaped character stands for itself. */
    public static String unescape(String s) {
        if (s == null || s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u':
                    if (i + 4 < s.length()) {
                        out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        out.append(e);
                    }
                    break;
                default: out.append(e);
            }
        }
        return out.toString();
    }
}
