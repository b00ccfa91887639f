package cn.zenrevik.mod.mobilead.helper;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.base.log.Logger;
import cn.zenrevik.tingshuweb.web.TsJavaScriptInterface;

/**
 * Hands an outside (partner's) Ts web page the logged-in user: uid, phone and the kind of answer
 * (2 a user, 3 nobody logged in); the page gets them in its "feedback_external_get_userInfo".
 */
public final class MobileAdHelper {
    private MobileAdHelper() {
    }

    public static void reportExternalUser(String uid, String phone, String type, TsJavaScriptInterface page) {
        if (page == null) {
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("phone", phone);
            user.put("type", type);
            page.callJs("feedback_external_get_userInfo", user.toString());
        } catch (JSONException e) {
            Logger.logError(e);
        }
    }
}
