package cn.zenrevik.ui.online.parser;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;

import org.json.JSONObject;

/** An item of an online page's data as the pages send it (a song: its musicrid, name, artist, ...). */
public final class OnlineItemParser {
    private OnlineItemParser() {
    }

    /** The song item; null when the object names no song. */
    public static BaseQukuItem parse(JSONObject json) {
        if (json == null || !json.has("name") || !(json.has("musicrid") || json.has("id"))) {
            return null;
        }
        Music music = new Music();
        music.id = json.has("musicrid") ? json.optLong("musicrid") : json.optLong("id");
        music.name = json.optString("name");
        music.artist = json.optString("artist");
        music.album = json.optString("album");
        music.albumId = json.optLong("albumid");
        music.duration = json.optInt("duration");
        music.formats = json.optString("formats");
        MusicInfo info = new MusicInfo();
        info.setMusic(music);
        return info;
    }
}
