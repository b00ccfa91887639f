/*
 * Immutable value pairing a project name with its current version string.
 */
package evvivo.bridge

data class EvvivoBundleUpdate(
  val project: String, // 项目名
  val version:String  // 当前项目版本
)
