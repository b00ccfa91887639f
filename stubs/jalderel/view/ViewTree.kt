// Stand-in for the Kuikly core SDK's view tree helper under the name another build of it gives it
// (jalderel.view.ViewTree): whether a view is attached to the tree, that is, has a parent.
package jalderel.view

import com.tencent.kuikly.core.base.DeclarativeBaseView

object ViewTree {
    @JvmStatic
    fun isAttached(view: DeclarativeBaseView<*, *>): Boolean = view.parent != null
}
