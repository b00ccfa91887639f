package utils

/** String helpers of the movie widgets. */
object StringUtils {
    /** [text] with every [search] replaced by [replacement]; a null text stays null. */
    @JvmStatic
    fun replace(text: String?, search: String, replacement: String, ignoreCase: Boolean = false): String? =
        text?.replace(search, replacement, ignoreCase)
}
