/*
 * Immutable record of one component load, with per-step LoaderTimingEvent timings keyed by name,
 * total time, engine mode and flags for asset, preload and SSR loading.
 */
package evvivo.bridge

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo

// 组件加载上报数据
data class LoaderPerformanceReport(
  val reportType: Int,
  val projectName: String,
  val engineMode: ZenroDorBundleInfo.EngineMode,
  val totalTime: Long,
  val jsVersion: String,
  val isAssetFile: Boolean, // 是否调用本地asset文件
  val loaderEvents: HashMap<String, LoaderTimingEvent>, // 值是记录时间的对象LoaderTimingEvent
  val isPreload: Boolean,
  val isSSR: Boolean // 是否走的 SSR 方式
) {
  /**
   * Prints loaderEvents through the map's own toString, which shows each LoaderTimingEvent by its
   * name, version and total time.
   */
  override fun toString(): String {
    return "EvvivoLoaderPerformanceReportData(reportType=${reportType}, projectName=${projectName}, engineMode=${engineMode}, totalTime=${totalTime}, jsVersion=${jsVersion}, isAssetFile=${isAssetFile}, loaderEvent=${loaderEvents}, isPreload=${isPreload}, isSSR=${isSSR})"
  }
}
