package cn.zenrevik.tingshu.ui.album.program;

import cn.zenrevik.tingshu.bean.ChapterBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.app.tingshu.content.detail.request.HeadInfoParser;

import java.util.List;

/**
 * Reads a page of an album's chapters: a JSON object whose {@code list} holds the chapters with
 * {@link ChapterBean}'s fields, {@code total} counts them all and {@code sortType} is the order.
 */
public class ChapterListParser implements HeadInfoParser<DownloadModel<List<ChapterBean>>> {

    @Override
    public DownloadModel<List<ChapterBean>> parse(String result) {
        return new Gson().fromJson(result, new TypeToken<DownloadModel<List<ChapterBean>>>() { }.getType());
    }
}
