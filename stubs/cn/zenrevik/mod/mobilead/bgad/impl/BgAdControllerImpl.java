// Stand-in for the play page's background ad (cn.zenrevik.mod.mobilead.bgad.impl.BgAdControllerImpl),
// written from this project's callers. No ad SDK is in this tree: a load finds no ad, so none shows.
package cn.zenrevik.mod.mobilead.bgad.impl;

import cn.zenrevik.mod.mobilead.longaudio.background.BgAdController;
import cn.zenrevik.mod.mobilead.longaudio.infoflow.AsmInfoAdEntity;

public class BgAdControllerImpl implements BgAdController<AsmInfoAdEntity> {
    private long bookId;
    private long chapterId;
    private AsmInfoAdEntity ad;

    @Override
    public void init(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void loadAd() {
        ad = null;
    }

    @Override
    public boolean isAdShowing() {
        return ad != null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void release() {
        ad = null;
    }
}
