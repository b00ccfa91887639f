package com.norratra.ad.adapter.madams.splash

/**
 * The outcome of an ad-proxy fill as the splash reports it: its error code and message and the
 * extra report fields.
 */
class ActionInfo {
    var errCode: Int? = null
    var errMsg: String? = null
    var extData: HashMap<String, Any?>? = null
}

/** The splash's own error codes and messages. */
object AdErrCode {
    const val AD_ERROR_CODE_CONTENT_TIME_OUT = 4001303
    const val AD_ERROR_MSG_CONTENT_TIME_OUT = "广告内容已过期"
    const val AD_ERROR_CODE_AMS_PASS_THROUGH_DATA_IS_ERROR = 4001304
    const val AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR = "AMS透传数据错误"
}

/** Where an ad-proxy fill's material came from. */
enum class OperFillType { CONTENT, AMS, DEFAULT, VIDEO }

/** No ad was filled: the network's code and message. */
class NoFillException(val code: Int, val msg: String) : Exception(msg)

/** A splash that failed to load, with the size of the container it was for. */
class Error(val width: Int, val height: Int, message: String, cause: Throwable? = null) : Exception(message, cause)
