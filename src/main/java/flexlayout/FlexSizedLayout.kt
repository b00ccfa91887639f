/*
 * Adds a flexBasis value, starting as NaN, to the Kuikly FlexLayout.
 */
package flexlayout

import com.tencent.kuikly.core.layout.FlexLayout

class FlexSizedLayout : FlexLayout() {
    var flexBasis: Float = Float.NaN
}
