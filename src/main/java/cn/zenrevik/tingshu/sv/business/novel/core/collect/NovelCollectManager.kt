package cn.zenrevik.tingshu.sv.business.novel.core.collect

import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import com.tencent.component.utils.LogUtil
import novel.NovelDetail

/**
 * Puts a novel or a story on the user's shelf or takes it off: sends the collect request for the
 * reader's scene and, when the server accepts it, tells the cached reader repositories through the
 * collect broadcast.
 */
object NovelCollectManager {
    private const val TAG = "NovelCollectManager"

    /** The page the collect action comes from. */
    enum class Scenes { Detail, Reader }

    /**
     * Collects ([collect] true) or cancels. The reader id is [novelId], else the detail's id; the
     * scene picks the novel or the story endpoint (novel when not given).
     * @return whether the server accepted it
     */
    suspend fun toggleCollect(
        chapter: NovelDetail?,
        collect: Boolean,
        from: Scenes,
        novelId: String? = null,
        sourceScene: ReaderScene? = null,
    ): Boolean {
        val readerId = novelId ?: chapter?.id ?: return false
        val success = requestCollectResult(sourceScene ?: ReaderScene.Novel, readerId, collect, from, chapter)
        if (success) {
            sendCollectBroadcast(readerId, collect)
        }
        return success
    }

    suspend fun requestStoryCollect(storyId: String?, isCollected: Boolean, scene: Scenes): Boolean =
        requestStoryCollectResult(storyId, isCollected, scene)

    /** Marks the book collected or not on the page's own copy of it. */
    fun applyDetailCollect(detail: NovelDetail, isCollected: Boolean, scene: Scenes) {
        LogUtil.g(TAG, "applyDetailCollect: id=${detail.id}, collected=$isCollected, scene=$scene")
        detail.isCollected = isCollected
    }

    /** The server's result: 0 is success. */
    fun reportCollect(storyId: String, isCollected: Boolean, result: Int): Boolean {
        LogUtil.g(TAG, "reportCollect: id=$storyId, collected=$isCollected, result=$result")
        return result == 0
    }
}
