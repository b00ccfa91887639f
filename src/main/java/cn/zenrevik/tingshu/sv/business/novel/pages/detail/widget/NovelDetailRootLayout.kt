/*
 * Only forwards the context and attributes to the NovelRootCoordinatorLayout constructor and adds
 * nothing of its own.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget

import android.content.Context
import android.util.AttributeSet
import cn.zenrevik.tingshu.sv.business.novel.core.widget.NovelRootCoordinatorLayout

class NovelDetailRootLayout : NovelRootCoordinatorLayout {
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {

    }
}
