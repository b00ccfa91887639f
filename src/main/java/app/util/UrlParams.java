/*
 * Turns an ampersand-separated key=value string into Intent extras. Each well-formed pair goes
 * into a JSON object stored as param_json, and an action pair is also copied into its own extra.
 * Values under keys listed in encodedKeys are URI-decoded first.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;

import com.lordaren.modular.common.base.util.UrlUtils;

import org.json.JSONObject;

public class UrlParams {

    public static final String[] encodedKeys = new String[]{
            "title",
            "song_title",
            "cover",
            "link",
            "content",
            "back_url",
            "back_title",
            "ktvfrom",
            "frompage",
            "new_frompage_str",
            "mp_appid",
            "path",
            "kg_mini_app_link",
            "songinfolist"
    };

    public static String decodeValue(String key, String value) {
        // Unlisted keys keep their escapes: "a%20b" stays as is under x but becomes "a b" under
        // title.
        if (isEncodedKey(key)) {
            return Uri.decode(value);
        }
        return value;
    }

    public static boolean isEncodedKey(String key) {
        for (String encodedKey : encodedKeys) {
            if (encodedKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public static Intent buildViewIntent(String string) {
        Intent viewIntent = new Intent();
        fillIntent(string, viewIntent);
        viewIntent.setAction(Intent.ACTION_VIEW);
        return viewIntent;
    }

    public static void fillIntent(String string, Intent intent) {
        if (intent == null) {
            return;
        }
        // An entry without '=' is skipped. "action=a=b" splits into three parts, so it stays out
        // of the JSON but still sets action to "a".
        String[] entries = string.split("&");
        JSONObject jsonObject = new JSONObject();
        for (String entry : entries) {
            String[] param = entry.split("=");
            if (param.length == 2) {
                UrlUtils.put(jsonObject, param[0], decodeValue(param[0], param[1]));
            }
            if (param.length > 1 && "action".equals(param[0])) {
                intent.putExtra("action", decodeValue(param[0], param[1]));
            }
        }
        intent.putExtra("param_json", jsonObject.toString());
    }
}
