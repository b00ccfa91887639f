/*
 * Scales an item holder's layout width and height by a factor, for example 200×300 with 0.5
 * becomes 100×150, truncating fractions.
 */
package app.photo.layout

import android.view.ViewGroup
import android.widget.AbsListView
import com.lordaren.modular.component.upload.album.adapter.PreviewPhotoSelectedAdapter.PhotoSelectedHolder

/**
 * 按比例缩放条目布局的宽高
 */
fun PhotoSelectedHolder.scaleHolderLayout(scaleFactor: Float) {
    //修改布局
    val layout = itemLayout
    val originalParams = layout?.layoutParams
    // Also returns when the layout or its params are null, since null fails this type check, so
    // nothing is changed.
    if (originalParams !is AbsListView.LayoutParams) {
        return
    }
    val lps: AbsListView.LayoutParams = originalParams
    lps.width = (lps.width * scaleFactor).toInt()
    lps.height = (lps.height * scaleFactor).toInt()
    itemLayout?.layoutParams = lps
    itemLayout?.requestLayout()
}
