/*
 * Holds one keyed reader text result, where an error code of zero means success; create builds a
 * failed entry with an empty value, ofValue a successful one.
 */
package app.reader

/**
 * 阅读器内容数据
 */
data class ContentModel(
    val mKey: String,
    val mValue: String,
    val mErrorCode: Int = 0,
    val mErrorMsg: String = ""
) {
    val isSuccess: Boolean
        get() = mErrorCode == 0

    companion object Factory {
        fun create(key: String, code: Int, msg: String) = ContentModel(
            mKey = key,
            mErrorCode = code,
            mErrorMsg = msg,
            mValue = ""
        )

        fun ofValue(key: String, value: String) = ContentModel(
            mKey = key,
            mValue = value
        )
    }
}
