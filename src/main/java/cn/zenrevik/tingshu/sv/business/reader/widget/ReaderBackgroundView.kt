/*
 * Plain view whose only behavior is filling itself with one fixed background color, set at
 * construction.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ReaderBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundColor(0xFFF1F2F3.toInt())
    }
}
