/*
 * Turns page performance data into string maps for reporting, and converts between JSON, Bundle
 * and Map. modeCode maps each execute mode to a fixed digit string that both metrics maps carry
 * under executeMode. buildExitMetrics and buildLaunchMetrics each fill an ArrayMap, pass it to
 * ReportSender.submit under their own event key and return that same map. Without launch cost data
 * they return an empty map and submit nothing.
 */
package app.report3

import android.os.Bundle
import android.util.ArrayMap
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import org.json.JSONObject
import perf.launch.LaunchCostMetrics
import perf.page.PageStats

fun KuiklyRenderCoreExecuteMode.modeCode(): String = when (this) {
    KuiklyRenderCoreExecuteMode.JVM -> "0"
    KuiklyRenderCoreExecuteMode.JS -> "1"
    KuiklyRenderCoreExecuteMode.SO -> "2"
    KuiklyRenderCoreExecuteMode.DEX -> "3"
}

fun Map<String, Any>.withPerformanceFields(
    executeMode: KuiklyRenderCoreExecuteMode,
    attachTs: Long = System.currentTimeMillis()
): Map<String, Any> {
    // If copying the map throws, the receiver is returned unchanged and without the two
    // performance fields.
    val mutableData: MutableMap<String, Any> = runCatching { toMutableMap() }.getOrElse { return this }
    mutableData["jalderelPerformanceExecuteMode"] = executeMode.modeCode()
    mutableData["jalderelPerformanceAttachTs"] = attachTs
    return mutableData
}

fun buildExitMetrics(
    pageStats: PageStats?,
    executeMode: KuiklyRenderCoreExecuteMode
): ArrayMap<String, String> {
    // A null page and a page without launch cost both return early, so fps and memory fields are
    // never reported on their own.
    if (pageStats == null || pageStats.launchCostMetrics() == null) return ArrayMap()
    val params = ArrayMap<String, String>(16)
    val cost = pageStats.launchCostMetrics()
    cost?.let {
        params.putAll(
            mapOf(
                "pageName" to pageStats.pageName(),
                "firstFramePaintCost" to "${it.firstFramePaintCost()}",
                "initRenderContextCost" to "${it.initRenderContextCost()}",
                "pageBuildCost" to "${it.pageBuildCost()}",
                "pageCreateCost" to "${it.pageCreateCost()}",
                "pageLayoutCost" to "${it.pageLayoutCost()}",
                "createInstanceCost" to "${it.createInstanceCost()}",
                "initRenderCoreCost" to "${it.initRenderCoreCost()}",
                "preloadDexClassCost" to "${it.preloadDexClassCost()}",
                "renderCost" to "${it.renderCost()}",
                "executeMode" to executeMode.modeCode()
            )
        )
    }
    // The fps and memory sections are each optional; when a section is missing, its keys are
    // simply left out.
    pageStats.fpsStats()?.let {
        params["fps"] = "${it.fps()}"
        params["jalderel_fps"] = "${it.jalderelFps()}"
    }
    pageStats.memoryStats()?.let {
        params["avg_pass"] = "${it.avgPss()}"
        params["avg_pass_increment"] = "${it.avgPssIncrement()}"
        params["max_pss"] = "${it.maxPss()}"
        params["max_pss_increment"] = "${it.maxPssIncrement()}"
        params["max_java_heap"] = "${it.maxJavaHeap()}"
        params["max_java__heap_increment"] = "${it.maxJavaHeapIncrement()}"
    }
    // The returned map is the same instance passed to submit, which copies it inside the pool
    // task.
    ReportSender.submit("jalderel_performance_exit_android", params)
    return params
}

fun buildLaunchMetrics(
    cost: LaunchCostMetrics?,
    pageName: String,
    executeMode: KuiklyRenderCoreExecuteMode,
    params: Map<String, String>
): ArrayMap<String, String> {
    val result = cost ?: return ArrayMap()
    val metrics = ArrayMap<String, String>(16)
    metrics.putAll(
        mapOf(
            "pageName" to pageName,
            "firstFramePaintCost" to "${result.firstFramePaintCost()}",
            "initRenderContextCost" to "${result.initRenderContextCost()}",
            "pageBuildCost" to "${result.pageBuildCost()}",
            "pageCreateCost" to "${result.pageCreateCost()}",
            "pageLayoutCost" to "${result.pageLayoutCost()}",
            "createInstanceCost" to "${result.createInstanceCost()}",
            "initRenderCoreCost" to "${result.initRenderCoreCost()}",
            "preloadDexClassCost" to "${result.preloadDexClassCost()}",
            "renderCost" to "${result.renderCost()}",
            "executeMode" to executeMode.modeCode()
        )
    )
    // Caller params go in last, so a caller key such as pageName or executeMode overwrites the
    // computed value.
    metrics.putAll(params)
    ReportSender.submit("jalderel_performance_launch_android", metrics)
    return metrics
}

/**
 * Every value is stored as a string; a key whose getString call throws is stored as an empty
 * string instead of failing the conversion.
 */
fun JSONObject.toBundle(): Bundle = Bundle().also { bundle ->
    keys().forEach { key ->
        bundle.putString(key, runCatching { getString(key) }.getOrNull().orEmpty())
    }
}

/**
 * A null bundle gives an empty map, and null values become a new Any() so that every key is kept
 * in the non-null map.
 */
fun Bundle?.toMap(): Map<String, Any> {
    val bundle = this ?: return emptyMap()
    return ArrayMap<String, Any>(bundle.size()).apply {
        bundle.keySet().forEach { key -> put(key, bundle.get(key) ?: Any()) }
    }
}
