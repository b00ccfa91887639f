package shared.kit.account.api.request;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

/**
 * The account server's request to make one of the user's album photos the head picture. The
 * tree names no address for that server: it is the setting "account"/"server" (the one the
 * account pages use), with the request's name as "f".
 */
public final class ApiUrlBuilder {
    private ApiUrlBuilder() {
    }

    public static String getSetHeadPicUrl() {
        return ConfigStore.getString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER, "")
                + "?f=setHeadPic";
    }

    /** The post's body: the user's uid, session and login token, and the photo's id. */
    public static String buildSetHeadPicParams(String uid, String sid, String loginToken, long photoId) {
        return "uid=" + StringUtils.encode(uid, "UTF-8") + "&sid=" + StringUtils.encode(sid, "UTF-8")
                + "&token=" + StringUtils.encode(loginToken, "UTF-8") + "&photoId=" + photoId;
    }
}
