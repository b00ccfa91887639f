package cn.zenrevik.mod.mobilead.external;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.base.log.Logger;
import cn.zenrevik.base.uilib.KwJavaScriptInterface;

/**
 * Hands an outside (partner's) web page the logged-in user: uid, session id and extra, all empty
 * when nobody is logged in; the page gets them in its "feedback_external_get_userInfo".
 */
public final class ExternalUserInfoSender {
    private ExternalUserInfoSender() {
    }

    public static void send(String uid, String sid, String extra, KwJavaScriptInterface page) {
        if (page == null) {
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("sid", sid);
            user.put("extra", extra);
            page.nativeCallJavascript("feedback_external_get_userInfo", user.toString());
        } catch (JSONException e) {
            Logger.logError(e);
        }
    }
}
