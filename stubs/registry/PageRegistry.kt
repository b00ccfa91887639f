// Stand-in for the Kuikly render SDK (com.tencent.kuikly; reached here as registry.PageRegistry):
// the engine's table of the pages compiled into the app: the app's page table (the core entry
// that the render view makes pages through) names them.
package registry

import com.tencent.kuikly.core.render.android.expand.KuiklyView
import zj.ObserverStack

object PageRegistry {
    fun isPageExist(pageName: String): Boolean {
        KuiklyView.newCoreEntry()?.triggerRegisterPages()
        return ObserverStack.isPageExist(pageName)
    }
}
