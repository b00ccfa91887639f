// Stand-in for the Kuikly render SDK (com.tencent.kuikly; reached here as ik.RenderExport): the
// table where a host registers its own native modules by name, each made by a factory when a page
// first asks for it.
package ik

class RenderExport {
    private val moduleFactories = LinkedHashMap<String, () -> Any>()

    fun exportModule(name: String, factory: () -> Any) {
        moduleFactories[name] = factory
    }

    /** The module registered under [name], made anew by its factory; null when none is. */
    fun module(name: String): Any? = moduleFactories[name]?.invoke()
}
