/*
 * Sets the "values" property only when the text differs from the last text set, so unchanged text
 * keeps the measure cache valid.
 */
package app.pager

class PagerTextView(
    pagerId: String,
    instanceId: Int,
    viewName: String
) : CachedMeasureView(pagerId, instanceId, viewName) {

    @JvmField
    var value: String? = null

    fun setValue(values: String) {
        if (value == values) {
            return
        }
        setProperty("values", values)
        value = values
    }
}
