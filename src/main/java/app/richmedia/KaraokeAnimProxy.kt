/*
 * Downloads AI gift animation resources and maps their ids to paths. The animation adapter is
 * looked up once, at construction. downloadResource stores the id and listener, has the adapter
 * prepare the id and URL, and then starts a high-priority download task. getResourcePath asks the
 * same adapter for a resource's path.
 */
package app.richmedia

import animation.AnimationAdapterRegistry
import cn.zenrevik.tingshu.sv.component.resprocess.adapter.AIGiftAnimationAdapter
import cn.zenrevik.tingshu.sv.component.resprocess.constants.AnimationType
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.daltelix.DalteLixManager
import com.lordaren.modular.common.daltelix.DalteLixPriority
import daltelix.DownloadListener2
import daltelix.ResAdapter

class KaraokeAnimProxy {
    companion object

    var resourceId: Long = 0
    private var listener: DownloadListener2? = null
    private var animationAdapter: ResAdapter? = null

    init {
        // The adapter may be null; getResourcePath then returns "".
        animationAdapter = AnimationAdapterRegistry.getAdapter(AnimationType.AI_GIFT_ANIMATION)
    }

    /**
     * 下载礼物资源
     *
     * @param listener    下载监听
     * @param zipId       资源id
     * @param resourceUrl 资源下载链接
     */
    fun downloadResource(listener: DownloadListener2, zipId: Long, resourceUrl: String) {
        // Each call overwrites the id and listener from the previous call.
        this.resourceId = zipId
        this.listener = listener
        (animationAdapter as AIGiftAnimationAdapter).prepare(zipId, resourceUrl)
        LogUtil.i("KaraokeAnimViewProxyImpl", "downloadResource, resourceId: $zipId resourceUrl $resourceUrl")
        // 调用下载接口
        DalteLixManager.newTaskBuilder()
            .setQuality(2)
            .setResType(AnimationType.AI_GIFT_ANIMATION.toString())
            .setResId(zipId.toString())
            .setPriority(DalteLixPriority.HIGH)
            .start(listener)
    }

    /**
     *  获取资源路径
     */
    fun getResourcePath(resourceId: String): String {
        return if (animationAdapter != null) {
            // Returns "" when the adapter has no path for the id.
            animationAdapter!!.getUrl(resourceId) ?: ""
        } else {
            ""
        }
    }
}
