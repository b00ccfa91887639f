// Stand-in for the Kuikly render SDK (com.tencent.kuikly): what the engine measured on a page
// when it closes (its launch costs, frame rate and memory), as handed to the page's delegate.
package perf.page

import perf.launch.LaunchCostMetrics

class PageStats(
    private val pageName: String,
    private val launchCostMetrics: LaunchCostMetrics? = null,
    private val fpsStats: FpsStats? = null,
    private val memoryStats: MemoryStats? = null,
) {
    fun pageName(): String = pageName
    fun launchCostMetrics(): LaunchCostMetrics? = launchCostMetrics
    fun fpsStats(): FpsStats? = fpsStats
    fun memoryStats(): MemoryStats? = memoryStats

    class FpsStats(private val fps: Float, private val jalderelFps: Float) {
        fun fps(): Float = fps
        fun jalderelFps(): Float = jalderelFps
    }

    class MemoryStats(
        private val avgPss: Long,
        private val avgPssIncrement: Long,
        private val maxPss: Long,
        private val maxPssIncrement: Long,
        private val maxJavaHeap: Long,
        private val maxJavaHeapIncrement: Long,
    ) {
        fun avgPss(): Long = avgPss
        fun avgPssIncrement(): Long = avgPssIncrement
        fun maxPss(): Long = maxPss
        fun maxPssIncrement(): Long = maxPssIncrement
        fun maxJavaHeap(): Long = maxJavaHeap
        fun maxJavaHeapIncrement(): Long = maxJavaHeapIncrement
    }
}
