/*
 * Data record for one project bundle download, in which only type and the error count can change
 * after creation.
 */
package app.evvivo.update

import com.tencent.mtt.hippy.modules.Promise

data class EvvivoDownloadInfo(
    val url: String,
    val project: String,
    val version: String,
    var type: String,
    var downloadErrorTimes: Int,
    val promise: Promise?,
    val wifiOnly: Boolean? = false,
    val needSpeedLimit: Boolean? = false

)
