// Stand-in type for the play page's background ad (cn.zenrevik.mod.mobilead.longaudio.background: the
// ad an ad SDK shows over the cover while a chapter plays), written from this project's callers.
package cn.zenrevik.mod.mobilead.longaudio.background;

public interface BgAdController<T> {
    void init(long bookId, long chapterId);

    void loadAd();

    boolean isAdShowing();

    /** The kind of the ad shown (for the cover's ad manager). */
    int getAdType();

    void release();
}
