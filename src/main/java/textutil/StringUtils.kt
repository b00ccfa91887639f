package textutil

/** Text helpers of the web containers. */
object StringUtils {

    /** Both null, or equal (ignoring case when asked). */
    @JvmStatic
    fun equals(first: String?, second: String?, ignoreCase: Boolean): Boolean {
        return first.equals(second, ignoreCase)
    }
}
