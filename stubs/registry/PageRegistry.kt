// Stand-in for the Kuikly render SDK (com.tencent.kuikly; reached here as registry.PageRegistry):
// the engine's table of the pages compiled into the app. The stand-in engine holds no compiled
// pages, so no page is in it.
package registry

object PageRegistry {
    fun isPageExist(pageName: String): Boolean = false
}
