/*
 * Declares seven lyric callbacks, none with a default, so every implementer must supply each one;
 * LyricsObserverAdapter gives empty bodies to extend instead. Five callbacks carry the
 * LyricsData.LyricItem they concern, so an observer can tell which item a result belongs to. The
 * two auto-download callbacks carry none.
 */
package cn.zenrevik.core.observers;

import android.graphics.Bitmap;

import java.util.List;

import cn.zenrevik.base.bean.Music;

import app.base.service.lyrics.LyricLine;
import app.base.service.lyrics.LyricsData;

/** Told on the lyrics channel of the playing song's lyric, pictures and lyric downloads. */
public interface LyricsObserver {
    void ILyricObserver_Lyrics(LyricsData.LyricItem item, LyricLine line1, LyricLine line2, boolean isFromWeb);

    void ILyricObserver_HeadPic(LyricsData.LyricItem item, Bitmap bitmap);

    void ILyricObserver_BackgroundPic(LyricsData.LyricItem item, Bitmap bitmap, boolean isFromWeb);

    void ILyricObserver_SearchList(LyricsData.LyricItem item, List<LyricsData.SearchResult> list);

    void ILyricObserver_ArtistPicList(LyricsData.LyricItem item, List<String> urlList);

    void ILyricObserver_AutoDownloadNotify(int hasDown, int all);

    void ILyricObserver_AutoDownloadFinished(Music music);
}
