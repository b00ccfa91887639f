/*
 * Immutable pair of an integer type and a string payload, compared by value.
 */
package app.environment

data class WnsHeartBeatData(
    val type: Int,
    val data: String
)
