package app.core.sing.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.sing.bean.KSingPhotosWithHeadInfo;

/**
 * Reads a user's album from the server's answer: {"headerId": id of the head picture's photo,
 * "photos": [{"id": .., "url": ..}, ...]}.
 */
public final class KSingPhotoParser {
    private KSingPhotoParser() {
    }

    public static KSingPhotosWithHeadInfo parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        KSingPhotosWithHeadInfo info = new KSingPhotosWithHeadInfo();
        info.headerId = json.optLong("headerId", -1L);
        info.photos = new ArrayList<>();
        JSONArray photos = json.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            info.photos.add(parsePhoto(photos.getJSONObject(i)));
        }
        return info;
    }

    /** One photo: its id and picture address. */
    public static KSingPhoto parsePhoto(JSONObject json) throws JSONException {
        return new KSingPhoto(json.getLong("id"), json.getString("url"));
    }
}
