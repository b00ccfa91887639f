/*
 * Gives all seven LyricsObserver callbacks empty bodies. A subclass that overrides one, such as
 * ILyricObserver_Lyrics, still compiles and drops the other six events.
 */
package cn.zenrevik.core.observers.adapter;

import android.graphics.Bitmap;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.LyricsObserver;

import app.base.service.lyrics.LyricLine;
import app.base.service.lyrics.LyricsData;

/** A {@link LyricsObserver} that ignores every event; observers override the ones they need. */
public class LyricsObserverAdapter implements LyricsObserver {
    @Override
    public void ILyricObserver_Lyrics(LyricsData.LyricItem item, LyricLine line1, LyricLine line2, boolean isFromWeb) {
    }

    @Override
    public void ILyricObserver_HeadPic(LyricsData.LyricItem item, Bitmap bitmap) {
    }

    @Override
    public void ILyricObserver_BackgroundPic(LyricsData.LyricItem item, Bitmap bitmap, boolean isFromWeb) {
    }

    @Override
    public void ILyricObserver_SearchList(LyricsData.LyricItem item, List<LyricsData.SearchResult> list) {
    }

    @Override
    public void ILyricObserver_ArtistPicList(LyricsData.LyricItem item, List<String> urlList) {
    }

    /**
     * Progress arrives as two counts, hasDown out of all. Nothing is computed from them here, so
     * an override that needs a ratio must guard against all being 0.
     */
    @Override
    public void ILyricObserver_AutoDownloadNotify(int hasDown, int all) {
    }

    /**
     * The finished Music is dropped here, so an override is needed to act on a completed lyric
     * download.
     */
    @Override
    public void ILyricObserver_AutoDownloadFinished(Music music) {
    }
}
