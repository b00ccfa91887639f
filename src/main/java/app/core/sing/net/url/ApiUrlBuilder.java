package app.core.sing.net.url;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

/**
 * The user album's requests. The tree names no address for that server: it is the setting
 * "account"/"server" (the one the account pages use), with the request's name as "f".
 */
public final class ApiUrlBuilder {
    private ApiUrlBuilder() {
    }

    private static String url(String function) {
        return ConfigStore.getString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER, "")
                + "?f=" + function;
    }

    /** The photos of the user uid's album as the user loginUid sees it, from photo id on (-1: the newest), count from offset. */
    public static String buildUserPhotosUrl(long uid, long loginUid, long id, int offset, int count) {
        return url("userPhotos") + "&uid=" + uid + "&loginUid=" + loginUid + "&id=" + id
                + "&offset=" + offset + "&count=" + count;
    }

    /** The user's upload of a photo to the album; the post's body is the JPEG. */
    public static String buildUploadPhotoUrl(long uid, String sid, String loginToken) {
        return url("uploadPhoto") + "&uid=" + uid + "&sid=" + sid + "&token=" + loginToken;
    }

    /** The user's delete of the album's photo id. */
    public static String buildDeletePhotoUrl(long uid, String sid, String loginToken, long id) {
        return url("deletePhoto") + "&uid=" + uid + "&sid=" + sid + "&token=" + loginToken + "&id=" + id;
    }
}
