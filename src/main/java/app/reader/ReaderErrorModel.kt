/*
 * Turns a failed content entry or a request result into an error with a code, message and retry
 * flag. Only fromResult can set the flag to false, and fromContentModel returns null when the
 * entry succeeded.
 */
package app.reader

import app.request.RequestSender
import com.qq.taf.jce.JceStruct

/**
 * 阅读器错误数据
 */
data class ReaderErrorModel(
    val mCode: Int,
    val mMessage: String,
    val mIsAllowRetry: Boolean
) {
    companion object Factory {
        fun fromContentModel(contentModel: ContentModel): ReaderErrorModel? {
            if (contentModel.isSuccess) return null
            return ReaderErrorModel(
                mCode = contentModel.mErrorCode,
                mMessage = contentModel.mErrorMsg,
                mIsAllowRetry = true
            )
        }

        fun <Request : JceStruct, Response : JceStruct> fromResult(
            result: RequestSender.RequesterResult<Request, Response>
        ) = ReaderErrorModel(
            mCode = result.code,
            mMessage = result.mMessage,
            mIsAllowRetry = if (result.code == -10) {
                // For code -10, retry is allowed only when responseCode is above -10000 or exactly
                // -10235: -500 and -10235 allow it, -10300 does not. Any other code always allows
                // retry.
                result.responseCode > -10000 || result.responseCode == -10235
            } else {
                true
            }
        )

        fun createError(message: String = "数据转换错误") = ReaderErrorModel(
            mCode = -1,
            mMessage = message,
            mIsAllowRetry = true
        )
    }
}
