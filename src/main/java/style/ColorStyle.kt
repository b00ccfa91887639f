/*
 * Text, background and optional stroke colors for one visual state.
 */
package style

data class ColorStyle(
    val textColor: Int,
    val backgroundColor: Int,
    val strokeColor: Int? = null
)
