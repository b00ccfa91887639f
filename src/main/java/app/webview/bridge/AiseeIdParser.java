/*
 * Pulls the id value out of a JSON text, trying the plain quoted form first and then its
 * percent-encoded form. It returns null when neither form matches.
 */
package app.webview.bridge;

import com.tencent.component.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AiseeIdParser {

    public static String parseAiseeId(String info) {
        LogUtil.g("Aisee", "getAiseeID raw=" + info);
        // Flag 2 is Pattern.CASE_INSENSITIVE, so lowercase letters in the key or the id also
        // match; for {"id":"AB12"} the result is AB12.
        Pattern pattern = Pattern.compile("\"id\":\"([A-Z0-9]+)\"", 2);
        Matcher matcher = pattern.matcher(info);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            // URL-encoded form of the same JSON field
            pattern = Pattern.compile("%22id%22:%22([A-Z0-9]+)%22", 2);
            matcher = pattern.matcher(info);
            return matcher.find() ? matcher.group(1) : null;
        }
    }
}
