// Stand-in for the Kuikly render SDK (com.tencent.kuikly): a page's launch costs in milliseconds,
// step by step, as the engine hands them to the page's delegate.
package perf.launch

class LaunchCostMetrics(
    private val firstFramePaintCost: Long = 0L,
    private val initRenderContextCost: Long = 0L,
    private val pageBuildCost: Long = 0L,
    private val pageCreateCost: Long = 0L,
    private val pageLayoutCost: Long = 0L,
    private val createInstanceCost: Long = 0L,
    private val initRenderCoreCost: Long = 0L,
    private val preloadDexClassCost: Long = 0L,
    private val renderCost: Long = 0L,
) {
    fun firstFramePaintCost(): Long = firstFramePaintCost
    fun initRenderContextCost(): Long = initRenderContextCost
    fun pageBuildCost(): Long = pageBuildCost
    fun pageCreateCost(): Long = pageCreateCost
    fun pageLayoutCost(): Long = pageLayoutCost
    fun createInstanceCost(): Long = createInstanceCost
    fun initRenderCoreCost(): Long = initRenderCoreCost
    fun preloadDexClassCost(): Long = preloadDexClassCost
    fun renderCost(): Long = renderCost
}
