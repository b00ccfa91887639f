/*
 * Defines a suspending request sender and the result type it returns. Each RequesterResult carries
 * the command and request it came from, an integer code where 0 means success, and a message. On
 * success it also holds a response. Results are built through the companion factories because the
 * constructor is internal to the module.
 */
package app.request

import com.qq.taf.jce.JceStruct

interface RequestSender {
    /**
     * isWns defaults to true and msgId to null. Callers check isSuccess or code on the result
     * before reading getResponse.
     */
    suspend fun <Request : JceStruct, Response : JceStruct> send(
        cmd: String,
        request: Request,
        isWns: Boolean = true,
        msgId: String? = null
    ): RequesterResult<Request, Response>

    class RequesterResult<Request : JceStruct, Response : JceStruct> internal constructor(
        val code: Int,
        val mMessage: String,
        val mCmd: String,
        val mRequest: Request,
        private val response: Response? = null,
        val responseCode: Int = 0
    ) {
        // Gated on the code rather than on the stored response, so a result holding a response
        // still returns null unless code is 0.
        fun getResponse(): Response? {
            return if (isSuccess()) response else null
        }

        fun isSuccess(): Boolean {
            return code == 0
        }

        companion object RequesterResultFactory {
            /**
             * Each factory fixes the code: failure -1, networkUnavailable -2, accountError -3,
             * serverNoData -4, error -10 and success 0. Only success stores a response, and only
             * error sets responseCode, which stays 0 otherwise.
             */
            fun <Request : JceStruct, Response : JceStruct> networkUnavailable(
                cmd: String,
                request: Request
            ): RequesterResult<Request, Response> {
                return RequesterResult(
                    code = -2,
                    mMessage = "网络不可用",
                    mCmd = cmd,
                    mRequest = request
                )
            }

            fun <Request : JceStruct, Response : JceStruct> accountError(
                cmd: String,
                request: Request
            ): RequesterResult<Request, Response> {
                return RequesterResult(
                    code = -3,
                    mMessage = "账户错误",
                    mCmd = cmd,
                    mRequest = request
                )
            }

            fun <Request : JceStruct, Response : JceStruct> serverNoData(
                cmd: String,
                request: Request
            ): RequesterResult<Request, Response> {
                return RequesterResult(
                    code = -4,
                    mMessage = "服务器未返回数据",
                    mCmd = cmd,
                    mRequest = request
                )
            }

            fun <Request : JceStruct, Response : JceStruct> error(
                cmd: String,
                request: Request,
                responseCode: Int,
                message: String?
            ): RequesterResult<Request, Response> {
                // responseCode carries the caller-supplied code next to the fixed -10, and a null
                // message is replaced by a fixed fallback text.
                return RequesterResult(
                    code = -10,
                    mMessage = if (message == null) "未知错误" else message,
                    mCmd = cmd,
                    mRequest = request,
                    responseCode = responseCode
                )
            }

            fun <Request : JceStruct, Response : JceStruct> success(
                cmd: String,
                request: Request,
                response: Response
            ): RequesterResult<Request, Response> {
                return RequesterResult(
                    code = 0,
                    mMessage = "Successful",
                    mCmd = cmd,
                    mRequest = request,
                    response = response
                )
            }

            fun <Request : JceStruct, Response : JceStruct> failure(
                cmd: String,
                request: Request,
                message: String
            ): RequesterResult<Request, Response> {
                return RequesterResult(
                    code = -1,
                    mMessage = message,
                    mCmd = cmd,
                    mRequest = request
                )
            }
        }

        // Prints only whether a response is present, not its contents.
        override fun toString(): String {
            return "RequesterResult{" +
                    "mCode=" + code +
                    ", mMessage=" + mMessage +
                    ", mCmd=" + mCmd +
                    ", mResponse=" + (response != null) +
                    ", mResponseCode=" + responseCode +
                    '}'
        }
    }
}
