/*
 * Wraps an optional response with an error code and message, where code zero alone marks success.
 */
package result

data class Result2<Rsp>(val data: Rsp?, val errCode: Int, val errMsg: String) {
    companion object {

        fun <Rsp> error(errCode: Int, errMsg: String): Result2<Rsp> {
            return Result2(null, errCode, errMsg)
        }

        fun <Rsp> success(data: Rsp?): Result2<Rsp> {
            return Result2(data, 0, "")
        }
    }

    /**
     * An error built with code zero still reports success here.
     */
    val isSuccess: Boolean
        get() = errCode == 0

    override fun toString(): String {
        return "Result(data=$data, errCode=$errCode, errMsg=$errMsg)"
    }
}
