package novel.reader.ad

import adinsert.AdBridge3
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderBridge
import com.norratra.ad.integration.nativead.TMENativeAdAsset

class NovelReaderAdAdapter(
    private val mBirge: NovelReaderBridge,
) : AdBridge3 {

    /**
     * Ad data is reported only for story-scene chapters.
     */
    override fun hasAdData(): Boolean {
        return mBirge.getModel().getChapter().isStoryScene
    }

    override fun getModel(): AdBridge3.UnlockInfo {
        val chapterReaderModel = mBirge.getModel().getChapter()
        return AdBridge3.UnlockInfo(
            novelId = chapterReaderModel.getNovelId(),
            chapterId = chapterReaderModel.getChapterId(),
            title = chapterReaderModel.getTitle()
        )
    }

    override fun getNativeAd(): TMENativeAdAsset? {
        return mBirge.getModel().adInfo?.adAsset
    }

    /**
     * Returns the wrapped bridge itself, typed as Any.
     */
    override fun getBridge(): Any {
        return mBirge
    }

    override fun invalidate() {
        // Redraw is delegated to the wrapped bridge.
        return mBirge.invalidate()
    }
}
