/*
 * Exposes a NovelReaderBridge through AdBridge3 by reading its model. Ad data counts as present
 * only for story-scene chapters. Unlock info is copied from the current chapter, and invalidation
 * is forwarded to the bridge.
 */
package novel.reader.ad

import adinsert.AdBridge3
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderBridge
import com.norratra.ad.integration.nativead.TMENativeAdAsset

class NovelReaderAdAdapter(
    private val mBirge: NovelReaderBridge,
) : AdBridge3 {

    override fun hasAdData(): Boolean {
        return mBirge.mModel.mChapter.isStoryScene()
    }

    override fun getModel(): AdBridge3.UnlockInfo {
        val chapterReaderModel = mBirge.mModel.mChapter
        return AdBridge3.UnlockInfo(
            novelId = chapterReaderModel.novelId,
            chapterId = chapterReaderModel.chapterId,
            title = chapterReaderModel.title
        )
    }

    override fun getNativeAd(): TMENativeAdAsset? {
        // Null whenever the model carries no adInfo.
        return mBirge.mModel.adInfo?.adAsset
    }

    override fun getBridge(): Any {
        return mBirge
    }

    override fun invalidate() {
        return mBirge.invalidate()
    }
}
