package cn.zenrevik.tingshu.ui.album.recommend;

import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.app.data.net.api.bean.AlbumInfo2;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page of recommended (similar) albums: a JSON object whose {@code list} holds the albums
 * with {@link AlbumInfo2}'s fields and whose {@code total} counts them all.
 */
public final class RecommendParser {
    private RecommendParser() {
    }

    public static ProgramListResult<List<AlbumInfo2>> parse(String content) throws Exception {
        JSONObject object = new JSONObject(content);
        List<AlbumInfo2> albums = new Gson().fromJson(object.optString("list", "[]"),
                new TypeToken<List<AlbumInfo2>>() { }.getType());
        return new ProgramListResult<>(albums, object.optInt("total"));
    }
}
